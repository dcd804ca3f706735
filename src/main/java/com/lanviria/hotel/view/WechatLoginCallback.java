/*
 * Handles the result of the task started from WechatLoginClickListener on
 * PhoneLoginCommitActivity. On success it calls WechatLogin.dismiss, shows a short toast, sends
 * the WeChat auth request and records a loginwithwechat analytics event. Any other outcome shows
 * an error-style toast.
 */
package com.lanviria.hotel.view;

import android.text.TextUtils;

import com.lanviria.hotel.analytics.Analytics;
import com.lanviria.hotel.http.exception.HttpErrorHandler;
import com.lanviria.hotel.model.UserAuthResult;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;
import com.lanviria.hotel.utility.WechatLogin;
import com.lanviria.hotel.widget.ToastUtils;

final class WechatLoginCallback implements TaskCallback {

    private final WechatLoginClickListener owner;

    WechatLoginCallback(WechatLoginClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onTaskResult(Object result, BaseTask task, Exception exception) {
        PhoneLoginCommitActivity context = this.owner.activity;
        UserAuthResult ret = (UserAuthResult) result;
        // All three checks must hold; a stat-1 result with an empty token is treated as a failure.
        if (ret != null && ret.getStat() == 1 && !TextUtils.isEmpty(ret.getToken())) {
            WechatLogin.dismiss(context);
            ToastUtils.makeText(context, "启动微信中~", ToastUtils.LENGTH_SHORT).show();
            WechatLogin.sendAuthRequest(context);
            Analytics.onEvent("loginwithwechat");
        } else {
            // The server message is preferred; if it is empty or there is no result,
            // HttpErrorHandler derives the text from the exception.
            String msg = ret != null ? ret.getMsg() : "";
            if (TextUtils.isEmpty(msg)) {
                msg = HttpErrorHandler.getErrorMessage(context, exception);
            }
            
            ToastUtils.makeText(context, msg, ToastUtils.STYLE_ERROR).show();
        }
    }
}
