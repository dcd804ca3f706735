/*
 * Takes the messages FavoriteLoadTask posts and switches the favourites screen between empty, list
 * and retry states. On success it stores the bean on the activity and builds a FavoriteListAdapter
 * wrapped in ExpandableAdapter, then expands every group. On failure it shows the error text and
 * the retry layout, which FavoriteReloadListener hides again.
 */
package com.lanviria.hotel.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanviria.hotel.protocol.model.FavoriteBean;
import com.lanviria.hotel.widget.FloatingGroupExpandableListView.ExpandableAdapter;

/**消息处理*/
final class FavoriteHandler extends Handler {

	final FavoriteActivity activity;

	FavoriteHandler(FavoriteActivity favoriteActi) {
		activity = favoriteActi;
	}

	/**
	 * what 400 carries the parsed FavoriteBean (null when the reply held none) and 200 carries an error message string. Both are
	 * sent by FavoriteLoadTask.
	 */
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 400:// 成功
			// Any other object type under what 400 is ignored, and the views stay as they are.
			if (msg.obj == null || msg.obj instanceof FavoriteBean) {
				activity.favoriteBean = (FavoriteBean) msg.obj;

				// A null bean, null result or empty result all lead to the empty layout. The
				// method returns before the list adapter is built.
				if (activity.favoriteBean == null
						|| activity.favoriteBean.result == null
						|| activity.favoriteBean.result.size() == 0) {
					activity.noFavoriteFrame.setVisibility(View.GONE);
					activity.emptyLayout.setVisibility(View.VISIBLE);
					return;
				}
				activity.progressLayout.setVisibility(View.GONE);
				activity.favoriteList.setVisibility(View.VISIBLE);
				activity.favoriteAdapter = new FavoriteListAdapter(activity,
						activity.favoriteBean);
				activity.favoriteListAdapter = new ExpandableAdapter(activity.favoriteAdapter);
				activity.favoriteList
						.setAdapter(activity.favoriteListAdapter);
				// 展开
				for (int i = 0; i < activity.favoriteListAdapter.getGroupCount(); i++) {
					activity.favoriteList.expandGroup(i);
				}
			}

			break;
		case 200:// 请求数据出错
			activity.progressBar.setVisibility(View.GONE);
			// The message text comes from FavoriteLoadTask, which falls back to "加载失败,请重试~" when
			// the exception has no message.
			activity.messageText.setText(msg.obj.toString());
			activity.retryLayout.setVisibility(View.VISIBLE);
			break;
		}
	}
}
