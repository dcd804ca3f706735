/*
 * Pager adapter for the calendar screen that turns each image entry of an ad bean into a full-size
 * RemoteImageView page. An empty entry falls back to a bundled default drawable instead of loading
 * from a URL.
 */
package com.lanviria.hotel.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanviria.hotel.model.AdwordsBizBean;
import com.lanviria.hotel.widget.RemoteImageView;

// 轮播图片adapter
final class CalendarImagePagerAdapter extends PagerAdapter {

	AdwordsBizBean bizBean;
	final CalendarActivity activity;

	public CalendarImagePagerAdapter(CalendarActivity a, AdwordsBizBean bean) {
		this.activity = a;
		this.bizBean = bean;
	}

	@Override
	public final int getCount() {
		// A null bean, result or image list counts as zero pages, so the pager shows nothing
		// rather than failing.
		if (bizBean == null || bizBean.result == null
				|| bizBean.result.images == null) {
			return 0;
		}
		return bizBean.result.images.size();
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		// Each page object is the view itself, so removing it from the container undoes
		// instantiateItem.
		container.removeView((View) object);
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		RemoteImageView imageView = new RemoteImageView(container.getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// TextUtils.isEmpty covers both null and empty URLs, and either one gets the default
		// image.
		if (TextUtils.isEmpty(bizBean.result.images.get(position))) {
			imageView.setImageResource(R.drawable.hoteldetail_defaultimg);
		} else {
			imageView.setImageUrl(bizBean.result.images.get(position));
		}
		container.addView(imageView, ViewPager.LayoutParams.MATCH_PARENT,
				ViewPager.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// Pages are matched by identity with the view returned from instantiateItem.
		return view == object;
	}
}
