/*
 * Runs countdown steps for PhoneLoginCommitActivity on the handler's thread. Code 1 from
 * CountdownTimerTask ends the countdown, and code 2 from CountdownListener arms the countdown
 * button to resend. Other codes are ignored.
 */
package com.lanviria.hotel.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanviria.hotel.utility.Logger;

final class PhoneLoginHandler extends Handler {
    final PhoneLoginCommitActivity activity;

    PhoneLoginHandler(PhoneLoginCommitActivity phoneLoginCommitActivity) {
        this.activity = phoneLoginCommitActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                Logger.debug("commit", "time== 0");
                // The manual-send text appears only when the send button text is exactly two
                // characters long.
                if (this.activity.sendText.getText().toString().length() == 2) {
                    this.activity.sendManualText.setVisibility(View.VISIBLE);
                }
                this.activity.onCountdownFinished();
                return;
            case 2:
                this.activity.countdownButton.setBackgroundResource(R.drawable.resendsms_selecter);
                this.activity.countdownButton.setConfirmListener(new ResendConfirmListener(this));
                return;
            default:
                return;
        }
    }
}
