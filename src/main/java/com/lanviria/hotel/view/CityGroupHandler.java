/*
 * Main-thread handler that takes a map of group name to cities from msg.obj and rebuilds the
 * activity's grouped city list from it. It expands every group, hides the progress view, and
 * requests a location if none is known yet.
 */
package com.lanviria.hotel.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanviria.hotel.widget.FloatingGroupExpandableListView.ExpandableAdapter;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

// 接受CityList信息
final class CityGroupHandler extends Handler {
	final CityListActivity activity;

	CityGroupHandler(CityListActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		CityListActivity.clearCityGroups(activity);
		activity.cityGroups = (Map) msg.obj;
		activity.cityGroupMap.putAll(activity.cityGroups);
		Set<String> k = activity.cityGroupMap.keySet();
		// groupNames follows cityGroupMap's key order, and both the section index and the adapter
		// are built from that list.
		activity.groupNames = new ArrayList<String>(k);
		CityListActivity.updateSectionIndex(activity, activity.groupNames);
		activity.cityListAdapter = new ExpandableAdapter(
				new ExpandableAdapter(new CityListAdapter(activity, activity.groupNames)));
		activity.cityListView.setAdapter(activity.cityListAdapter);
		// Groups are expanded only after setAdapter, so getGroupCount reflects the new data.
		for (int i = 0; i < activity.cityListAdapter.getGroupCount(); i++) {
			activity.cityListView.expandGroup(i);
		}
		activity.progressView.setVisibility(View.GONE);
		// A location request is made only when no location has been stored yet.
		if (activity.location == null) {
			CityListActivity.requestLocation(activity);
		}
	}
}
