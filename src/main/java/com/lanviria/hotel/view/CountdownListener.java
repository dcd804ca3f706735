/*
 * Records each countdown tick on PhoneLoginCommitActivity. At tick value 1, it queues message code
 * 2 for one second later, which PhoneLoginHandler uses to arm the resend button, and it starts the
 * activity's timer.
 */
package com.lanviria.hotel.view;

import android.os.Message;

import com.lanviria.hotel.widget.CountdownCallback;

final class CountdownListener implements CountdownCallback {
    final PhoneLoginCommitActivity activity;

    CountdownListener(PhoneLoginCommitActivity phoneLoginCommitActivity) {
        this.activity = phoneLoginCommitActivity;
    }

    @Override
    public final void onCountdown(int i) {
        this.activity.currentSecond = i;
        if (i == 1) {
            Message obtain = Message.obtain();
            obtain.what = 2;
            this.activity.handler.sendMessageDelayed(obtain, 1000);
            PhoneLoginCommitActivity.startTimer(this.activity);
        }
    }
}
