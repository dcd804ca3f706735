/*
 * Keeps the order id from construction and fetches that order's detail on a BaseTask, which also
 * receives the message. The id field is package-visible and not final.
 */
package com.lanviria.hotel.order;

import android.content.Context;

import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.task.BaseTask;

/**
 * Fetches an order's detail off the main thread. The result is ServiceApi's order detail for the
 * given order id.
 */
public final class LoadOrderDetailTask extends BaseTask {

    String orderId;

    @Override
    protected final Object doInBackground() {
        return ServiceApi.getOrderDetail(orderId);
    }

    public LoadOrderDetailTask(Context context, String message, String orderId) {
        super(context, message);
        this.orderId = orderId;
    }
}
