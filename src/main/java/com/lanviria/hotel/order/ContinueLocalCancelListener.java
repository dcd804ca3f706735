/*
 * Negative button of the CancelOrderTask confirm dialog. It only dismisses the dialog, so no task
 * starts and the order stays as it was.
 */
package com.lanviria.hotel.order;

import android.content.DialogInterface;

import com.lanviria.hotel.widget.DialogClickListener;

final class ContinueLocalCancelListener extends DialogClickListener {
    final OrderDetailActionListener parent;

    ContinueLocalCancelListener(OrderDetailActionListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
