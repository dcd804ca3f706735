package com.lanviria.hotel.order;

import com.lanviria.hotel.model.OrderCreateInfo;
import com.lanviria.hotel.webhacker.TaskResultCallback;
import com.lanviria.hotel.task.BaseTask;
import de.greenrobot.event.EventBus;

import java.util.Map;

final class OrderConfirmSuccessCallback implements TaskResultCallback {
    final OrderEvent orderEvent;
    final OrderConfirmCallback callback;

    OrderConfirmSuccessCallback(OrderConfirmCallback orderconfirmcallback, OrderEvent orderevent) {
        callback = orderconfirmcallback;
        orderEvent = orderevent;
    }

    /**
     * Ignores the query result and code. Once an order_id was obtained, submission counts as
     * successful: the event is published with success true, then the success screen opens with status 0.
     */
    @Override
    public final void onResult(Map<String, Object> map, BaseTask basetask, int code, String message) {
        orderEvent.success = true;
        EventBus.getDefault().post(orderEvent);
        OrderCreateInfo ordercreateinfo = new OrderCreateInfo();
        ordercreateinfo.setStatus(0);
        callback.activity.onOrderCreated(ordercreateinfo);
    }
}
