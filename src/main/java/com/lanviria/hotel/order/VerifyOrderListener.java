/*
 * Handles the result of a VerifyOrderTask for the confirm screen.
 */
package com.lanviria.hotel.order;

import com.lanviria.hotel.http.exception.HttpErrorHandler;
import com.lanviria.hotel.model.OrderVerifyInfo;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;
import com.lanviria.hotel.widget.ToastUtils;

/**
 * The backend's check of an order with another room count: on stat 1 that order and its check replace
 * the confirm screen's, otherwise the message is shown.
 */
final class VerifyOrderListener implements TaskCallback {

    final OrderConfirmActivity activity;

    VerifyOrderListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTaskResult(Object result, BaseTask task, Exception e) {
        // A null result means the task failed, so e goes to HttpErrorHandler; a result of any
        // other type makes the cast throw.
        OrderVerifyInfo info = (OrderVerifyInfo) result;
        if (info == null) {
            HttpErrorHandler.handle(activity, e);
        } else if (info.getStat() == 1) {
            activity.verifyInfo = info;
            // The order comes from the task, not from the result, so task must be a
            // VerifyOrderTask. verifyInfo and order are both set before bindOrderView redraws from
            // them.
            activity.order = ((VerifyOrderTask) task).order;
            activity.bindOrderView();
        } else {
            ToastUtils.showToast(activity, info.getMsg());
        }
    }
}
