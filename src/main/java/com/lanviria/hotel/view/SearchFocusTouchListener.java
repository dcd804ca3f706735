/*
 * On any touch, makes the city list and side index non-clickable. While the input method is
 * active, it also shows the overlay with a dismiss handler attached.
 */
package com.lanviria.hotel.view;

import android.view.MotionEvent;
import android.view.View;

// 触摸时取消列表焦点，软键盘弹出时显示遮罩。
final class SearchFocusTouchListener implements View.OnTouchListener {

	final CityListActivity activity;

	SearchFocusTouchListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		activity.cityListView.setClickable(false);
		activity.sideCityList.clearFocus();
		activity.sideCityList.setClickable(false);
		if (activity.inputMethodManager.isActive()) {
			activity.cityScreen.setVisibility(View.VISIBLE);
			// A new dismiss listener is set on each touch, replacing any earlier one.
			activity.cityScreen.setOnTouchListener(new SearchDismissTouchListener(this));
		}
		// Returning false leaves the touch for the view's normal handling.
		return false;
	}
}
