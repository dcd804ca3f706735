/*
 * Uploads an order to the service, either as a background task or through the static uploadOrder.
 */
package com.lanviria.hotel.order;

import com.lanviria.hotel.model.Order;
import com.lanviria.hotel.model.UploadOrderResult;
import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.utility.Logger;

public final class OrderUploadTask extends BaseTask {

    Order order;

    protected OrderUploadTask() {
        super(null);
    }

    @Override
    protected final Object doInBackground() {
        return uploadOrder(order);
    }

    public static UploadOrderResult uploadOrder(Order order) {
        // Tries up to three times, pausing 100 ms after each failed attempt. An interrupted pause
        // is only printed and the loop goes on, and null is returned once all three attempts have
        // thrown.
        for (int i = 0; i < 3; ++i) {
            try {
                return ServiceApi.uploadOrder(order);
            } catch (Exception ex) {
                Logger.debug("UploadOrderTask", ex.toString());
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
