/*
 * Receives the result of the picture-code URL request and hands it on as messages to the AuthPic
 * handler, so the view changes happen on the handler's thread and not in this callback.
 */
package com.lanviria.hotel.view;

import android.os.Message;
import android.text.TextUtils;

import com.lanviria.hotel.http.exception.HttpErrorHandler;
import com.lanviria.hotel.protocol.model.AuthPicUrl;
import com.lanviria.hotel.task.BackgroundResultCallback;

final class AuthPicUrlCallback implements BackgroundResultCallback {
    final AuthPic authPicActivity;

    AuthPicUrlCallback(AuthPic authPicActivity) {
        this.authPicActivity = authPicActivity;
    }

    @Override
    public final void onTaskResult(Object result, Exception exception) {
        AuthPicUrl authPicUrl = (AuthPicUrl) result;
        // Stat 1 with a non-empty codeUrl posts what 1. Stat 1 with no URL posts nothing, so the
        // progress bar stays as it is. Any other result posts what 2 only when an exception came
        // with it.
        if (authPicUrl != null && authPicUrl.getStat() == 1) {
            if (authPicUrl.result != null && !TextUtils.isEmpty(authPicUrl.result.codeUrl)) {
                Message.obtain(authPicActivity.handler, 1, authPicUrl.result.codeUrl).sendToTarget();
            }
        }
        else if (exception != null) {
            Message.obtain(authPicActivity.handler, 2, HttpErrorHandler.getErrorMessage(authPicActivity, exception)).sendToTarget();
        }
    }
}
