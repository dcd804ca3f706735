/*
 * On tap, asks PhoneLoginCommitActivity to send a fresh verification code, passing false, whereas
 * ResendConfirmListener passes the activity's showCountdown flag.
 */
package com.lanviria.hotel.view;

import android.view.View;

final class CodeResetClickListener implements View.OnClickListener {
    final PhoneLoginCommitActivity activity;

    private CodeResetClickListener(PhoneLoginCommitActivity phoneLoginCommitActivity) {
        this.activity = phoneLoginCommitActivity;
    }

    CodeResetClickListener(PhoneLoginCommitActivity phoneLoginCommitActivity, byte b) {
        this(phoneLoginCommitActivity);
    }

    @Override
    public final void onClick(View view) {
        this.activity.sendVerifyCode(false);
    }
}
