/*
 * Holds the detail screen and finishes it on a click. OrderDetailCloseClickListener does the same,
 * so both buttons behave alike.
 */
package com.lanviria.hotel.order;

import android.view.View;

/**
 * 关闭页面点击监听
 *
 */
final class OrderDetailBackClickListener implements android.view.View.OnClickListener {
    final OrderDetailActivity activity;

    OrderDetailBackClickListener(OrderDetailActivity orderdetailactivity) {
        activity = orderdetailactivity;
    }

    /**
     * Finishes the detail page via finishSelf; nothing is reloaded.
     */
    @Override
    public final void onClick(View view) {
        activity.finishSelf();
    }
}
