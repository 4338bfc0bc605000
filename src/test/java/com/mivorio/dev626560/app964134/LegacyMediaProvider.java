/*
 * Keeps inserted file paths in a list and answers queries by matching the first selection argument
 * against them.
 */
package com.mivorio.dev626560.app964134;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The media provider of legacy storage (target SDK 28), where rows name their file in _data:
 * Robolectric's own refuses _data. Its rows answer the query by _data that the screens make.
 */
public class LegacyMediaProvider extends ContentProvider {
	/**
	 * A row's id is its list index plus one, matching what insert returns.
	 */
	final List<String> paths = new ArrayList<>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Only the _ID column is returned, whatever the projection asks for.
		MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
		for (int i = 0; i < paths.size(); i++) {
			// The selection text is not read. selectionArgs must hold at least one value, the path
			// being looked up.
			if (paths.get(i).equals(selectionArgs[0])) {
				cursor.addRow(new Object[]{i + 1});
			}
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		paths.add(values.getAsString(MediaStore.Images.Media.DATA));
		// The new size is the id, so the first insert gets 1. A path inserted twice gets two ids,
		// and a query returns both rows.
		return ContentUris.withAppendedId(uri, paths.size());
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
