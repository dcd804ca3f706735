/*
 * Receives the ad data loaded for the single-date calendar. It always switches the container to
 * its content view first. It then shows the image pager when the result has images and hides it
 * otherwise.
 */
package com.lanviria.hotel.view;

import android.view.View;

import com.lanviria.hotel.model.AdwordsBizBean;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;

final class SingleBizLoadCallback implements TaskCallback {
	final CalendarSingleActivity activity;

	SingleBizLoadCallback(CalendarSingleActivity calendarSingleActivity) {
		this.activity = calendarSingleActivity;
	}

	// 根据业务数据，显示/隐藏广告图片
	@Override
	public final void onTaskResult(Object result, BaseTask task, Exception exception) {
		// showContent runs before any check, including when the result is null.
		activity.netContainer.showContent();
		if (result != null) {
			activity.adwordsBean = (AdwordsBizBean) result;
			// A non-null bean must carry a non-null result, because only the images list is tested
			// here.
			if (activity.adwordsBean.result.images != null && activity.adwordsBean.result.images.size() > 0) {
				SingleImagePagerAdapter imagePagerAdapter = new SingleImagePagerAdapter(activity, activity.adwordsBean);
				activity.adwordsPager.setAdapter(imagePagerAdapter);
				activity.pagerLayout.setVisibility(View.VISIBLE);
			} else {
				activity.pagerLayout.setVisibility(View.GONE);
			}
		} else {
			activity.pagerLayout.setVisibility(View.GONE);
		}
	}
}
