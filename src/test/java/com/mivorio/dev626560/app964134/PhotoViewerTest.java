/*
 * Checks the photo viewer of every gallery. A swipe must move to the next page with that photo's
 * title, caption and image. The captions menu item must toggle the caption panel on every live
 * page, and the state must survive recreation.
 */
package com.mivorio.dev626560.app964134;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

	@Test
	public void aSwipeShowsTheNextPhotoWithItsTitleAndCaption() throws Exception {
		for (String gallery : Screens.GALLERIES) {
			MivorioActivity viewer = Screens.openViewer(gallery, 0);
			ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
			// Dragging left by six tenths of the width and releasing settles the pager on the next
			// page.
			pager.beginFakeDrag();
			pager.fakeDragBy(-pager.getWidth() * 0.6f);
			pager.endFakeDrag();
			// Runs the settling scroll and page callbacks posted to the main looper.
			shadowOf(Looper.getMainLooper()).idle();

			assertEquals(1, pager.getCurrentItem());
			View page = Screens.page(viewer, 1);
			assertEquals(Screens.array(viewer, gallery, "photo_titles")[1], ((TextView) page.findViewById(R.id.title)).getText().toString());
			assertEquals(Screens.array(viewer, gallery, "photo_captions")[1], ((TextView) page.findViewById(R.id.caption)).getText().toString());
			// The image arrives later, from the cache or a load task.
			Screens.idleUntil(() -> ((ImageView) page.findViewById(R.id.photo)).getDrawable() != null);
		}
	}

	@Test
	public void theCaptionsItemHidesAndShowsTheLivePagesAndTheStateSurvivesRecreation() throws Exception {
		for (String gallery : Screens.GALLERIES) {
			// Starting at photo 1 leaves a live page on each side.
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), Screens.viewer(gallery)).putExtra("index_position", 1);
			ActivityController<? extends MivorioActivity> controller = Robolectric.buildActivity(Screens.viewer(gallery), intent).setup();
			assertCaptions(controller.get(), View.VISIBLE);

			// The first click hides the captions on every live page.
			assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.captions));
			assertCaptions(controller.get(), View.GONE);

			// recreate rebuilds the activity and its fragments, so the hidden state must come back
			// from the saved fragment arguments.
			controller.recreate();
			assertCaptions(controller.get(), View.GONE);

			// Clicking again after recreation shows them.
			assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.captions));
			assertCaptions(controller.get(), View.VISIBLE);
		}
	}

	/**
	 * The current page (1) and the live pages on either side of it.
	 */
	private static void assertCaptions(MivorioActivity viewer, int visibility) {
		for (int position = 0; position <= 2; position++) {
			View page = Screens.page(viewer, position);
			assertEquals(visibility, page.findViewById(R.id.caption_panel).getVisibility());
		}
	}
}
