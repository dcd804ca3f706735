/*
 * Wraps one order's verify call in a BaseTask; passing msg turns on a progress dialog with that
 * text, and exceptions from the call reach the TaskCallback instead of a result.
 */
package com.lanviria.hotel.order;

import android.content.Context;

import com.lanviria.hotel.model.Order;
import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.task.BaseTask;

/**
 * Background task whose result is whatever the service's verifyOrder returns for the given order.
 */
public final class VerifyOrderTask extends BaseTask {

    Order order;

    public VerifyOrderTask(Context context, String msg, Order order) {
        super(context, msg);
        this.order = order;
    }

    @Override
    protected final Object doInBackground() {
        return ServiceApi.verifyOrder(order);
    }

}
