/*
 * Resend action that PhoneLoginHandler arms on code 2. It requests a new verification code,
 * passing the activity's showCountdown flag.
 */
package com.lanviria.hotel.view;

import com.lanviria.hotel.widget.ConfirmListener;

final class ResendConfirmListener implements ConfirmListener {
    final PhoneLoginHandler owner;

    ResendConfirmListener(PhoneLoginHandler phoneLoginHandler) {
        this.owner = phoneLoginHandler;
    }

    @Override
    public final boolean onRetry() {
        this.owner.activity.sendVerifyCode(this.owner.activity.showCountdown);
        return false;
    }
}
