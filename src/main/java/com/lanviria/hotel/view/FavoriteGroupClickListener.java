/*
 * Returns true for every group click, which marks the click as handled. That stops the list from
 * expanding or collapsing groups on a tap.
 */
package com.lanviria.hotel.view;

import android.view.View;
import android.widget.ExpandableListView;

/** 点击分组不允许伸缩 */
final class FavoriteGroupClickListener implements android.widget.ExpandableListView.OnGroupClickListener {

	final FavoriteActivity activity;

	FavoriteGroupClickListener(FavoriteActivity favoriteActi) {
		activity = favoriteActi;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}
}
