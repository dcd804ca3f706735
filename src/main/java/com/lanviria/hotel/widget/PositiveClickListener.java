/*
 * Turns a click on the dialog's positive button into listener.onClick(dialog, 0); it does not
 * dismiss the dialog, and the listener must be non-null.
 */
package com.lanviria.hotel.widget;

import android.view.View;

final class PositiveClickListener implements View.OnClickListener {
    final CustomAlertDialog dialog;
    final DialogClickListener listener;

    PositiveClickListener(CustomAlertDialog dialog,
            DialogClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        this.listener.onClick(this.dialog, 0);
    }
}
