/*
 * Handles the server reply to a cancel-order request from the detail page. A reply with stat 1
 * marks the order cancelled in memory, switches the action button to delete and hands the task's
 * progress dialog to a fresh status query. Any other reply, or a missing result, closes that
 * dialog, and network errors are routed through HttpErrorHandler first.
 */
package com.lanviria.hotel.order;

import com.lanviria.hotel.model.BaseModel;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;
import com.lanviria.hotel.http.exception.HttpErrorHandler;
import com.lanviria.hotel.widget.ToastUtils;

/**
 * 取消订单网络返回监听
 *
 */
final class OrderCancelCallback implements TaskCallback {

    final OrderDetailActivity activity;

    OrderCancelCallback(OrderDetailActivity orderdetailactivity) {
        activity = orderdetailactivity;
    }

    @Override
    public final void onTaskResult(Object result, BaseTask basetask, Exception exception) {
        BaseModel cancelresult = (BaseModel) result;
        if (cancelresult != null) {
            if (cancelresult.getStat() == 1) {
                ToastUtils.makeText(activity, "订单已取消~", ToastUtils.STYLE_INFO).show();
                activity.statusText.setText("已取消");
                activity.actionButton.setText("删除订单");
                activity.order.setStatus(1);
                activity.order.setStatusDesc("已取消");
                activity.orderChanged = true;
                // The progress dialog is passed on rather than dismissed, so the same dialog stays
                // up while the status is re-queried.
                activity.queryOrderWithCallback(activity.order.getOrderId(), "正在刷新订单状态...", basetask.getProgressDialog(), false);
            } else {
                if (basetask.getProgressDialog() != null) {
                    basetask.getProgressDialog().dismiss();
                }

            }
        } else {
            HttpErrorHandler.handle(activity, exception);
            if (basetask.getProgressDialog() != null) {
                basetask.getProgressDialog().dismiss();
            }
        }
    }

}
