/*
 * Reacts to a tap on a room's booking option. A booking status of 2 offers a dialog of phone
 * numbers to call. Status 1 fills the shared Order from the hotel and room and starts BookingFlow.
 * Any other status does nothing. Only booking type 0 is booked online; other types get a
 * not-supported toast.
 */
package com.lanviria.hotel.order;

import android.app.Activity;

import com.lanviria.hotel.model.Hotel;
import com.lanviria.hotel.model.KeyValueModel;
import com.lanviria.hotel.model.Order;
import com.lanviria.hotel.protocol.model.HotelDetailResult.Room;
import com.lanviria.hotel.protocol.model.HotelDetailResult.RoomBooking;
import com.lanviria.hotel.analytics.Analytics;
import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.widget.CustomAlertDialog;
import com.lanviria.hotel.widget.ToastUtils;

import java.util.ArrayList;

public final class RoomBookingHandler {
    Hotel hotel;
    Order order;
    Activity activity;

    public RoomBookingHandler(Order order, Hotel hotel, Activity activity) {
        this.order = order;
        this.hotel = hotel;
        this.activity = activity;
    }

    /**
     * Sets defaults of one person, one room and pay-at-hotel payment, and copies the hotel's
     * details. The booking's room id is used for both the room type and the internal room type.
     * The booking type copied here is reset to 0 when BookingFlow.verifyOrder runs.
     */
    private static void setRoomInfo(Order order, Hotel hotel, Room r) {
        if (r == null || r.getBooking() == null) {
            return;
        }
        order.setPerson(1);
        order.setRoomNum(1);
        order.setPayment("到店付款");

        order.setHid(hotel.getHid());
        order.setHotelName(hotel.getName());
        order.setHotelTel(hotel.getPhone());
        order.setHotelAddress(hotel.getAddress());
        order.setHotelBrand(hotel.getBrand());
        order.setLat(hotel.getLat());
        order.setLnt(hotel.getLnt());

        order.setRoomType(r.getBooking().getRoomId());
        order.setInternalRoomType(r.getBooking().getRoomId());
        order.setRoomTypeName(r.getRoomName());

        order.setBookingType(r.getBooking().getBookingType());
        order.setRatePlanId(r.getBooking().getRatePlanId());
        order.setChannelDesc(hotel.getBrand());
    }

    public final void handleRoomBooking(Room r) {
        // The analytics event is logged before the null checks, so every tap is counted even when
        // there is nothing to book.
        Analytics.onEvent("hoteldetailorder");
        if (r == null || r.getBooking() == null) {
            return;
        }
        final RoomBooking booking = r.getBooking();
        if (booking != null) {
            if (booking.getStatus() == 2) {
                // 电话预订
                final ArrayList<KeyValueModel> items = booking.getTels();
                if (StringUtils.sizeOf(items) > 0) {
                    CustomAlertDialog dialog = new CustomAlertDialog(activity);
                    // Dialog labels are the entry keys in list order, so PhoneDialListener can map
                    // the tapped position back to the same entry.
                    String[] names = new String[items.size()];
                    int i = 0;
                    for (KeyValueModel tel : items) {
                        names[i++] = tel.getKey();
                    }
                    dialog.setItems(names, new PhoneDialListener(this, items));
                    dialog.setTitle("拨打电话");
                    dialog.show();
                }
            } else if (booking.getStatus() == 1) {
                //线上预订
                setRoomInfo(order, hotel, r);
                // In debug builds the booking's type is forced to 0 so the online flow runs. The
                // order has already copied the original type in setRoomInfo.
                if (AppConfig.DEBUG) {
                    booking.setBookingType(0);
                }
                if (booking.getBookingType() == 0) {
                    new BookingFlow(activity, order, hotel).startOrderTask();
                } else {
                    booking.getBookingType();
                    ToastUtils.makeText(this.activity, "抱歉，当前版本不支持预订该房型~", ToastUtils.LENGTH_LONG)
                            .show();
                }
            }
        }
    }

}
