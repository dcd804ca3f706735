/*
 * Background task that passes the key given at construction to ServiceApi.cancelFavorite and
 * returns that call's reply as its result.
 */
package com.lanviria.hotel.task;

import android.content.Context;

import com.lanviria.hotel.protocol.ServiceApi;

/**
 * 查询异步任务
 * 
 */
public final class CancelFavoriteTask extends BaseTask {
	
	private String queryKey;

	@Override
	protected final Object doInBackground() {
		return ServiceApi.cancelFavorite(queryKey);
	}

	public CancelFavoriteTask(Context context, String message, String key) {
		super(context, message);

		queryKey = key;
	}
}
