package com.lanviria.hotel.order;

import android.content.Context;

import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.task.BaseTask;

/**
 * Fetches an order's detail off the main thread. The result is ServiceApi's order detail for the
 * given parameter.
 */
public final class ProtocolRequestTask extends BaseTask {

    String requestParam;

    @Override
    protected final Object doInBackground() {
        return ServiceApi.getOrderDetail(requestParam);
    }

    public ProtocolRequestTask(Context context, String message, String param) {
        super(context, message);
        this.requestParam = param;
    }
}
