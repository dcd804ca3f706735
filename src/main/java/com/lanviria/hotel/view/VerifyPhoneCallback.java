/*
 * Handles the result of the phone verification request on the AuthPic screen. A null result goes
 * to HttpErrorHandler together with the exception. A stat other than 1 shows the server message as
 * a toast, and stat 1 is split on validateCode below.
 */
package com.lanviria.hotel.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.lanviria.hotel.http.exception.HttpErrorHandler;
import com.lanviria.hotel.protocol.model.VerifyPhone;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;
import com.lanviria.hotel.utility.ActivityTransition;
import com.lanviria.hotel.widget.ToastUtils;

final class VerifyPhoneCallback implements TaskCallback {
    final AuthPic authPicActivity;

    VerifyPhoneCallback(AuthPic authPicActivity) {
        this.authPicActivity = authPicActivity;
    }

    @Override
    public final void onTaskResult(Object result, BaseTask caller, Exception exception) {
        VerifyPhone stateResult = (VerifyPhone) result;
        if (stateResult != null) {
            // With stat 1, a wrong answer reloads the picture and keeps the screen open; a right one
            // opens the commit screen and finishes this one.
            if (stateResult.getStat() == 1) {
                // A validateCode of "1" is the wrong-answer case: its message is posted as what 2
                // to show a toast, and a new picture is requested. A null or any other value
                // counts as correct.
                if (stateResult.validateCode != null && "1".equals(stateResult.validateCode)) {
                    Message.obtain(authPicActivity.handler, 2, stateResult.getMsg()).sendToTarget();
                    authPicActivity.loadAuthPic();
                }
                else {
                    Intent intent = new Intent(authPicActivity, PhoneLoginCommitActivity.class);
                    Bundle bundle = new Bundle();
                    // The commit screen receives the phone number, a flag saying the picture check
                    // passed, and whether this is a phone update.
                    bundle.putString("phone", authPicActivity.phoneNum);
                    bundle.putBoolean("AuthPicRight", true);
                    bundle.putBoolean("UpDatePhone", authPicActivity.updatePhone);
                    intent.putExtras(bundle);
                    authPicActivity.startActivity(intent);
                    // finish follows startActivity, so this screen is dropped once the commit
                    // screen has been started, and slideRight runs after both.
                    authPicActivity.finish();
                    ActivityTransition.slideRight(authPicActivity);
                }
            }
            else {
                ToastUtils.showToast(authPicActivity, stateResult.getMsg());
            }
        }
        else {
            HttpErrorHandler.handle(authPicActivity, exception);
        }
    }
}
