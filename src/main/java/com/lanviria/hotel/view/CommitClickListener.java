/*
 * Chooses what the commit button does on PhoneLoginCommitActivity.
 */
package com.lanviria.hotel.view;

import android.view.View;

final class CommitClickListener implements View.OnClickListener {
    final PhoneLoginCommitActivity activity;

    CommitClickListener(PhoneLoginCommitActivity phoneLoginCommitActivity) {
        this.activity = phoneLoginCommitActivity;
    }

    @Override
    public final void onClick(View view) {
        // The screen closes when the picture check has not passed, or when the send button text is
        // exactly three characters after trimming; otherwise the phone input is shown.
        if (!this.activity.authPicPassed || this.activity.sendText.getText().toString().trim().length() == 3) {
            this.activity.finishSelf();
        } else {
            this.activity.showPhoneInput();
        }
    }
}
