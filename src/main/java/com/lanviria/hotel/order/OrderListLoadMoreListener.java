/*
 * Loads the next page when the load-more footer is tapped and hasMore is true. It sets loadMode to
 * TAP so the result is appended. When hasMore is false it only shows the no-more-orders toast.
 */
package com.lanviria.hotel.order;

import android.view.View;

import com.lanviria.hotel.widget.ToastUtils;

final class OrderListLoadMoreListener implements View.OnClickListener {

    final OrderListActivity activity;

    OrderListLoadMoreListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.hasMore == true) {
            activity.loadMode = OrderListRefreshMode.TAP;

            activity.loadOrders(true);
        } else {
            ToastUtils.makeText(activity, "您没有更多订单了", ToastUtils.LENGTH_LONG).show();
        }
    }
}
