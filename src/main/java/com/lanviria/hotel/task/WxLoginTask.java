/*
 * Passes the authorization code fixed at construction to ServiceApi.authWx and returns whatever
 * that call replies as the task result.
 */
package com.lanviria.hotel.task;

import android.content.Context;

import com.lanviria.hotel.protocol.ServiceApi;

/**
 * 微信登录: 用微信授权码换登录令牌(/user/v1/authwx)
 */
public final class WxLoginTask extends BaseTask {
    private final String code;

    public WxLoginTask(Context context, String code) {
        super(context);
        this.code = code;
    }

    @Override
    protected final Object doInBackground() {
        return ServiceApi.authWx(code);
    }
}
