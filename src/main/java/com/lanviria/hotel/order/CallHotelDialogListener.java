/*
 * Dialog button handler for the order detail page that dials the loaded order's tel400 number
 * through DensityUtils.callPhone and then dismisses the clicked dialog.
 */
package com.lanviria.hotel.order;

import android.content.DialogInterface;

import com.lanviria.hotel.utility.DensityUtils;
import com.lanviria.hotel.widget.DialogClickListener;

/**
 * 拨打酒店电话监听
 *
 */
final class CallHotelDialogListener extends DialogClickListener {

    final OrderDetailActivity activity;


    CallHotelDialogListener(OrderDetailActivity orderdetailactivity) {
        activity = orderdetailactivity;

    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // activity.order must be non-null when the button is pressed, since the number is read
        // from it at that moment.
        DensityUtils.callPhone(activity, activity.order.getTel400());
        dialoginterface.dismiss();
    }

}
