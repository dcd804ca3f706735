/*
 * Feeds the city picker's expandable list from the activity's groupNames and cityGroupMap. Leading
 * header groups each show one child, a GridView of cities wired to SearchCityGridAdapter and
 * CityGridItemClickListener. There are three header groups when the recent-cities group "最近访问的城市"
 * exists and two otherwise. Later groups show one text row per city. getChildType,
 * getChildrenCount and getChildView must agree on where that boundary falls.
 */
package com.lanviria.hotel.view;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lanviria.hotel.data.CityDbUtils.SearchCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 城市列表适配器 */
final class CityListAdapter extends BaseExpandableListAdapter {

	final CityListActivity activity;

	/**
	 * Group names in display order. Each one is also the key into activity.cityGroupMap for that
	 * group's cities.
	 */
	ArrayList<String> groups;

	public CityListAdapter(CityListActivity activity,
			ArrayList groupArrayList) {
		this.activity = activity;
		groups = groupArrayList;
	}

	public final int getChildTypeCount() {
		return 2;// 2种 为text 和 gridview
	}

	/**
	 * Type 0 is a grid row and type 1 is a text row. For example, with the recent group present,
	 * group 2 gives 0 and group 3 gives 1. Without it, group 2 already gives 1.
	 */
	@Override
	public final int getChildType(int groupPosition, int childPosition) {
		int result = 0;
		if (this.activity.groupNames.contains("最近访问的城市")) {
			if (groupPosition >= 3) {
				result = 1;
			} else {
				result = 0;
			}
		} else {
			if (groupPosition >= 2) {
				result = 1;
			} else {
				result = 0;
			}
		}

		return result;
	}

	public final int getGroupCount() {
		return groups.size();
	}

	public final Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * A recycled header keeps its LabelHolder in the tag, so only the label text and click
	 * listener are rebound.
	 */
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		LabelHolder holder = null;
		if (convertView == null) {
			holder = new LabelHolder(activity, (byte) 0);
			convertView = activity.getLayoutInflater().inflate(
					R.layout.group_city_item, parent, false);
			holder.label = ((TextView) convertView.findViewById(R.id.grouptitle));
			convertView.setTag(holder);
		} else {
			holder = (LabelHolder) convertView.getTag();
		}
		
		String label = groups.get(groupPosition);
		holder.label.setText(label);
		convertView.setOnClickListener(new CityGroupClearFocusListener(this));
		return convertView;
	}

	/**
	 * For a grid group, childPosition is always 0, because the group reports one child. That
	 * returns the group's first city.
	 */
	public final Object getChild(int groupPosition, int childPosition) {
		return (SearchCity) ((List) activity.cityGroupMap
				.get(groups.get(groupPosition))).get(childPosition);
	}

	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Grid groups report 1 child because one GridView holds all their cities. For example, a later
	 * group with 5 cities gives 5 text rows.
	 */
	public final int getChildrenCount(int groupPosition) {
		int size = 0;
		if (this.activity.groupNames.contains("最近访问的城市")) {
			if (groupPosition >= 3) {
				size = ((List) activity.cityGroupMap.get(groups
						.get(groupPosition))).size();
			} else {
				size = 1;
			}
		} else {
			if (groupPosition >= 2) {
				size = ((List) activity.cityGroupMap.get(groups
						.get(groupPosition))).size();
			} else {
				size = 1;
			}
		}
		return size;
	}

	/**
	 * A new view is inflated on every call and convertView is not reused, so each row gets a fresh
	 * holder of the type getChildType chose.
	 */
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		int type = this.getChildType(groupPosition, childPosition);
		TextHolder childlabel = null;
		View view = null;
		GridHolder gridHolder =null;
		View view_line = null;
		
		if (type == 1) {
			childlabel = new TextHolder(activity, (byte) 0);
			view = activity.getLayoutInflater().inflate(
					R.layout.child_city_item, null);
			childlabel.label = titleView = (TextView) view
					.findViewById(R.id.childitem_title);
			view_line = view.findViewById(R.id.view_line);
			view.setTag(childlabel);
		} else {
			gridHolder = new GridHolder(activity, (byte) 0);
			view = gridHolder.gridView = (GridView) activity.getLayoutInflater()
					.inflate(R.layout.citygrid, null);
			view.setTag(gridHolder);
		}
		
		// Provincial capitals, marked by isProvCapital == 1, get main_color, and other cities get
		// city_text.
		if (childlabel != null && type == 1
				&& !(view instanceof GridView)) {// text
			childlabel = (TextHolder) view.getTag();
			if (this.activity.groupNames.contains("最近访问的城市")) {
				if (groupPosition > 2) {
					if (((SearchCity) ((List) activity.cityGroupMap
							.get(groups.get(groupPosition))).get(childPosition)).isProvCapital == 1) {
						childlabel.label.setTextColor(activity.getResources()
								.getColor(R.color.main_color));
					} else {
						childlabel.label.setTextColor(activity.getResources()
								.getColor(R.color.city_text));
					}
				} else {
					childlabel.label.setTextColor(activity.getResources()
							.getColor(R.color.city_text));
				}
			} else {
				if (groupPosition <= 1) {
					childlabel.label.setTextColor(Color.GRAY);
				} else {
					if (((SearchCity) ((List) activity.cityGroupMap.get(groups
							.get(groupPosition))).get(childPosition)).isProvCapital == 1) {
						childlabel.label.setTextColor(activity.getResources()
								.getColor(R.color.main_color));
					} else {
						childlabel.label.setTextColor(activity.getResources()
								.getColor(R.color.city_text));
					}
				}
			}
			childlabel.label.setText(((SearchCity) ((List) activity.cityGroupMap
					.get(groups.get(groupPosition))).get(childPosition))
					.getName());
			// The last city in a group paints its divider line white, so no separator shows under
			// the group's end.
			if (childPosition == activity.cityGroupMap
					.get(groups.get(groupPosition)).size() - 1) {
				view_line.setBackgroundColor(Color.WHITE);
			}
		} else if (gridHolder != null && type == 0
				&& view instanceof GridView) {

			gridHolder = (GridHolder) view.getTag();
			
			List cityList =activity.cityGroupMap.get(groups.get(groupPosition));
			// The recent cities are shown newest first from a reversed copy, so the list held in
			// cityGroupMap keeps its order however often this row is bound. This check uses groups,
			// not activity.groupNames.
			if(groupPosition==1 && groups.contains("最近访问的城市")){
				cityList = new ArrayList(cityList);
				Collections.reverse(cityList);
			}
			// cityRepository is replaced on each bind, so it always refers to the grid adapter of
			// the last grid row built.
			activity.cityRepository = new SearchCityGridAdapter(activity,
					cityList, groupPosition);
			gridHolder.gridView.setAdapter(activity.cityRepository);
			gridHolder.gridView.setOnItemClickListener(new CityGridItemClickListener(this, cityList ,groupPosition));
		}
		return view;
	}

	public final boolean hasStableIds() {
		return false;
	}

	public final boolean isChildSelectable(int groupPosition,
			int childPosition) {
		return true;
	}

	/**
	 * Set to the title view of the most recently built text row and overwritten on each later one.
	 */
	TextView titleView;
}
