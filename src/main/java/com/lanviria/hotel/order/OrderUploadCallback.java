/*
 * Final step of order submission, run when query_order reports. It stamps the order with a
 * creation time and the brand rule, merges the reported status, and then uploads the order. A
 * successful upload replaces the order id with the server's inner id; otherwise the order is
 * flagged local and inserted into LocalOrderDatabase. The form groups are rebuilt from the result
 * in both cases.
 */
package com.lanviria.hotel.order;

import com.lanviria.hotel.model.UploadOrderResult;
import com.lanviria.hotel.view.HotelApp;
import com.lanviria.hotel.webhacker.DialogActionCallback;
import com.lanviria.hotel.webhacker.WebFlowTask;
import com.lanviria.hotel.webhacker.BrandUtil;
import com.lanviria.hotel.webhacker.storage.LocalOrderDatabase;
import com.lanviria.hotel.utility.HotelBoundsUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 上传订单入库
 *
 */
final class OrderUploadCallback implements DialogActionCallback {
    final OrderConfirmCallback callback;

    OrderUploadCallback(OrderConfirmCallback orderconfirmcallback) {
        callback = orderconfirmcallback;
    }

    /**
     * Runs when query_order reports. The creation time and brand rule are stamped whatever the
     * outcome; the reported status and the flow's map are taken only on code 1 with a non-null map.
     */
    @Override
    public final void onDialogAction(Map<String, Object> map, WebFlowTask webflowtask, int code) {
        // The timestamp uses the pattern yyyy-MM-dd HH:mm:ss in the device's default time zone.
        callback.activity.order.getWebOrderInfo().put("client_ordercreatetime", (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date()));
        callback.activity.order.getWebOrderInfo().put("rule", BrandUtil.getRule(BrandUtil.getBrandId(HotelBoundsUtils.getGroupIdByHid(callback.activity.order.getHid()))));
        if (map != null && code == 1) {
            OrderHelper.applyQueryStatus(callback.activity.order, map);
            callback.activity.order.getWebOrderInfo().putAll(map);
            OrderHelper.fillClientPayCountdown(callback.activity.order);
        }
        UploadOrderResult uploadResult = OrderUploadTask.uploadOrder(callback.activity.order);
        // A null result or any stat other than 1 counts as a failed upload.
        if (uploadResult != null && uploadResult.getStat() == 1) {
            callback.activity.order.setOrderId(uploadResult.getInnerId());
        } else {
            // The flag is set before the insert, so the object handed to the database already
            // carries it.
            callback.activity.order.setLocalOrder(true);
            LocalOrderDatabase.getInstance(HotelApp.getInstance()).insert(callback.activity.order);
        }
        OrderFormBuilder.buildOrderInfoGroups(callback.activity.order);
    }

}
