/*
 * Callback that reports a tapped item by its adapter position alone.
 */
package com.mivorio.dev626560.app964134;

public interface ItemClickListener {
	void onItemClick(int position);
}
