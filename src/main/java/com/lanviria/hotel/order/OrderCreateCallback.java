/*
 * Implements BookingCallback for the confirm screen.
 */
package com.lanviria.hotel.order;

import com.lanviria.hotel.model.Hotel;
import com.lanviria.hotel.model.Order;

import java.util.HashMap;

/**
 * The order verified again (another room count) replaces the confirm screen's order and values.
 */
final class OrderCreateCallback implements BookingCallback {

    final OrderConfirmActivity activity;

    OrderCreateCallback(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(Order order, Hotel hotel, HashMap<String, Object> paramsMap, boolean isShowConfirmActivity) {
        // Both fields must be set before bindOrderView, which redraws from them. The hotel and
        // isShowConfirmActivity arguments are ignored.
        activity.order = order;
        activity.queryParams = paramsMap;
        activity.bindOrderView();
    }
}
