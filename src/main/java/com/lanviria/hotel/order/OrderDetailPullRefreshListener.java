package com.lanviria.hotel.order;

import android.widget.ScrollView;

import com.lanviria.hotel.widget.PullToRefresh.OnRefreshListener;
import com.lanviria.hotel.widget.PullToRefresh.PullToRefreshBase;

/**
 * 订单刷新监听
 *
 */
final class OrderDetailPullRefreshListener implements
        OnRefreshListener<ScrollView> {
    final OrderDetailActivity activity;

    OrderDetailPullRefreshListener(OrderDetailActivity orderdetailactivity) {
        activity = orderdetailactivity;
    }

    /**
     * Does nothing while no order is loaded. Booking type 0 syncs with the brand site; any
     * other type queries the server by order id.
     */
    @Override
    public final void onRefresh(PullToRefreshBase<ScrollView> pulltorefreshbase) {
        if (activity.order != null)
            if (activity.order.getBookingType() == 0) {
                activity.syncOrderStatus(false, true);
            } else {
                activity.queryOrder(activity.order.getOrderId(), false);
            }
    }
}
