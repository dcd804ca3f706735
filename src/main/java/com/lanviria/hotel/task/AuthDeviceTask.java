/*
 * Calls ServiceApi.authDevice in a background task; the one-argument constructor leaves
 * showLoading off, so no dialog appears.
 */
package com.lanviria.hotel.task;

import android.content.Context;

import com.lanviria.hotel.protocol.ServiceApi;

/**
 * 重新认证设备(/user/v1/authdevice), 退出登录后和微信登录前执行
 */
public final class AuthDeviceTask extends BaseTask {
    public AuthDeviceTask(Context context) {
        super(context);
    }

    @Override
    protected final Object doInBackground() {
        return ServiceApi.authDevice();
    }
}
