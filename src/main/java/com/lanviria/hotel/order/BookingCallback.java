/*
 * OrderCreateCallback implements it to replace the confirm screen's order; the hotel and flag
 * arguments go unused there.
 */
package com.lanviria.hotel.order;

import com.lanviria.hotel.model.Hotel;
import com.lanviria.hotel.model.Order;

import java.util.HashMap;

/**
 * Told when the brand site has verified an order: the order with its form, the hotel and the values of
 * the verify flow.
 */
interface BookingCallback {

    void onConfirm(Order order, Hotel hotel, HashMap<String, Object> paramsMap, boolean isShowConfirmActivity);
}
