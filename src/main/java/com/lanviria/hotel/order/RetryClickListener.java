/*
 * Retry handler for the detail page's error panel that re-queries the order by the activity's
 * orderId, and does nothing when that id is null or empty.
 */
package com.lanviria.hotel.order;

import android.text.TextUtils;
import android.view.View;

final class RetryClickListener implements android.view.View.OnClickListener {

    final OrderDetailActivity activity;

    RetryClickListener(OrderDetailActivity orderdetailactivity) {
        activity = orderdetailactivity;
    }

    @Override
    public final void onClick(View view) {
        if (!TextUtils.isEmpty(activity.orderId)) {
            activity.queryOrder(activity.orderId, false);
        }
    }
}
