/*
 * Main-thread handler for search results sent as what 1 with a DataEvent. A non-empty result is
 * stored on the activity, then passed to the list tab while the event's location still equals the
 * current search location and the list fragment exists. The hotels are first filtered by the
 * option's funnels, and then by keyword when one is set.
 */
package com.lanviria.hotel.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanviria.hotel.data.DataEvent;
import com.lanviria.hotel.model.Hotel;
import com.lanviria.hotel.utility.HotelBoundsUtils;

import java.util.ArrayList;

final class HotelSearchHandler extends Handler {
    final HotelSearchActivity activity;

    HotelSearchHandler(HotelSearchActivity activity) {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                DataEvent event = (DataEvent) message.obj;
                if (event != null && event.result != null && event.result.getHotels() != null &&
                        event.result.getHotels().size() > 0) {
                    this.activity.hotels = event.result;
                    // The hotels are stored before this check, so a result for an older location
                    // still replaces activity.hotels even though the list is left as it was.
                    if (!this.activity.searchOption.loc.equals(event.option.loc) ||
                            this.activity.fragments[0] == null) {
                        return;
                    }
                    ArrayList<Hotel> hotelList =
                            HotelBoundsUtils.filterByFunnels(this.activity.hotels.getHotels(), this.activity.searchOption.funnels);
                    if (!TextUtils.isEmpty(this.activity.keyword)) {
                        hotelList = HotelBoundsUtils.filterByKeyword(this.activity.keyword, hotelList);
                    }
                    this.activity.updateListFragment(hotelList);
                    ((HotelListFragment) this.activity.fragments[0]).setHotels(hotelList);
                }
                break;
            default:
                break;
        }
    }
}
