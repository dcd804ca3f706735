/*
 * Starts a pull-to-refresh reload of the order list. Setting loadMode to PULL makes the load
 * callbacks replace the stored list and reread the local order cache instead of appending.
 */
package com.lanviria.hotel.order;

import android.widget.ListView;

import com.lanviria.hotel.widget.PullToRefresh.OnRefreshListener;
import com.lanviria.hotel.widget.PullToRefresh.PullToRefreshBase;

final class OrderListPullRefreshListener implements OnRefreshListener<ListView> {

    final OrderListActivity activity;

    OrderListPullRefreshListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadMode = OrderListRefreshMode.PULL;

        // The old cursor is kept in previousSinceId so a failed load can restore sinceId.
        activity.previousSinceId = activity.sinceId;
        // The cursor is reset to "0" before loadOrders runs. OrderListLoadCallback treats a
        // returned "0" as the end of the list.
        activity.sinceId = "0";
        activity.loadOrders(false);
    }
}
