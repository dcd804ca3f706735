/*
 * Sends the SMS request for the activity's phone number. It closes the dialog, then queues a
 * SendSmsTask whose result is handled by SendSmsCallback.
 */
package com.lanviria.hotel.view;

import com.lanviria.hotel.task.SendSmsTask;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.widget.CustomAlertDialog;

final class SendSmsRunnable implements Runnable {
    final PhoneLoginCommitActivity activity;
    final CustomAlertDialog dialog;

    SendSmsRunnable(PhoneLoginCommitActivity phoneLoginCommitActivity, CustomAlertDialog customAlertDialog) {
        this.activity = phoneLoginCommitActivity;
        this.dialog = customAlertDialog;
    }

    @Override
    public final void run() {
        // The dialog is dismissed before the task starts, so it closes even if the task later
        // fails.
        this.dialog.dismiss();
        SendSmsTask sendSmsTask = new SendSmsTask(this.activity, this.activity.phone);
        sendSmsTask.setTaskCallback(new SendSmsCallback(this));
        TaskExecutor.ensureStarted();
        TaskExecutor.execute(sendSmsTask);
    }
}
