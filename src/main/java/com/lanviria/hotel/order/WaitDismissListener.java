/*
 * Handles the "稍候" button of the cancel-failure dialog from OrderCancelConfirmCallback. It only
 * dismisses the dialog, leaving the order and the page as they are.
 */
package com.lanviria.hotel.order;

import android.content.DialogInterface;

import com.lanviria.hotel.widget.DialogClickListener;

final class WaitDismissListener extends DialogClickListener{


    final OrderCancelConfirmCallback callback;

    WaitDismissListener(OrderCancelConfirmCallback orderCancelConfirmCallback) {
        super();
        callback = orderCancelConfirmCallback;

    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
