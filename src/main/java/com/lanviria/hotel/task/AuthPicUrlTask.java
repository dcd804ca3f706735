/*
 * Fetches the validate code in the background and parses the JSON reply into an AuthPicUrl result.
 */
package com.lanviria.hotel.task;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.protocol.model.AuthPicUrl;

/**
 * 获取验证码
 * 
 */
public final class AuthPicUrlTask extends BaseTask {

	@Override
	protected final Object doInBackground() {
		String result = ServiceApi.getValidateCode();
		AuthPicUrl info = null;
		// An empty or null reply skips parsing and leaves the result null.
		if (!TextUtils.isEmpty(result)) {
			info = JSON.parseObject(result, AuthPicUrl.class);
		}
		return info;
	}

	public AuthPicUrlTask(Context context) {
		super(context);
	}

}
