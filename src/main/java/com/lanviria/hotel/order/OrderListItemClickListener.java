/*
 * Opens the detail screen for a tapped order and stores the tapped position in pageIndex. A local
 * order is passed as the Order object itself. A remote order passes only its id, with request code
 * 1 for a result.
 */
package com.lanviria.hotel.order;

import android.view.View;
import android.widget.AdapterView;

import com.lanviria.hotel.model.Order;

final class OrderListItemClickListener implements AdapterView.OnItemClickListener {

    final OrderListActivity activity;

    OrderListItemClickListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

        activity.pageIndex = position;
        Order order = (Order) adapter.getAdapter().getItem(position);
        if (order.isLocalOrder()) {
            OrderDetailActivity.start(activity, order);
        } else {
            OrderDetailActivity.startForResult(activity, order.getOrderId(), 1);
        }
    }
}
