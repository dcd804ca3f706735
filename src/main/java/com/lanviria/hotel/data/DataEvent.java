/*
 * Carries one finished search, meaning the full hotel list and the search option it answers, as an
 * event object with final fields.
 */
package com.lanviria.hotel.data;

import com.lanviria.hotel.model.Hotels;
import com.lanviria.hotel.view.HotelSearchActivity;

/** Posted on EventBus when SearchCache has fetched the full result list of a search. */
public class DataEvent {

    /**
     * The complete list; subscribers can match it to their own search through option.
     */
    public final Hotels result;
    public final HotelSearchActivity.SearchOption option;

    public DataEvent(Hotels result, HotelSearchActivity.SearchOption option) {
        this.result = result;
        this.option = option;
    }
}
