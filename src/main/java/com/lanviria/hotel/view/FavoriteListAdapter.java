/*
 * Shows the favourite hotels grouped under bean.result. Each Result gives a group title and its
 * hotels list. Headers reuse views through FavoriteGroupHolder, and hotel rows are inflated fresh.
 * Each row gets a Hotel copy of its fields and click and long-click listeners that open the detail
 * screen or the cancel dialog. isChildSelectable returns false, so taps are handled only by the
 * listeners attached to each row view.
 */
package com.lanviria.hotel.view;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanviria.hotel.model.Hotel;
import com.lanviria.hotel.protocol.model.FavoriteBean;
import com.lanviria.hotel.widget.RemoteImageView;

/**收藏--酒店列表适配器 （属于扩展列表的适配器，其嵌套使用了一级子项）*/
final class FavoriteListAdapter extends BaseExpandableListAdapter {

	final FavoriteActivity activity;

	FavoriteBean bean;

	public FavoriteListAdapter(FavoriteActivity favoriteActi,
			FavoriteBean favoriteBean) {
		activity = favoriteActi;
		bean = favoriteBean;
	}

	@Override
	public final int getGroupCount() {
		// FavoriteHandler builds this adapter only after checking that result is non-null and
		// non-empty.
		return bean.result.size();
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		return bean.result.get(groupPosition).hotels.size();
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return bean.result.get(groupPosition).group;
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return bean.result.get(groupPosition).hotels.get(childPosition);
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		FavoriteGroupHolder groupHolder = null;
		if (convertView == null) {
			groupHolder = new FavoriteGroupHolder(activity, (byte) 0);
			convertView = activity.getLayoutInflater().inflate(
					R.layout.group_city_item, parent, false);
			groupHolder.titleView = (TextView) convertView
					.findViewById(R.id.grouptitle);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (FavoriteGroupHolder) convertView.getTag();
		}
		groupHolder.titleView.setText(bean.result.get(groupPosition).group);
		convertView.setOnClickListener(new FavoriteGroupClearFocusListener(this));
		return convertView;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A new row is inflated for every call. If a group has no hotels or the slot is null, the
		// bare layout is returned with nothing filled in.
		View view = activity.getLayoutInflater().inflate(
				R.layout.favorite_item, null);
		if (bean.result.get(groupPosition).hotels == null
				|| bean.result.get(groupPosition).hotels.size() == 0) {
			return view;
		}

		if (bean.result.get(groupPosition).hotels.get(childPosition) == null) {
			return view;
		}

		FavoriteBean.Result.Hotels favoriteHotels = bean.result
				.get(groupPosition).hotels.get(childPosition);

		// 收藏酒店图片
		activity.hotelImage = (RemoteImageView) view
				.findViewById(R.id.favorate_iv);
		activity.hotelImage.setImageUrl(favoriteHotels.logo);

		// 收藏酒店名字
		TextView hotelname = (TextView) view
				.findViewById(R.id.hotelAddress_favorite_tv);

		// 酒店评分
		RatingBar ratingBar = (RatingBar) view.findViewById(R.id.fav_star);
		view.findViewById(R.id.service_wifi);// wifi
		view.findViewById(R.id.service_park);// 停车
		view.findViewById(R.id.service_subway);// 地铁

		String starLevel = favoriteHotels.sv;
		float rating = 0;
		// A score that is null or not a number falls back to a 0 rating instead of failing the
		// row.
		try {
			rating = Float.valueOf(favoriteHotels.score);
		} catch (Exception e) {
		}
		ratingBar.setRating(rating);

		// The text is sname, a dash, then name. Only the sname part is bold and 16dp. For example,
		// sname "Ab" and name "Inn" give "Ab-Inn" with both spans over characters 0 to 2.
		SpannableString spanString = new SpannableString(favoriteHotels.sname
				+ "-" + favoriteHotels.name);
		StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
		spanString.setSpan(styleSpan, 0, favoriteHotels.sname.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(16, true);
		spanString.setSpan(sizeSpan, 0, favoriteHotels.sname.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		hotelname.setText(spanString);

		// 设置当前子项分隔线是否显示
		if (bean.result.get(groupPosition).hotels.size() - 1 == childPosition) {
			view.findViewById(R.id.v_line).setVisibility(View.GONE);
		}

		// The Hotel copies just the fields the detail screen and cancel dialog need. hid is what
		// the cancel task sends.
		Hotel hotel = new Hotel();
		hotel.setName(favoriteHotels.name);
		hotel.setAddress(favoriteHotels.address);
		hotel.setHid(favoriteHotels.hid);
		hotel.setSv(favoriteHotels.sv);
		hotel.setScore(favoriteHotels.score);
		hotel.setLogo(favoriteHotels.logo);

		// 设置子项item观察者，点击进入具体的收藏详情
		view.setOnClickListener(new FavoriteHotelClickListener(activity, hotel));

		// 长点击子项item，弹出取消收藏的对话框
		view.setOnLongClickListener(new FavoriteHotelLongClickListener(
				activity, hotel));

		return view;
	}
}
