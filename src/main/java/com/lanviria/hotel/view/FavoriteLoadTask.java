/*
 * Fetches the favourites JSON with ServiceApi, parses it into a FavoriteBean with fastjson, and
 * reports through activity.handler rather than through its return value. Code 400 carries the
 * bean, and 200 carries an error string for FavoriteHandler to display.
 */
package com.lanviria.hotel.view;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.protocol.model.FavoriteBean;

/**获取收藏列表*/
final class FavoriteLoadTask extends com.lanviria.hotel.task.BaseTask {

	final FavoriteActivity activity;

	FavoriteLoadTask(FavoriteActivity favoriteActi, android.content.Context context) {
		super(context, false);
		activity = favoriteActi;
	}

	protected final Object doInBackground() {
		try {
			String jsonStr = ServiceApi.getFavorites();// 请求获取列表数据

			// If the reply parses to null, a 400 message with a null obj is still sent, and
			// FavoriteHandler treats it as an empty list.
			FavoriteBean favoriteBean = JSON.parseObject(jsonStr, FavoriteBean.class);
			Message msg = Message.obtain();
			msg.obj = favoriteBean;
			msg.what = 400;
			activity.handler.sendMessage(msg);
		} catch (Exception e) {
			Message msg = Message.obtain();
			msg.what = 200;
			// Any failure in fetching or parsing becomes a 200 message. A null exception message
			// is replaced with a default prompt.
			msg.obj = e.getMessage() == null ? "加载失败,请重试~" : e.getMessage();
			activity.handler.sendMessage(msg);
			e.printStackTrace();
		}
		// Results reach the screen only through the handler, so the task's own result is always
		// null.
		return null;
	}
}
