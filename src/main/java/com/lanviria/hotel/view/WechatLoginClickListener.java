/*
 * Starts the Wechat login from the phone login screen. Without a stored wechatToken, a tap only
 * runs an AuthDeviceTask with a loading view, handled by WechatLoginCallback. With a token, it
 * logs an analytics event and shows WechatLogin.
 */
package com.lanviria.hotel.view;

import android.text.TextUtils;
import android.view.View;

import com.lanviria.hotel.analytics.Analytics;
import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.task.AuthDeviceTask;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.utility.WechatLogin;

final class WechatLoginClickListener implements View.OnClickListener {
    final PhoneLoginCommitActivity activity;

    private WechatLoginClickListener(PhoneLoginCommitActivity phoneLoginCommitActivity) {
        this.activity = phoneLoginCommitActivity;
    }

    WechatLoginClickListener(PhoneLoginCommitActivity phoneLoginCommitActivity, byte b) {
        this(phoneLoginCommitActivity);
    }

    @Override
    public final void onClick(View view) {
        if (TextUtils.isEmpty(AppConfig.wechatToken)) {
            AuthDeviceTask authDeviceTask = new AuthDeviceTask(this.activity);
            authDeviceTask.setShowLoading(true);
            authDeviceTask.setTaskCallback(new WechatLoginCallback(this));
            TaskExecutor.ensureStarted();
            TaskExecutor.execute(authDeviceTask);
            // Returning here means the analytics event and WechatLogin.show run only for taps made
            // once a token exists.
            return;
        }
        Analytics.onEvent("loginwithwechat");
        WechatLogin.show(this.activity);
    }
}
