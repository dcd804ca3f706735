/*
 * Responds to a name picked on the side index. It shows the overlay with the section title and
 * jumps the city list to the matching group. It then re-posts the activity's scrollListener 500 ms
 * later, cancelling any pending post so rapid picks keep delaying it.
 */
package com.lanviria.hotel.view;

import android.text.TextUtils;
import android.view.View;

// 侧边索引滚动触发
final class ScrollIndexListener implements StringCallback {

	final CityListActivity activity;

	private ScrollIndexListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void accept(final String name) {
		activity.overlayView.setVisibility(View.VISIBLE);
		// A name with no section entry leaves the overlay visible and moves nothing.
		if (activity.sectionIndexMap.get(name) == null) {
			return;
		}
		if (TextUtils.equals(name, "当前")) {
			activity.overlayView.setText("当前");
			activity.cityListView.setSelectedGroup(0);
		} else if (TextUtils.equals(name, "热门")) {
			activity.overlayView.setText("热门");
			// The hot group is at index 2 when a recent cities group comes before it, and at index
			// 1 otherwise.
			if (activity.groupNames != null && activity.groupNames.contains("最近访问的城市")) {
				activity.cityListView.setSelectedGroup(2);
			} else {
				activity.cityListView.setSelectedGroup(1);
			}
		} else {
			// The null case already returned above, so unboxing this index cannot throw.
			int index = activity.sectionIndexMap.get(name);
			activity.overlayView.setText(activity.sectionTitles[index]);
			activity.cityListView.setSelectedGroup(index);
		}
		CityListActivity.uiHandler.removeCallbacks(this.activity.scrollListener);
		CityListActivity.uiHandler.postDelayed(this.activity.scrollListener, 500);
	}
	
	ScrollIndexListener(CityListActivity activity, byte b) {
		this(activity);
	}
}
