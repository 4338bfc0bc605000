/*
 * Checks that sharing photo 1 from every gallery's grid and viewer starts a chooser around an
 * image/jpeg send. The send's stream must be a FileAssetProvider content URI, and the provider
 * must serve that asset's bytes, name and size and refuse unknown paths. Each share is checked by
 * assertShared, which pops the next started intent, so every share action must be followed by
 * exactly one check before the next one.
 */
package com.mivorio.dev626560.app964134;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * Provider URI with a trailing slash; an asset path appended to it gives the stream URI the
	 * app is expected to hand out.
	 */
	private static final String PROVIDER = "content://com.mivorio.dev626560.app964134.provider.FileAssetProvider/";

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	@Test
	public void everyScreenSharesThePhotoThroughTheAssetProvider() throws Exception {
		for (String gallery : Screens.GALLERIES) {
			MivorioActivity grid = Screens.openGrid(gallery);
			// Context item 3 on the first thumbnail is the grid's share entry.
			Screens.pickContextItem(grid, Screens.thumbnail(grid, 1), 3);
			assertShared(grid, gallery);

			MivorioActivity viewer = Screens.openViewer(gallery, 1);
			assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
			assertShared(viewer, gallery);
			// The viewer is shared twice, once by the options menu and once by the photo's
			// long-press menu; the first chooser was already consumed above.
			Screens.pickContextItem(viewer, Screens.page(viewer, 1).findViewById(R.id.photo), 3);
			assertShared(viewer, gallery);
		}
	}

	@Test
	public void theProviderGivesTheAssetsNameAndSize() throws Exception {
		String asset = Screens.asset("200272", 2);
		Cursor cursor = resolver.query(Uri.parse(PROVIDER + asset), null, null, null, null);
		assertTrue(cursor.moveToFirst());
		// For asset 2 of gallery 200272 the display name must be photo_3.jpg, and SIZE must equal
		// the byte count of the same asset read directly.
		assertEquals("photo_3.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
		assertEquals(Screens.read(RuntimeEnvironment.getApplication().getAssets().open(asset)).length,
				cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
		cursor.close();
	}

	@Test
	public void theProviderRefusesAMissingAssetWithTheUnableToOpenMessage() {
		Uri missing = Uri.parse(PROVIDER + "Gallery200269/gallery_964134_626560_200269/missing.jpg");
		try {
			resolver.openInputStream(missing);
			fail();
		} catch (FileNotFoundException e) {
			// The message must be exactly "Unable to open " followed by the full URI.
			assertEquals("Unable to open " + missing, e.getMessage());
		}
	}

	/**
	 * A chooser for sending photo 1 as a JPEG stream, which reads back as the asset's bytes.
	 */
	private void assertShared(MivorioActivity screen, String gallery) throws Exception {
		// getNextStartedActivity removes the intent it returns, so a later call sees the next
		// share.
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(Uri.parse(PROVIDER + Screens.asset(gallery, 1)), stream);
		// Compares the bytes from the asset manager with the bytes read through the resolver, so
		// the provider must stream the asset unchanged.
		assertArrayEquals(Screens.read(screen.getAssets().open(Screens.asset(gallery, 1))), Screens.read(resolver.openInputStream(stream)));
	}
}
