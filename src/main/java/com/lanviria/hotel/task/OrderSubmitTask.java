/*
 * Wraps one Order fixed at construction and returns ServiceApi.translateOrder's reply for it as
 * the task result, with no checks of its own.
 */
package com.lanviria.hotel.task;

import android.content.Context;

import com.lanviria.hotel.model.Order;
import com.lanviria.hotel.protocol.ServiceApi;

/**
 * 提交订单前换取网页下单的动作(/order/v1/translate)
 */
public final class OrderSubmitTask extends BaseTask {
    private final Order order;

    public OrderSubmitTask(Context context, Order order) {
        super(context);
        this.order = order;
    }

    @Override
    protected final Object doInBackground() {
        return ServiceApi.translateOrder(order);
    }
}
