/*
 * Handles the reply to a cancel-favourite request started by CancelFavoriteListener, shows a toast
 * for each outcome, and on success clears the local favourite mark and reloads the list.
 */
package com.lanviria.hotel.view;

import android.widget.Toast;

import com.lanviria.hotel.data.CardBrandStore;
import com.lanviria.hotel.model.BaseModel;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;
import com.lanviria.hotel.widget.ToastUtils;

/** 调用完取消收藏后的回调 */
final class CancelFavoriteCallback implements TaskCallback {

	final CancelFavoriteListener holder;

	CancelFavoriteCallback(CancelFavoriteListener cancelListener) {
		holder = cancelListener;
	}

	public final void onTaskResult(Object obj, BaseTask task,
			Exception exception) {
		// A null model means no reply was parsed. A stat other than 1 means the server refused.
		BaseModel baseModel = (BaseModel) obj;// 返回的状态stat=1表示执行成功

		if (baseModel != null) {
			if (baseModel.getStat() == 1) {
				ToastUtils.makeText(holder.activity, "已取消该收藏~", ToastUtils.LENGTH_SHORT).show();
				// The local flag is cleared before the reload, so rows built from the fresh list
				// see the hotel as not favourited.
				CardBrandStore.setFavorite(holder.hotel.getHid(), false);// 设置未收藏
				holder.activity.loadFavorites();// 再请求获取最新收藏列表
			} else {
				ToastUtils.makeText(holder.activity, "抱歉收藏取消失败~",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			ToastUtils.makeText(holder.activity, "服务器出了点小意外~",
					Toast.LENGTH_SHORT).show();
		}
	}
}
