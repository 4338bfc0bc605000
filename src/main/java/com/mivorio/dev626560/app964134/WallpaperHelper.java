/*
 * Answers two wallpaper capability checks with a constant false, and offers one route that asks
 * the system for a wallpaper picker.
 */
package com.mivorio.dev626560.app964134;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {
	private WallpaperHelper() {
	}

	/**
	 * The callers' own check (SDK 9 and up) picks the chooser route.
	 */
	public static boolean isChooserSupported() {
		return false;
	}

	/**
	 * When no app takes ACTION_ATTACH_DATA, the callers set the asset through WallpaperManager.
	 */
	public static boolean hasFallbackHandler() {
		return false;
	}

	/**
	 * Opens the system's wallpaper picker in a chooser.
	 */
	public static void runFallbackHandler(Activity activity) {
		// The chooser makes the user pick an app each time, even when a default handler is set.
		// Its title comes from string resources.
		activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
				activity.getString(R.string.set_as_chooser_title)));
	}
}
