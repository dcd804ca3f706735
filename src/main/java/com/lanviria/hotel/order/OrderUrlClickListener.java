/*
 * Click handler on the order detail page that opens, in WebViewActivity, the url fixed at
 * construction.
 */
package com.lanviria.hotel.order;

import android.view.View;

import com.lanviria.hotel.view.WebViewActivity;

final class OrderUrlClickListener implements android.view.View.OnClickListener {
    final OrderDetailActivity activity;
    final String url;

    OrderUrlClickListener(OrderDetailActivity orderdetailactivity, String s) {
        activity = orderdetailactivity;
        url = s;
    }

    @Override
    public final void onClick(View view) {
        WebViewActivity.start(activity, url);
    }
}
