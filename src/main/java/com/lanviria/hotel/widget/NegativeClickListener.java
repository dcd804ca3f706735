/*
 * Turns a click on the dialog's negative button into listener.onClick(dialog, 1); it does not
 * dismiss the dialog, and the listener must be non-null.
 */
package com.lanviria.hotel.widget;

import android.view.View;

final class NegativeClickListener implements View.OnClickListener {
    final CustomAlertDialog dialog;
    final DialogClickListener listener;

    NegativeClickListener(CustomAlertDialog dialog,
            DialogClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        this.listener.onClick(this.dialog, 1);
    }
}
