/*
 * Runs its calls in order on the task's background step and returns the start info from
 * ServiceApi.getStartInfo.
 */
package com.lanviria.hotel.view;

import android.content.Context;
import android.text.TextUtils;

import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.task.BaseTask;

/**
 * Splash-time calls: /system/v1/iamcoming, then /user/v1/authdevice once a push token is known.
 */
final class StartInfoTask extends BaseTask<Object> {

    StartInfoTask(Context context) {
        super(context);
    }

    @Override
    protected final Object doInBackground() {
        Object info = ServiceApi.getStartInfo();
        // The device call is skipped while AppConfig.pushToken is null or empty, and its result is
        // never returned.
        if (!TextUtils.isEmpty(AppConfig.pushToken)) {
            ServiceApi.authDevice();
        }
        return info;
    }
}
