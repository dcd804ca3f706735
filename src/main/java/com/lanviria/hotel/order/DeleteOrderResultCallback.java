/*
 * Applies the server reply to a delete request made from the order list. A null reply is treated
 * as a request failure and its exception goes to HttpErrorHandler. A stat of 1 removes the order
 * from the shown list, and any other stat shows the server message or a generic retry text.
 */
package com.lanviria.hotel.order;

import android.text.TextUtils;

import com.lanviria.hotel.http.exception.HttpErrorHandler;
import com.lanviria.hotel.model.BaseModel;
import com.lanviria.hotel.model.Order;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;
import com.lanviria.hotel.widget.ToastUtils;

import java.util.ArrayList;

final class DeleteOrderResultCallback implements TaskCallback {

    final OrderListActivity activity;
    final Order order;

    DeleteOrderResultCallback(OrderListActivity activity, Order order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public final void onTaskResult(Object item, BaseTask task, Exception e) {
        BaseModel baseModel = (BaseModel) item;
        if (baseModel != null) {
            if (baseModel.getStat() == 1) {
                ToastUtils.makeText(activity, "删除订单成功", ToastUtils.LENGTH_LONG).show();

                // The removal matches entries through Order.equals against the order captured at
                // click time. If the stored list is null the success toast still shows, but
                // nothing is removed or refreshed.
                ArrayList<Order> orders = activity.orderListResult.getOrders();
                if (orders != null) {
                    orders.remove(order);
                    activity.adapter.notifyDataSetChanged();
                }
            } else if (!TextUtils.isEmpty(baseModel.getMsg())) {
                ToastUtils.makeText(activity, baseModel.getMsg(), ToastUtils.LENGTH_SHORT).show();
            } else {
                ToastUtils.makeText(activity,
                        "出现错误，请稍后重试", ToastUtils.LENGTH_LONG).show();
            }
        } else {
            HttpErrorHandler.handle(activity, e);
        }
    }
}
