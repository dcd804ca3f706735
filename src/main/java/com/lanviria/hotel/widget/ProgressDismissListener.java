/*
 * Runs when the progress dialog closes. DialogUtils is told first, then the dialog's current
 * BaseTask, if any, gets onDialogDismissed; any exception it throws is ignored so the dismissal
 * still completes.
 */
package com.lanviria.hotel.widget;

import android.content.DialogInterface;

final class ProgressDismissListener implements DialogInterface.OnDismissListener {
    final CustomProgressDialog dialog;

    ProgressDismissListener(CustomProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        DialogUtils.onDismissed(this.dialog);
        if (this.dialog.callback != null) {
            try {
                this.dialog.callback.onDialogDismissed();
            } catch (Exception e) {
                // nothing
            }
        }
    }
}
