/*
 * Touch handler for the overlay shown during search. Any touch hides the results and the overlay,
 * clears the search box's text and focus, and closes the keyboard.
 */
package com.lanviria.hotel.view;

import android.view.MotionEvent;
import android.view.View;

// 搜索时，屏蔽触摸屏listener。
final class SearchDismissTouchListener implements View.OnTouchListener {
	final SearchFocusTouchListener owner;

	SearchDismissTouchListener(SearchFocusTouchListener outer) {
		this.owner = outer;
	}

	// 重置搜索城市名以及软件盘。
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		owner.activity.searchResultList.setVisibility(View.GONE);
		owner.activity.searchBox.setText("");
		owner.activity.searchBox.clearFocus();
		owner.activity.cityScreen.setVisibility(View.GONE);
		owner.activity.inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		// Returning false leaves the touch unconsumed, so other handlers still receive it.
		return false;
	}

}
