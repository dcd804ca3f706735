package com.lanviria.hotel.order;

import android.view.View;

final class OrderDetailReloadClickListener implements android.view.View.OnClickListener {
    final OrderDetailActivity activity;

    OrderDetailReloadClickListener(OrderDetailActivity orderdetailactivity) {
        activity = orderdetailactivity;
    }

    /**
     * Finishes the detail page via finishSelf, like the refresh listener.
     */
    @Override
    public final void onClick(View view) {
        activity.finishSelf();
    }
}
