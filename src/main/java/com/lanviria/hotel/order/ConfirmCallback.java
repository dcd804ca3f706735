/*
 * Opens the order confirmation screen after verification, passing the flow's activity, order,
 * hotel, server parameter map and the original action parameters. When isShowConfirmActivity is
 * false it does nothing.
 */
package com.lanviria.hotel.order;

import com.lanviria.hotel.model.ActionParam;
import com.lanviria.hotel.model.Hotel;
import com.lanviria.hotel.model.Order;

import java.util.HashMap;

final class ConfirmCallback implements BookingCallback {

    final BookingFlow outer;
    final ActionParam param;

    ConfirmCallback(BookingFlow outer, ActionParam param) {
        this.outer = outer;
        this.param = param;
    }

    @Override
    public final void onConfirm(Order order, Hotel hotel,
        HashMap<String, Object> paramsMap, boolean isShowConfirmActivity) {
        if (isShowConfirmActivity) {
            OrderConfirmActivity.start(outer.activity, order, hotel, paramsMap,
                param);
        }
    }

}
