/*
 * Merges a successful web-flow order query into the detail page's order. It applies the status,
 * copies the whole result map into the web order info and fills the client pay countdown. The
 * order is then saved to LocalOrderDatabase when local, or uploaded otherwise. A code other than 1
 * or a null map changes nothing.
 */
package com.lanviria.hotel.order;

import com.lanviria.hotel.webhacker.DialogActionCallback;
import com.lanviria.hotel.webhacker.WebFlowTask;
import com.lanviria.hotel.webhacker.storage.LocalOrderDatabase;

import java.util.Map;

/**
 * 订单查询监听
 */
final class OrderDetailQueryCallback implements DialogActionCallback {

    final OrderDetailActivity activity;

    OrderDetailQueryCallback(OrderDetailActivity orderdetailactivity) {
        activity = orderdetailactivity;
    }

    @Override
    public final void onDialogAction(Map<String, Object> map, WebFlowTask webflowtask, int code) {
        if (code == 1 && map != null) {
            OrderHelper.applyQueryStatus(activity.order, map);
            activity.order.getWebOrderInfo().putAll(map);
            OrderHelper.fillClientPayCountdown(activity.order);
            if (activity.order.isLocalOrder()) {
                LocalOrderDatabase.getInstance(activity).update(activity.order);
            } else {
                OrderUploadTask.uploadOrder(activity.order);
            }
        }
    }
}
