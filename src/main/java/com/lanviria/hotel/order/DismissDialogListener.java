/*
 * Dialog button handler that only dismisses the clicked dialog, leaving the detail activity and
 * its order untouched.
 */
package com.lanviria.hotel.order;

import android.content.DialogInterface;

import com.lanviria.hotel.widget.DialogClickListener;

/**
 * Dialog监听
 *
 */
final class DismissDialogListener extends DialogClickListener {

    final OrderDetailActivity activity;


    DismissDialogListener(OrderDetailActivity orderdetailactivity) {
        activity = orderdetailactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }

}
