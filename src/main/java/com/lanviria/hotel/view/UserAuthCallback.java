/*
 * Completes phone login with the auth result. Failure closes the task's progress dialog and
 * reports why. Success stores the token in AppConfig and posts a LoginEvent.
 */
package com.lanviria.hotel.view;

import android.text.TextUtils;

import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.http.exception.HttpErrorHandler;
import com.lanviria.hotel.model.UserAuthResult;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;
import com.lanviria.hotel.widget.ToastUtils;

import de.greenrobot.event.EventBus;

final class UserAuthCallback implements TaskCallback {
    final PhoneLoginCommitActivity activity;

    UserAuthCallback(PhoneLoginCommitActivity phoneLoginCommitActivity) {
        this.activity = phoneLoginCommitActivity;
    }

    @Override
    public final void onTaskResult(Object obj, BaseTask baseTask, Exception exception) {
        UserAuthResult userAuthResult = (UserAuthResult) obj;
        // A stat of 1 is not enough: a null or empty token also counts as failure.
        if (userAuthResult == null || userAuthResult.getStat() != 1 || TextUtils.isEmpty(userAuthResult.getToken())) {
            baseTask.getProgressDialog().dismiss();
            if (exception != null) {
                HttpErrorHandler.handle(this.activity, exception);
                return;
            }
            // When there is no exception and no server message, including a null result, the text
            // falls back to the unknow_exception string.
            String msg = userAuthResult != null ? userAuthResult.getMsg() : "";
            if (TextUtils.isEmpty(msg)) {
                msg = this.activity.getResources().getString(R.string.unknow_exception);
            }
            ToastUtils.makeText(this.activity, msg, ToastUtils.STYLE_INFO).show();
            return;
        }
        ToastUtils.makeText(this.activity, "登录成功~", ToastUtils.STYLE_INFO).show();
        // When retryCount is 1, the progress dialog stays open and is handed to the activity as
        // loadingDialog; otherwise it is closed.
        if (this.activity.retryCount != 1) {
            baseTask.getProgressDialog().dismiss();
        } else {
            this.activity.loadingDialog = baseTask.getProgressDialog();
        }
        // The token is saved before the event is posted.
        AppConfig.setToken(userAuthResult.getToken());
        // Posts LoginEvent(true) on the default EventBus.
        EventBus.getDefault().post(new LoginEvent(true));
    }
}
