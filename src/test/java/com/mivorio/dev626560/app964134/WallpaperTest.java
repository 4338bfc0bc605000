/*
 * Checks "set as wallpaper" on every gallery's grid and viewer. With WRITE_EXTERNAL_STORAGE, the
 * app must copy photo 1 into a Pictures subfolder, record it as a MediaStore row and start a
 * chooser of ACTION_ATTACH_DATA on that row's URI. Without the permission, the app asks for it,
 * first showing a rationale dialog when Android says to. A LegacyMediaProvider registered under
 * the MediaStore authority lets the tests inspect the rows. The copies counter predicts each new
 * copy's file name, and assertSetAs advances it, so every successful set must be checked once, in
 * order.
 */
package com.mivorio.dev626560.app964134;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	/**
	 * The app's request must carry request code 2 and exactly this single-permission array.
	 */
	private static final String[] WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/**
	 * Its paths list is read as the rows in insertion order: row N's file path sits at index N-1.
	 */
	private LegacyMediaProvider media;
	private File folder;
	/**
	 * Number of copies already checked in this test; it picks the next expected file name.
	 */
	private int copies;

	@Before
	public void setUp() {
		media = Robolectric.setupContentProvider(LegacyMediaProvider.class, MediaStore.AUTHORITY);
		// Copies are expected in this subfolder of the public Pictures directory.
		folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Örgü Bebek Lifleri");
	}

	@Test
	public void withThePermissionEveryScreenCopiesThePhotoAndOffersItsNewMediaStoreRow() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
		for (String gallery : Screens.GALLERIES) {
			MivorioActivity grid = Screens.openGrid(gallery);
			Screens.pickContextItem(grid, Screens.thumbnail(grid, 1), 1);
			// The row argument is evaluated after the copy was made, so size() is the number of
			// the row just added.
			assertSetAs(grid, gallery, media.paths.size());

			MivorioActivity viewer = Screens.openViewer(gallery, 1);
			assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
			assertSetAs(viewer, gallery, media.paths.size());
			Screens.pickContextItem(viewer, Screens.page(viewer, 1).findViewById(R.id.photo), 1);
			assertSetAs(viewer, gallery, media.paths.size());
		}
	}

	@Test
	public void aMediaStoreRowThatTheScannerAlreadyMadeIsReused() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
		for (MivorioActivity screen : allScreens()) {
			// Adding the expected copy's path beforehand gives a row as if the media scanner had
			// already made it for that file.
			media.paths.add(new File(folder, nextCopyName()).getAbsolutePath());
			int row = media.paths.size();
			setAsWallpaper(screen);
			assertSetAs(screen, galleryOf(screen), row);
			// An unchanged size shows the app looked up the existing row instead of inserting a
			// new one.
			assertEquals(row, media.paths.size());
		}
	}

	@Test
	public void withoutThePermissionEveryScreenAsksAndADenialSetsNothing() throws Exception {
		for (MivorioActivity screen : allScreens()) {
			setAsWallpaper(screen);
			assertAskedForThePermission(screen);

			// A denial must start nothing and must leave the next expected copy unwritten.
			screen.onRequestPermissionsResult(2, WRITE, new int[]{PackageManager.PERMISSION_DENIED});
			assertNull(shadowOf(screen).getNextStartedActivity());
			assertFalse(new File(folder, nextCopyName()).exists());

			// A later grant for the same request finishes the set; the denial did not advance
			// copies, so the expected file name is the one checked just above.
			screen.onRequestPermissionsResult(2, WRITE, new int[]{PackageManager.PERMISSION_GRANTED});
			assertSetAs(screen, galleryOf(screen), media.paths.size());
		}
	}

	@Test
	public void whereAndroidSaysToExplainTheRationaleDialogsPositiveButtonAsks() throws Exception {
		for (MivorioActivity screen : allScreens()) {
			// Set before the action so that the app shows its rationale dialog instead of asking
			// at once.
			shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE[0], true);
			setAsWallpaper(screen);
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals(screen.getString(R.string.file_save_permission_request),
					((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
			assertEquals(screen.getString(android.R.string.ok), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
			assertEquals(screen.getString(android.R.string.cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			// Idling the main looper runs any work the click posted before the test checks that
			// nothing was requested.
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(shadowOf(screen).getLastRequestedPermission());

			setAsWallpaper(screen);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertAskedForThePermission(screen);
		}
	}

	private static List<MivorioActivity> allScreens() throws Exception {
		List<MivorioActivity> screens = new ArrayList<>();
		for (String gallery : Screens.GALLERIES) {
			screens.add(Screens.openGrid(gallery));
			screens.add(Screens.openViewer(gallery, 1));
		}
		return screens;
	}

	private static String galleryOf(MivorioActivity screen) {
		// A simple name starting Gallery200272 yields 200272; the name needs at least six
		// characters after the prefix, or substring throws.
		return screen.getClass().getSimpleName().substring("Gallery".length(), "Gallery".length() + 6);
	}

	/**
	 * Photo 1: from a grid's thumbnail menu, from a viewer's options menu.
	 */
	private static void setAsWallpaper(MivorioActivity screen) {
		// Only grid screens have the recycler view; viewers use the options menu instead.
		if (screen.findViewById(R.id.recycler) != null) {
			Screens.pickContextItem(screen, Screens.thumbnail(screen, 1), 1);
		} else {
			assertTrue(shadowOf(screen).clickMenuItem(R.id.set_as_wallpaper));
		}
	}

	private static void assertAskedForThePermission(MivorioActivity screen) {
		ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
		assertEquals(2, request.requestCode);
		assertArrayEquals(WRITE, request.requestedPermissions);
		// The request also shows up as a started ACTION_REQUEST_PERMISSIONS intent, which this
		// call consumes.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());
	}

	private String nextCopyName() {
		// A copies value of 0 gives wallpaper.jpg, 1 gives wallpaper1.jpg and 2 gives
		// wallpaper2.jpg, so repeated sets must never overwrite an earlier copy.
		return copies == 0 ? "wallpaper.jpg" : "wallpaper" + copies + ".jpg";
	}

	/**
	 * The next copy of photo 1 holds the asset's bytes, and a chooser offers MediaStore row N of it
	 * to the apps that set pictures.
	 */
	private void assertSetAs(MivorioActivity screen, String gallery, int row) throws Exception {
		File copy = new File(folder, nextCopyName());
		// Advanced here so that each call accounts for exactly one copy.
		copies++;
		assertArrayEquals(Screens.read(screen.getAssets().open(Screens.asset(gallery, 1))), Files.readAllBytes(copy.toPath()));
		assertEquals(copy.getAbsolutePath(), media.paths.get(row - 1));

		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		assertEquals("image/*", setAs.getType());
		// The data must be the external images content URI with the row number appended; row 3,
		// for example, ends in /3.
		assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row), setAs.getData());
	}
}
