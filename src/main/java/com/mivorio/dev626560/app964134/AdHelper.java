/*
 * Stand-in for the ad network, which is not rebuilt here: it loads no ad and leaves the ad
 * container empty and hidden.
 */
package com.mivorio.dev626560.app964134;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.mivorio.dev626560.app964134.ads.AdPlacement;

public final class AdHelper {
	private AdHelper() {
	}

	public static void loadAd(Activity activity, LinearLayout adLayout) {
		// Passes a null placement, so both overloads end in the same code, which never reads the
		// placement.
		loadAd(activity, adLayout, null);
	}

	public static void loadAd(Activity activity, LinearLayout adLayout, AdPlacement placement) {
		// A null layout is skipped. Otherwise its views are removed and it is hidden, so repeated
		// calls leave it empty and GONE.
		if (adLayout != null) {
			adLayout.removeAllViews();
			adLayout.setVisibility(View.GONE);
		}
	}
}
