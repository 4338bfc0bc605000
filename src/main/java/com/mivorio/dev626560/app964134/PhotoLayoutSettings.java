/*
 * Reads the theme id declared for the whole application, which is zero when none is declared.
 */
package com.mivorio.dev626560.app964134;

import android.content.Context;

public final class PhotoLayoutSettings {
	private PhotoLayoutSettings() {
	}

	/**
	 * The resource id of the theme that the app runs with: the application's.
	 */
	public static int getThemeResId(Context context) {
		return context.getApplicationInfo().theme;
	}
}
