/*
 * Holds a build switch as a static method that returns a fixed constant.
 */
package com.mivorio.dev626560.app964134;

public final class BuildFlags {
	private BuildFlags() {
	}

	/**
	 * The build switch for the wallpaper feature; this build has it on.
	 */
	public static boolean isWallpaperDisabled() {
		return false;
	}
}
