/*
 * Merges locally stored orders into a successful order-list page through the activity's
 * mergeCachedOrders, and ignores a null result or a stat other than 1. The local database is
 * reread into cachedOrders only on a pull or when no orders are listed yet, and hasMore is reset
 * to true at the same time. A tap that appends to an existing list reuses the cachedOrders read
 * earlier.
 */
package com.lanviria.hotel.order;

import android.text.TextUtils;

import com.lanviria.hotel.model.Order;
import com.lanviria.hotel.protocol.model.OrderListResult;
import com.lanviria.hotel.task.BackgroundResultCallback;
import com.lanviria.hotel.webhacker.storage.LocalOrderDatabase;

import java.util.ArrayList;

final class OrderListResultCallback implements BackgroundResultCallback {

    final OrderListActivity activity;

    OrderListResultCallback(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTaskResult(Object item, Exception e) {
        OrderListResult result = (OrderListResult) item;
        if (result == null || result.getStat() != 1) {
            return;
        }

        if (activity.loadMode == OrderListRefreshMode.PULL || activity.orderListResult.getOrders() == null || activity.orderListResult.getOrders().size() <= 0) {
            activity.cachedOrders = LocalOrderDatabase.getInstance(activity).getAllOrders();
            activity.hasMore = true;
        }

        if (activity.cachedOrders != null && activity.cachedOrders.size() > 0) {
            try {
                if (result.getOrders() == null) {
                    // An empty list is substituted so mergeCachedOrders never receives null, even
                    // when the server page holds no orders.
                    result.setOrders(new ArrayList<Order>());
                }

                boolean hasMore = true;
                // This is the same end-of-list test OrderListLoadCallback uses. An empty, repeated
                // or "0" cursor tells the merge that no server pages remain.
                if (TextUtils.isEmpty(result.getSinceId()) || activity.sinceId.equals(result.getSinceId()) || "0".equals(result.getSinceId())) {
                    hasMore = false;
                }

                // Any exception from the merge is swallowed, leaving the page as returned.
                activity.mergeCachedOrders(result.getOrders(), hasMore);
            } catch (Exception e1) {

            }
        }
    }
}
