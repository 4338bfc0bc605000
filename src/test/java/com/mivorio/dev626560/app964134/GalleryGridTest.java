/*
 * Opens each gallery's thumbnail grid through Screens and checks it against the gallery's resource
 * arrays. There must be one thumbnail per index entry, each loaded. A tap must open the matching
 * viewer page, and the adapter must be dropped on detach. The image cache is emptied before each
 * test, so every load goes through ImageLoadTask.
 */
package com.mivorio.dev626560.app964134;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryGridTest {

	@Before
	public void emptyTheImageCache() throws Exception {
		Screens.emptyImageCache();
	}

	@Test
	public void eachGridShowsAThumbnailPerIndexEntryAndLoadsTheImages() throws Exception {
		for (String gallery : Screens.GALLERIES) {
			MivorioActivity grid = Screens.openGrid(gallery);
			RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
			// The thumbnail count comes from the string array named Gallery<id>_photo_index_files.
			int entries = Screens.array(grid, gallery, "photo_index_files").length;
			assertEquals(entries, recycler.getAdapter().getItemCount());
			// All entries must be laid out at once, because thumbnail() below needs a view holder
			// for each position.
			assertEquals(entries, recycler.getChildCount());
			for (int i = 0; i < entries; i++) {
				ImageView thumbnail = (ImageView) Screens.thumbnail(grid, i).findViewById(R.id.thumbnail);
				Screens.idleUntil(() -> thumbnail.getDrawable() != null);
				// A null tag shows that the photo reached the view, either straight from the cache
				// or from a task whose path matched the tag.
				assertNull(thumbnail.getTag());
			}
		}
	}

	@Test
	public void aTapOnAThumbnailOpensThatGallerysViewerOnThatPhoto() throws Exception {
		for (String gallery : Screens.GALLERIES) {
			MivorioActivity grid = Screens.openGrid(gallery);
			// Taps position 2; the grid starts the viewer with that position in the intent.
			Screens.thumbnail(grid, 2).performClick();
			Intent started = shadowOf(grid).getNextStartedActivity();
			assertEquals(Screens.viewer(gallery).getName(), started.getComponent().getClassName());

			// The captured intent starts the viewer, so its extras are exactly what the grid sent.
			MivorioActivity viewer = Robolectric.buildActivity(Screens.viewer(gallery), started).setup().get();
			// The pager must open on the tapped position.
			assertEquals(2, ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
			assertEquals(Screens.array(viewer, gallery, "photo_titles")[2],
					((TextView) Screens.page(viewer, 2).findViewById(R.id.title)).getText().toString());
		}
	}

	@Test
	public void aDetachingRecyclerViewThatLeavesItsWindowDropsItsAdapter() throws Exception {
		MivorioActivity grid = Screens.openGrid(Screens.GALLERIES[0]);
		RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
		assertNotNull(recycler.getAdapter());
		((ViewGroup) recycler.getParent()).removeView(recycler);
		assertNull(recycler.getAdapter());
	}
}
