/*
 * Touching the overlay leaves search mode and removes the history list from the layout. Returning
 * false leaves the touch unconsumed, so other handlers still receive it.
 */
package com.lanviria.hotel.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

final class OverlayTouchListener implements View.OnTouchListener {

	final AdwordsActivity activity;
	final RelativeLayout layout;

	OverlayTouchListener(AdwordsActivity activity, RelativeLayout commonLayout) {
		this.activity = activity;
		layout = commonLayout;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		activity.closeSearch();
		layout.removeView(activity.historyList);
		return false;
	}
}
