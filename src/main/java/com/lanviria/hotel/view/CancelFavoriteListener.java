/*
 * Runs when the user confirms the cancel-favourite dialog. It queues a CancelFavoriteTask for the
 * chosen hotel, attaches a CancelFavoriteCallback built from this listener so the reply can reach
 * the same activity and hotel, and then closes the dialog.
 */
package com.lanviria.hotel.view;

import android.content.DialogInterface;

import com.lanviria.hotel.model.Hotel;
import com.lanviria.hotel.task.CancelFavoriteTask;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.widget.DialogClickListener;

/** 取消收藏时弹出的对话框按下确定按钮的动作 */
final class CancelFavoriteListener extends DialogClickListener {

	final FavoriteActivity activity;

	final Hotel hotel;

	CancelFavoriteListener(FavoriteActivity favoriteActi, Hotel hotelP) {
		activity = favoriteActi;
		hotel = hotelP;
	}

	/**
	 * Sends the hotel's hid to the cancel task. TaskExecutor.ensureStarted() runs before every execute.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		// 调用取消收藏任务
		CancelFavoriteTask favoriteTask = new CancelFavoriteTask(activity,
				"正在取消收藏...", hotel.getHid());
		TaskExecutor.ensureStarted();
		TaskExecutor.execute(favoriteTask);
		// The callback keeps this listener, which gives it the activity for toasts and reloads and
		// the hotel whose hid it clears.
		favoriteTask.setTaskCallback(new CancelFavoriteCallback(this));

		// The dialog closes as soon as the task is queued. The result arrives later through the
		// callback.
		activity.dialog.dismiss();
	}
}
