/*
 * Handles the "立即致电" button of the cancel-failure dialog built by OrderCancelConfirmCallback. It
 * dials the order's tel400 number through the detail activity reached via that callback, then
 * dismisses the dialog.
 */
package com.lanviria.hotel.order;

import android.content.DialogInterface;

import com.lanviria.hotel.utility.DensityUtils;
import com.lanviria.hotel.widget.DialogClickListener;

final class CallHotelCancelListener extends DialogClickListener {

    /**
     * The activity and order are read through this field at click time, not copied at
     * construction.
     */
    final OrderCancelConfirmCallback callback;

    CallHotelCancelListener(OrderCancelConfirmCallback orderCancelConfirmCallback) {
        super();
        callback = orderCancelConfirmCallback;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        DensityUtils.callPhone(callback.activity, callback.activity.order.getTel400());
        dialoginterface.dismiss();
    }

}
