/*
 * Counts countdownSeconds down once per run on the timer's own thread; UI work goes through the
 * activity's handler.
 */
package com.lanviria.hotel.view;

import android.os.Message;

import java.util.TimerTask;

final class CountdownTimerTask extends TimerTask {
    final PhoneLoginCommitActivity activity;

    CountdownTimerTask(PhoneLoginCommitActivity phoneLoginCommitActivity) {
        this.activity = phoneLoginCommitActivity;
    }

    @Override
    public final void run() {
        this.activity.countdownSeconds--;
        // At zero, any pending code-2 message is dropped, code 1 is sent to end the countdown, and
        // the timer stops.
        if (this.activity.countdownSeconds == 0) {
            this.activity.handler.removeMessages(2);
            Message obtain = Message.obtain(this.activity.handler);
            obtain.what = 1;
            obtain.sendToTarget();
            this.activity.countdownTimer.cancel();
        }
    }
}
