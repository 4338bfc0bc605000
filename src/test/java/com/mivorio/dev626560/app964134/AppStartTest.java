/*
 * Asserts that the manifest's launcher entry is MainActivity, and that its list holds the five
 * gallery titles in the order of MainActivity's title array.
 */
package com.mivorio.dev626560.app964134;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: Robolectric launches the manifest's MAIN/LAUNCHER activity, and the run prints
 * what that screen lists.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startsOnMainActivityListingTheFiveGalleries() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The package manager answers with the manifest's launcher entry, and the class is then
		// loaded from its name, so the test follows whatever the manifest marks.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		// setup runs create, start and resume and makes the window visible, so the list adapter is
		// in place.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		ListView galleries = (ListView) activity.findViewById(R.id.galleries);
		String[] listed = new String[galleries.getAdapter().getCount()];
		System.out.println(activity.getTitle());
		for (int i = 0; i < listed.length; i++) {
			listed[i] = (String) galleries.getAdapter().getItem(i);
			System.out.println("  " + listed[i]);
		}
		// Checked after printing, so the output appears even when an assertion fails.
		assertEquals(MainActivity.class, launcher);
		// The order follows GALLERY_TITLES in MainActivity.
		assertArrayEquals(new String[]{"Gallery 1", "Gallery 2", "Gallery 3", "Gallery 4", "Gallery 5"}, listed);
	}
}
