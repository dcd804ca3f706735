/*
 * Receives the result of the phone check started from PhoneLoginCommitActivity and drives that
 * activity's next step. A stat of 1 moves on. Any other stat shows the server's message. A missing
 * result goes to the shared HTTP error handler. Both failure paths clear the tip and record the
 * same analytics event. The callback reads the activity's phone, isUpdatePhone and tipText and
 * writes authPicPassed, so those must be ready before the check starts.
 */
package com.lanviria.hotel.view;

import android.content.Intent;

import com.lanviria.hotel.analytics.Analytics;
import com.lanviria.hotel.http.exception.HttpErrorHandler;
import com.lanviria.hotel.protocol.model.VerifyPhone;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;
import com.lanviria.hotel.utility.ActivityTransition;
import com.lanviria.hotel.widget.ToastUtils;

/**
 * Handles the phone check reply; success leads to either the picture check page or code entry.
 */
final class PhoneLoginVerifyCallback implements TaskCallback {
    final PhoneLoginCommitActivity activity;

    PhoneLoginVerifyCallback(PhoneLoginCommitActivity phoneLoginCommitActivity) {
        this.activity = phoneLoginCommitActivity;
    }

    @Override
    public final void onTaskResult(Object obj, BaseTask baseTask, Exception exception) {
        // The task is expected to return a VerifyPhone or null.
        VerifyPhone verifyPhone = (VerifyPhone) obj;
        if (verifyPhone != null) {
            if (verifyPhone.getStat() == 1) {
                // validateCode "1" sends the user to AuthPic with the phone number and update
                // flag, and closes this page.
                if ("1".equals(verifyPhone.validateCode)) {
                    Intent intent = new Intent(this.activity, AuthPic.class);
                    intent.putExtra("phoneNum", this.activity.phone);
                    intent.putExtra("UpDatePhone", this.activity.isUpdatePhone);
                    this.activity.startActivity(intent);
                    ActivityTransition.slideLeft(this.activity);
                    this.activity.finish();
                } else {
                    // Any other validateCode, null included, keeps the user on this page to type
                    // the code.
                    this.activity.showCodeInput();
                }
                // Set on both success paths, even after finish() was called.
                this.activity.authPicPassed = true;
                return;
            }
            // On a server failure the tip is cleared, the message is shown and
            // "loginphone_failure" is recorded.
            this.activity.tipText.setText("");
            ToastUtils.showToast(this.activity, verifyPhone.getMsg());
            Analytics.onEvent("loginphone_failure");
            return;
        }
        // A null result takes the same path, but the exception decides the message.
        this.activity.tipText.setText("");
        HttpErrorHandler.handle(this.activity, exception);
        Analytics.onEvent("loginphone_failure");
    }
}
