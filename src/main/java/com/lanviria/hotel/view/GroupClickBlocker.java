/*
 * Consumes every group header click by returning true, so the list never collapses or expands a
 * group on tap.
 */
package com.lanviria.hotel.view;

import android.view.View;
import android.widget.ExpandableListView;

// 屏蔽分组标题的点击事件。
final class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {

	final CityListActivity activity;

	GroupClickBlocker(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}
