/*
 * Builds the list of gallery titles from string resources, and a tap starts the gallery class at
 * the same index. The base class inflates the layout and installs the toolbar before this onCreate
 * reads the list. The overrides keep this a top-level screen, with no Up arrow and no detail
 * overlay.
 */
package com.mivorio.dev626560.app964134;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The start screen: lists the galleries, and a tap opens one.
 */
public class MainActivity extends MivorioActivity implements AdapterView.OnItemClickListener {
	/**
	 * Parallel to GALLERY_TITLES: row i shows title i and opens class i, so both arrays must keep
	 * the same length and order.
	 */
	private static final Class<?>[] GALLERIES = {Gallery200269.class, Gallery200270.class, Gallery200271.class, Gallery200272.class, Gallery200273.class};
	private static final int[] GALLERY_TITLES = {R.string.Gallery200269_activity_title, R.string.Gallery200270_activity_title,
			R.string.Gallery200271_activity_title, R.string.Gallery200272_activity_title, R.string.Gallery200273_activity_title};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] titles = new String[GALLERY_TITLES.length];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = getString(GALLERY_TITLES[i]);
		}
		ListView galleries = (ListView) findViewById(R.id.galleries);
		galleries.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		galleries.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The ArrayAdapter shows the titles in array order, so the row position indexes GALLERIES
		// directly.
		ActivityLauncher.start(this, new Intent(this, GALLERIES[position]));
	}

	@Override
	protected void setContentView() {
		// The layout must hold the galleries list and, since the toolbar is enabled, a Toolbar
		// with id toolbar.
		setContentView(R.layout.gallery_list_main);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.app_name);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Main";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		// With no parents, the Up handler in the base class finds nothing to open.
		return new String[0];
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
}
