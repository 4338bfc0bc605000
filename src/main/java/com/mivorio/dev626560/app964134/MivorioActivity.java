/*
 * Gives every screen one creation sequence, driven by abstract hooks: an optional theme overlay,
 * the platform setup, the subclass layout, then the Toolbar installed as action bar. The Up arrow
 * shows when a parent is reachable. Up itself is handled here by trying the subclass's parent
 * class names in order.
 */
package com.mivorio.dev626560.app964134;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.util.Locale;

/**
 * Base of every screen: the detail theme overlay, the layout, the Toolbar as action bar and Up.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	/**
	 * Tells whether the theme the app runs with has a given word in its name.
	 */
	public static class ThemeChecker {
		public boolean matches(Context context, String name) {
			String themeName = context.getResources().getResourceEntryName(PhotoLayoutSettings.getThemeResId(context));
			// Both sides are lowercased with Locale.US, so the match ignores case the same way on
			// every device locale: "Dark" matches an entry name containing "dark".
			return themeName.toLowerCase(Locale.US).contains(name.toLowerCase(Locale.US));
		}
	}

	protected abstract void setContentView();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (isDetailActivity()) {
			// The overlay must be on the theme before super.onCreate and inflation, so the views
			// pick up its attributes. The true argument lets it replace values already set.
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		// The hook sets the layout, which must exist before the toolbar lookup below.
		setContentView();
		if (isToolbarEnabled()) {
			// A screen that enables the toolbar needs a Toolbar with id toolbar in its layout,
			// because the next line relies on the action bar being set.
			setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
			getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	/**
	 * The main screen has no background image, so the unpinned overlay without one.
	 */
	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	protected void setToolbarTitle(int resId) {
		// Relies on the action bar installed in onCreate.
		getSupportActionBar().setTitle(resId);
	}

	/**
	 * Up opens the first parent class that loads, on top of the task's copy of it if there is one.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			for (String className : getParentClassNamesArray()) {
				try {
					Intent intent = new Intent(this, Class.forName(className));
					// With CLEAR_TOP, a parent already in the task is brought forward and the
					// screens above it are removed. finish also ends this one.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ActivityLauncher.start(this, intent);
					finish();
					return true;
				} catch (ClassNotFoundException e) {
					// try the next one
				}
			}
		}
		// Reached for other items, and when the list is empty or no name loads.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The hook that the screens extend; no ad network calls it here.
	 */
	public void onDelayedAdLoad() {
	}
}
