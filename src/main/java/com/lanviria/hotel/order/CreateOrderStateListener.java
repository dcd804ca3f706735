/*
 * Writes the order id that a web flow reports back into the confirm screen's order.
 */
package com.lanviria.hotel.order;

import com.lanviria.hotel.webhacker.DialogActionCallback;
import com.lanviria.hotel.webhacker.WebFlowTask;

import java.util.Map;

/**
 * Worker-side end of create_order: the brand site's order number goes into the order, and into its web
 * info, which the query_order flow that follows is given.
 */
final class CreateOrderStateListener implements DialogActionCallback {

    final OrderConfirmActivity activity;

    CreateOrderStateListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDialogAction(Map<String, Object> result, WebFlowTask task, int code) {
        // Only code 1 with a non-null order_id counts; any other code or a missing id leaves the
        // order unchanged. toString accepts a number as well as a string, so 12345 becomes
        // "12345".
        if (code == 1 && result != null && result.get("order_id") != null) {
            String orderId = result.get("order_id").toString();
            activity.order.setOutOid(orderId);
            activity.order.getWebOrderInfo().put("order_id", orderId);
        }
    }
}
