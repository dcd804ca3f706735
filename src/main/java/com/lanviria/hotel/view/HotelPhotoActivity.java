/*
 * Full-screen pager over the hotel photos that launch passes in the "imgs" extra, with the title
 * bar naming the photo being shown. A missing or empty list shows a short toast and closes at
 * once. Otherwise a PhotoPagerAdapter over the list, a page-change listener and a back listener
 * are wired up, and the title starts with photo 0.
 */
package com.lanviria.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.lanviria.hotel.protocol.model.HotelDetailResult.HotelImgItem;
import com.lanviria.hotel.utility.ActivityTransition;
import com.lanviria.hotel.widget.HackyViewPager;
import com.lanviria.hotel.widget.TitleBar;
import com.lanviria.hotel.widget.ToastUtils;

import java.util.ArrayList;

public class HotelPhotoActivity extends InnActivity {

	@Override
	protected final String getPageName() {
		return "hotelphotoview";
	}

	TitleBar titleBar;
	private ViewPager photoPager;
	ArrayList<HotelImgItem> photoList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotelphoto_activity);
		photoList = (ArrayList<HotelImgItem>) getIntent()
				.getSerializableExtra("imgs");
		// Returns before any view lookup, so no pager is built for an empty list.
		if (photoList == null || photoList.size() <= 0) {
			ToastUtils.makeText(this, "暂时没有图片~",
					ToastUtils.LENGTH_SHORT).show();
			this.finishSelf();
			return;
		}
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setOnBackClickListener(new PhotoBackClickListener(this));
		photoPager = (HackyViewPager) findViewById(R.id.photo_page);
		photoPager.setAdapter(new PhotoPagerAdapter(photoList));
		photoPager.setOnPageChangeListener(new PhotoPageChangeListener(this));
		titleBar.setTitle(getPhotoName(0));
	}

	/**
	 * An index outside the list or a null item falls back to the default label; with 3 photos,
	 * index 3 gives the default.
	 */
	final String getPhotoName(int i) {
		String photoName = "房型图片";
		if (i >= 0 && i < photoList.size()) {
			HotelImgItem img = photoList.get(i);
			photoName = img == null ? photoName : img.getName();
		}
		return photoName;
	}

	@Override
	public final void finishSelf() {
		super.finishSelf();
		ActivityTransition.apply(this);
	}

	public static final void launch(Context context,
			ArrayList<HotelImgItem> imgs) {
		Intent intent = new Intent(context, HotelPhotoActivity.class);
		intent.putExtra("imgs", imgs);
		context.startActivity(intent);
		// The transition is applied after startActivity, through the caller's context.
		ActivityTransition.apply(context);
	}
}
