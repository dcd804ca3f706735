/*
 * Closes the detail screen on a click by calling its finishSelf, exactly as
 * OrderDetailBackClickListener does; it keeps no other state.
 */
package com.lanviria.hotel.order;

import android.view.View;

final class OrderDetailCloseClickListener implements android.view.View.OnClickListener {
    final OrderDetailActivity activity;

    OrderDetailCloseClickListener(OrderDetailActivity orderdetailactivity) {
        activity = orderdetailactivity;
    }

    /**
     * Finishes the detail page via finishSelf, like the back listener.
     */
    @Override
    public final void onClick(View view) {
        activity.finishSelf();
    }
}
