/*
 * Opens the hotel detail page for the order being viewed. It builds a new Hotel carrying just the
 * order's hotel name and hid, and passes it to HotelDetailActivity.startFromContext.
 */
package com.lanviria.hotel.order;

import android.view.View;

import com.lanviria.hotel.model.Hotel;
import com.lanviria.hotel.view.HotelDetailActivity;

/**
 * 酒店详情点击监听
 *
 */
final class HotelDetailClickListener implements android.view.View.OnClickListener {
    final OrderDetailActivity activity;

    HotelDetailClickListener(OrderDetailActivity orderdetailactivity) {
        activity = orderdetailactivity;
    }

    @Override
    public final void onClick(View view) {
        Hotel hotel = new Hotel();
        hotel.setName(activity.order.getHotelName());
        hotel.setHid(activity.order.getHid());
        HotelDetailActivity.startFromContext(activity, hotel);
    }
}
