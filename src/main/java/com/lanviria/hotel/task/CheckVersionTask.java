/*
 * Task with no inputs whose only work is ServiceApi.checkVersion; that call's return value becomes
 * the task result.
 */
package com.lanviria.hotel.task;

import android.content.Context;

import com.lanviria.hotel.protocol.ServiceApi;

/**
 * 默认查询信息处理,检查更新
 * 
 */
public final class CheckVersionTask extends BaseTask {
	
	public CheckVersionTask(Context context, String message) {
		super(context, message);
	}

	@Override
	protected final Object doInBackground() {
		return ServiceApi.checkVersion();
	}

}
