/*
 * A ViewPager with one extra package-visible field; the two-argument constructor lets layouts
 * inflate it from XML.
 */
package com.mivorio.dev626560.app964134;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {
	/**
	 * Cleared by the viewers when a page is selected.
	 */
	Object pendingItem;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
