package com.lanviria.hotel.order;

import android.text.TextUtils;
import android.view.View;

import com.lanviria.hotel.model.Order;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;
import com.lanviria.hotel.http.exception.HttpErrorHandler;
import com.lanviria.hotel.widget.ToastUtils;

final class OrderLoadCallback implements TaskCallback {

    final OrderDetailActivity activity;

    OrderLoadCallback(OrderDetailActivity orderdetailactivity) {
        activity = orderdetailactivity;
    }

    @Override
    public final void onTaskResult(Object result, BaseTask basetask, Exception exception) {
        Order order = (Order) result;
        // The pull indicator is completed first on every path.
        activity.contentScroll.setRefreshing(false);
        if (order != null) {
            if (order.getStat() == 1) {
                activity.order = order;
                activity.orderChanged = true;
                activity.fillOrderForm();
                // Every load redraws the page (a web order's sync or cancel ends in one); with no
                // queryTask yet, a web order is synced once.
                activity.refreshView(true);
                if (activity.queryTask == null) {
                    activity.syncOrderStatus(true, false);
                }
            } else {
                String message = order.getMsg();
                if (TextUtils.isEmpty(message)) {
                    message = "查询失败";
                }
                ToastUtils.makeText(activity, message, ToastUtils.STYLE_INFO).show();
                // The toast always appears; the error panel with retry replaces
                // the content only when it is not yet visible.
                if (activity.contentView.getVisibility() != View.VISIBLE) {
                    activity.detailNetContainer.showError(message, new RetryClickListener(activity));
                }
            }
        } else {
            // A null result is a request failure. The text from HttpErrorHandler is shown with a
            // retry.
            String errorMessage = HttpErrorHandler.handle(activity, exception);
            activity.detailNetContainer.showError(errorMessage, new RetryClickListener(activity));
        }
    }

}
