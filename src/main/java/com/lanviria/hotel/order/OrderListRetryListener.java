/*
 * Retries the list load from the error view. It hides the list, shows the container's loading
 * state, and calls loadOrders again, leaving loadMode as it was.
 */
package com.lanviria.hotel.order;

import android.view.View;

final class OrderListRetryListener implements View.OnClickListener {

    final OrderListActivity activity;

    OrderListRetryListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.orderListView.setVisibility(View.GONE);
        activity.netContainer.showLoading();
        activity.loadOrders(false);
    }

}
