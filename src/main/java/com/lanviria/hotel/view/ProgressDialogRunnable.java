/*
 * Creates and shows the progress dialog for a HotelSearchTask and stores it on the task, so that
 * onPostExecute can dismiss it; the task is also handed to the dialog.
 */
package com.lanviria.hotel.view;

import com.lanviria.hotel.widget.CustomProgressDialog;

final class ProgressDialogRunnable implements Runnable
{
    final HotelSearchTask task;

    ProgressDialogRunnable(HotelSearchTask task) {
        super();
        this.task = task;
    }

    public final void run() {
        this.task.progressDialog = new CustomProgressDialog(this.task.activity, "正在查找酒店...", this.task);
        this.task.progressDialog.show();
    }
}
