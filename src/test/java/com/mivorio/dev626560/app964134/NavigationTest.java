/*
 * Walks the screens as a user would. Each MainActivity row must open its gallery grid with the
 * row's title on the bar. Up from every grid and viewer must start MainActivity with CLEAR_TOP and
 * finish the screen.
 */
package com.mivorio.dev626560.app964134;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	@Test
	public void aTapOnAnEntryOpensThatGalleryWithItsTitleOnTheBar() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ListView galleries = (ListView) main.findViewById(R.id.galleries);
		for (int i = 0; i < Screens.GALLERIES.length; i++) {
			// Passes position i and id i straight to MainActivity's listener; no row view is
			// needed.
			galleries.performItemClick(null, i, i);
			// Each call takes the next started intent off the queue, so every pass sees only its
			// own launch.
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(Screens.grid(Screens.GALLERIES[i]).getName(), started.getComponent().getClassName());

			MivorioActivity grid = Robolectric.buildActivity(Screens.grid(Screens.GALLERIES[i]), started).setup().get();
			// The list entry's text is compared with the bar title of the grid that row opened.
			assertEquals(galleries.getAdapter().getItem(i), grid.getSupportActionBar().getTitle().toString());
		}
	}

	@Test
	public void upFromEveryGalleryAndViewerComesBackToMainActivity() throws Exception {
		for (String gallery : Screens.GALLERIES) {
			for (MivorioActivity screen : new MivorioActivity[]{Screens.openGrid(gallery), Screens.openViewer(gallery, 0)}) {
				// The arrow appears only when the screen reports its parent reachable.
				assertTrue((screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
				// The home item goes to onOptionsItemSelected, which returns true only after a
				// parent class has loaded and started.
				assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
				Intent up = shadowOf(screen).getNextStartedActivity();
				assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
				assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
				// finish must have been called after the parent started.
				assertTrue(screen.isFinishing());
			}
		}
	}
}
