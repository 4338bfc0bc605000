/*
 * Maps a gallery id to its grid class Gallery<id> and its viewer class Gallery<id>_Content, and
 * builds asset paths and resource-array names from the same id. The helpers open screens through
 * Robolectric and reach into them: thumbnails by adapter position, viewer pages through the pager
 * adapter, context-menu items by group. idleUntil bridges the tests and the background loads by
 * running the main looper until a condition holds or ten seconds pass.
 */
package com.mivorio.dev626560.app964134;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * The ten screens and the steps that the tests take on them as a user would.
 */
final class Screens {
	/**
	 * Same order as MainActivity's galleries, so index i here is row i there.
	 */
	static final String[] GALLERIES = {"200269", "200270", "200271", "200272", "200273"};

	private Screens() {
	}

	@SuppressWarnings("unchecked")
	static Class<? extends MivorioActivity> grid(String gallery) throws ClassNotFoundException {
		// Throws ClassNotFoundException when no class has the name, which fails the calling test.
		return (Class<? extends MivorioActivity>) Class.forName("com.mivorio.dev626560.app964134.Gallery" + gallery);
	}

	@SuppressWarnings("unchecked")
	static Class<? extends MivorioActivity> viewer(String gallery) throws ClassNotFoundException {
		return (Class<? extends MivorioActivity>) Class.forName("com.mivorio.dev626560.app964134.Gallery" + gallery + "_Content");
	}

	/**
	 * The cache outlives a test; an empty one makes every image load through ImageLoadTask.
	 */
	static void emptyImageCache() throws ReflectiveOperationException {
		Field instance = ImageCache.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// A static field takes a null target. The next getInstance then builds a fresh cache.
		instance.set(null, null);
	}

	static String asset(String gallery, int photo) {
		// The index is zero-based and the file number one-based: asset("200270", 2) gives
		// Gallery200270/gallery_964134_626560_200270/photo_3.jpg.
		return "Gallery" + gallery + "/gallery_964134_626560_" + gallery + "/photo_" + (photo + 1) + ".jpg";
	}

	static String[] array(Context context, String gallery, String name) {
		// For gallery 200269 and "photo_titles" this looks up the array
		// Gallery200269_photo_titles. A missing name gives id 0, for which getStringArray throws.
		return context.getResources().getStringArray(context.getResources().getIdentifier(
				"Gallery" + gallery + "_" + name, "array", context.getPackageName()));
	}

	static MivorioActivity openGrid(String gallery) throws ClassNotFoundException {
		// setup runs create, start and resume and makes the window visible.
		return Robolectric.buildActivity(grid(gallery)).setup().get();
	}

	static MivorioActivity openViewer(String gallery, int photo) throws ClassNotFoundException {
		Class<? extends MivorioActivity> viewer = viewer(gallery);
		// The index_position extra names the photo the viewer opens on.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), viewer).putExtra("index_position", photo);
		return Robolectric.buildActivity(viewer, intent).setup().get();
	}

	static View thumbnail(Activity grid, int position) {
		RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
		// The holder is null for a position that is not laid out, so only positions on screen work
		// here.
		return recycler.findViewHolderForAdapterPosition(position).itemView;
	}

	/**
	 * The view of a viewer's page, through the adapter as the viewer itself reaches its pages.
	 */
	static View page(Activity viewer, int position) {
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
		// For a page the pager already holds, the adapter gives back that same fragment, so its
		// view is the page on screen.
		return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
	}

	/**
	 * Long-presses the view: builds its context menu and picks the item of the group from it.
	 */
	static boolean pickContextItem(Activity activity, View view, int groupId) {
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		// The view asks its context-menu listener to fill the menu. For a view passed to
		// registerForContextMenu, that listener is the activity's onCreateContextMenu.
		view.createContextMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			// The first item with the group id wins.
			if (item.getGroupId() == groupId) {
				return activity.onContextItemSelected(item);
			}
		}
		// A menu with no item of that group fails the test.
		throw new AssertionError("no item of group " + groupId);
	}

	/**
	 * Runs the main looper while background tasks finish, until the condition holds.
	 */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// A ten-second deadline in wall-clock time.
		long end = System.currentTimeMillis() + 10_000;
		// Idling once first runs anything already posted, so a condition that already holds needs
		// no sleep.
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// Sleeping gives background threads time; each idle then runs what they posted to the
			// main thread, such as onPostExecute.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails with an assertion when the deadline passes first.
		assertTrue(condition.getAsBoolean());
	}

	static byte[] read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Reads in 8 KB chunks until read returns -1. The stream is closed in every case, so
			// the caller hands it over.
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
