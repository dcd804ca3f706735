/*
 * Runs on the Looper of the thread that created it and turns messages from the picture-code
 * callbacks into changes on the AuthPic screen. What 1 carries a picture URL in obj, which is
 * loaded into the image view before the progress bar is hidden. What 2 carries text that is shown
 * as a short toast.
 */
package com.lanviria.hotel.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanviria.hotel.utility.Logger;
import com.lanviria.hotel.widget.ToastUtils;

final class AuthPicHandler extends Handler {
    final AuthPic authPicActivity;

    AuthPicHandler(AuthPic authPicActivity) {
        this.authPicActivity = authPicActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1:
            Logger.debug("SystemDis", "Height:" + authPicActivity.getWindowManager().getDefaultDisplay().getHeight() + "Width" + authPicActivity.getWindowManager().getDefaultDisplay().getWidth());
            authPicActivity.authPicView.setImageUrl(msg.obj.toString());
            authPicActivity.progressBar.setVisibility(View.GONE);
            break;

        case 2:
            ToastUtils.makeText(authPicActivity, msg.obj.toString(), ToastUtils.LENGTH_SHORT).show();
            break;

        default:
            break;
        }
    }
}
