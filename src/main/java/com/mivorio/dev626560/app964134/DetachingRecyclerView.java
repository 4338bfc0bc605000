/*
 * A RecyclerView that, once removed from its window, swaps its adapter for null so the adapter and
 * the item views it holds are let go.
 */
package com.mivorio.dev626560.app964134;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

@SuppressWarnings("unused")
public class DetachingRecyclerView extends RecyclerView {
	public DetachingRecyclerView(Context context) {
		super(context);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Passing true recycles the current item views while the adapter is dropped, after the
		// base class has finished its own detach work.
		swapAdapter(null, true);
	}
}
