/*
 * Serves files bundled in the app's assets through a read-only content provider. Each open or
 * query call turns the URI path, minus its leading slash, into an asset name and opens it with the
 * AssetManager captured in onCreate, so onCreate must run before any other call. Every file is
 * reported as JPEG, and open failures surface as FileNotFoundException carrying a localized
 * message.
 */
package com.mivorio.dev626560.app964134;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
	private AssetManager assetManager;

	/**
	 * Builds the message from the application instance rather than the provider's context,
	 * inserting the URI through the unable_to_open_file format string.
	 */
	private static String buildErrorMessage(Uri uri) {
		final Context context = MivorioApplication.getInstance();
		return context.getString(R.string.unable_to_open_file, uri);
	}

	@Override
	public boolean onCreate() {
		assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
		// Strip the leading slash of the path to get the asset name
		final String fileName = uri.getPath().substring(1);
		if (null != fileName) {
			try {
				return assetManager.openFd(fileName);
			} catch (IOException e) {
				throw new FileNotFoundException(buildErrorMessage(uri));
			}
		}
		throw new FileNotFoundException(buildErrorMessage(uri));
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(@NonNull Uri uri, @NonNull String mimeTypeFilter, @Nullable Bundle opts) throws FileNotFoundException {
		// Strip the leading slash of the path to get the asset name
		final String fileName = uri.getPath().substring(1);
		if (null != fileName) {
			try {
				// Same lookup as openAssetFile; the MIME filter and options are not consulted.
				return assetManager.openFd(fileName);
			} catch (IOException e) {
				throw new FileNotFoundException(buildErrorMessage(uri));
			}
		}
		throw new FileNotFoundException(buildErrorMessage(uri));
	}

	@Override
	public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) {
		return null;
	}

	@Override
	public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Strip the leading slash of the path to get the asset name
		final String fileName = uri.getPath().substring(1);
		long length = 0;
		AssetFileDescriptor assetFd = null;
		if (null != fileName) {
			try {
				assetFd = assetManager.openFd(fileName);
				if (null != assetFd) {
					// The descriptor is opened only to read the size, and the finally block closes
					// it either way.
					length = assetFd.getLength();
				}
			} catch (IOException ignored) {
				// cannot detect asset size: leave the size column out
				length = 0;
			} finally {
				try {
					if (null != assetFd) {
						assetFd.close();
					}
				} catch (IOException ignored) {
					// cannot close the file
				}
			}
		}
		// A length of 0 covers both a failed open and an empty asset, and in both cases the size
		// column is left out rather than reported as 0.
		final String[] columns = 0 == length ? new String[]{OpenableColumns.DISPLAY_NAME, "mime_type", "_data"} : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "mime_type", "_data"};
		final MatrixCursor cursor = new MatrixCursor(columns);
		// Display name and _data both hold the last path segment, such as a.jpg for
		// .../photos/a.jpg, with the size in second place when known.
		cursor.addRow(0 == length ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} : new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});
		return cursor;
	}

	@Override
	public String getType(@NonNull Uri uri) {
		// Fixed type, matching the mime_type column in query.
		return "image/jpeg";
	}

	@Override
	public Uri insert(@NonNull Uri uri, ContentValues values) {
		// Nothing is ever added, deleted or changed through this provider.
		return null;
	}

	@Override
	public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
