/*
 * Reacts to the order refresh web flow on the detail page. A failure toasts its message unless
 * silent and stops the pull-to-refresh indicator. A success redraws a local order from memory, or
 * re-queries a server order by id.
 */
package com.lanviria.hotel.order;

import android.text.TextUtils;

import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.webhacker.TaskResultCallback;
import com.lanviria.hotel.widget.ToastUtils;

import java.util.Map;

/**
 * 订单刷新RefreshCallback
 *
 */
final class OrderRefreshCallback implements TaskResultCallback {


    final OrderDetailActivity activity;
    /**
     * When true, a failed refresh skips its error toast but still stops the indicator.
     */
    boolean silent;

    public OrderRefreshCallback(OrderDetailActivity orderdetailactivity, boolean flag) {


        silent = false;
        activity = orderdetailactivity;
        silent = flag;
    }

    @Override
    public final void onResult(Map<String, Object> map, BaseTask basetask, int code, String message) {
        if (code != 1) {
            // An empty or null message falls back to a generic refresh-failed text.
            if (TextUtils.isEmpty(message)) {
                message = "刷新订单失败，请稍后重试~";
            }
            if (!silent) {
                ToastUtils.makeText(activity, message, ToastUtils.STYLE_ALERT).show();
            }
            activity.contentScroll.setRefreshing(false);
        } else {
            // Local orders are redrawn from memory (status line and form), and an error becomes a toast.
            // Server orders are re-queried without completing the indicator here.
            if (activity.order.isLocalOrder()) {
                activity.contentScroll.setRefreshing(false);
                activity.orderChanged = true;
                try {
                    activity.refreshView(false);
                } catch (Exception exception) {
                    ToastUtils.makeText(activity, "程序出错，请稍后重试~", ToastUtils.STYLE_ALERT).show();
                }
            } else {

                activity.queryOrder(activity.order.getOrderId(), false);

            }
        }
    }


}
