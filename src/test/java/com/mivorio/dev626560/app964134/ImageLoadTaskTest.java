/*
 * Drives ImageLoadTask through ImageCache with plain ImageViews. One view's tag names another
 * asset, to show that the result is cached but not shown. The other sits on a 100x100 screen, to
 * check the power-of-two reduction.
 */
package com.mivorio.dev626560.app964134;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadTaskTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void emptyTheImageCache() throws Exception {
		Screens.emptyImageCache();
	}

	@Test
	public void aViewRecycledForAnotherPhotoKeepsItsTagButThePhotoIsCached() throws Exception {
		// Index 2 is the third photo: photo_3.jpg of gallery 200270.
		String path = Screens.asset("200270", 2);
		ImageView recycled = new ImageView(context);
		// The tag names photo 0, as a recycled view's would after being bound to another photo.
		recycled.setTag(Screens.asset("200270", 0));
		ImageCache cache = ImageCache.getInstance(context);
		ImageLoadTask task = new ImageLoadTask(recycled, path);
		// A miss returns null and starts the task.
		assertNull(cache.getDrawable(path, task));

		// Waiting for FINISHED lets onPostExecute run on the main looper.
		Screens.idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		// Now a hit, so the finished task is not started again; starting an AsyncTask twice
		// throws.
		assertNotNull(cache.getDrawable(path, task));
		assertNull(recycled.getDrawable());
		// The mismatched tag kept the view empty and left its tag alone.
		assertEquals(Screens.asset("200270", 0), recycled.getTag());
	}

	/**
	 * The 320x240 photo is halved until it fits a 100x100 screen.
	 */
	@Test
	@Config(qualifiers = "w100dp-h100dp-mdpi")
	public void aPhotoLargerThanTheScreenIsScaledDown() throws Exception {
		String path = Screens.asset("200271", 1);
		ImageView view = new ImageView(context);
		view.setTag(path);
		ImageCache.getInstance(context).getDrawable(path, new ImageLoadTask(view, path));

		Screens.idleUntil(() -> view.getDrawable() != null);
		// 320 and 240 divided by 4; a factor of 2 still left the width at 160, above 100.
		assertEquals(80, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
		assertEquals(60, ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());
		assertNull(view.getTag());
	}
}
