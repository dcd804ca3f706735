/*
 * Passes the phone number given at construction, kept in key, to ServiceApi.sendSms and returns
 * its reply as the result.
 */
package com.lanviria.hotel.task;

import android.content.Context;

import com.lanviria.hotel.protocol.ServiceApi;

/**
 * 发送短信异步任务
 * 
 */
public final class SendSmsTask extends BaseTask {
	
	String key;

	public SendSmsTask(Context context, String phone) {
		super(context);
		key = phone;
	}
	
	@Override
	protected final Object doInBackground() {
		return ServiceApi.sendSms(key);
	}
}
