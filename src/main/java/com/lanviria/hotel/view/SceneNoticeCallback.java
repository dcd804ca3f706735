/*
 * Handles the home notice task result: if the scene is still added and data arrived, it shows the
 * notice text and rebuilds the banner adapter when the picture list changed. A fresh
 * BannerPagerAdapter is filled and flagged before it is set on the pager. Auto-rotation then
 * starts by queuing message 1 on the scene's handler.
 */
package com.lanviria.hotel.view;

import com.lanviria.hotel.model.MainNotice;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;
import com.lanviria.hotel.utility.StringUtils;

final class SceneNoticeCallback implements TaskCallback {

	private final SceneActivity scene;

	SceneNoticeCallback(SceneActivity scene) {
		super();
		this.scene = scene;
	}

	@Override
	public void onTaskResult(Object result, BaseTask task, Exception exception) {
		MainNotice ds = (MainNotice) (result);
		// The exception is ignored, and a null result or a scene that is no longer added leaves
		// the screen unchanged.
		if (scene.isAdded() && ds != null) {
			scene.noticeView.showNotice(ds);
			// The adapter is replaced only if there is none, it has no notices, the new list is
			// null, or the two lists are not equal; equal lists keep the current pager state.
			if (scene.bannerAdapter == null || scene.bannerAdapter.notices == null 
					|| ds == null || ds.hpPics==null || !scene.bannerAdapter.notices.equals(ds.hpPics)) {
				scene.bannerAdapter = new BannerPagerAdapter(scene);
				BannerPagerAdapter adapter = scene.bannerAdapter;
				adapter.notices = ds.hpPics;
				if (StringUtils.sizeOf(adapter.notices) > 0) {
					adapter.hasNotices = true;
				} else {
					adapter.hasNotices = false;
				}
				adapter.notifyDataSetChanged();
				scene.bannerPager.setAdapter(scene.bannerAdapter);
				// Rotation starts only with two or more pages on a visible scene; removeMessages
				// runs first so a second 5000 ms timer is not stacked on the first.
				if (scene.bannerAdapter.getCount()>1 && scene.isVisible()) {
					scene.handler.removeMessages(1);
					scene.handler.sendEmptyMessageDelayed(1, 5000);
				}
			}
		}
	}
}
