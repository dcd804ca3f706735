/*
 * Floating group callback that reads the header height and discards it, so drawing a header has no
 * effect.
 */
package com.lanviria.hotel.view;

import android.view.View;

// header listener，暂时无效果。
final class HeaderViewListener implements com.lanviria.hotel.widget.FloatingGroupExpandableListView.FloatingGroupListener {
	final CityListActivity activity;

	HeaderViewListener(CityListActivity a) {
		this.activity = a;
	}

	@Override
	public final void onFloatingGroupDrawn(View header) {
		header.getHeight();
	}
}
