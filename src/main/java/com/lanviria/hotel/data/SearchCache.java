/*
 * Runs a full hotel search for one search option on a background thread. On a successful answer it
 * fills in the distances from the searched point, stores the result in CardDatabase under that
 * point and those dates, and posts it on the default EventBus as a DataEvent. Callers only use the
 * static save; the singleton exists to own the executor, so every save queues on the same thread
 * and runs in the order it was submitted. Failures never reach the caller and are only logged.
 */
package com.lanviria.hotel.data;

import com.lanviria.hotel.model.Hotels;
import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.utility.HotelBoundsUtils;
import com.lanviria.hotel.utility.Logger;
import com.lanviria.hotel.view.HotelApp;
import com.lanviria.hotel.view.HotelSearchActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;

/**
 * Fetches the full result list of a search (the option's resultcount) in the background, keeps it in
 * CardDatabase for the next search at the same place and dates, and posts it as a DataEvent.
 */
public final class SearchCache {

    private static SearchCache instance;

    /**
     * One thread serves all saves, so two searches never reach the server or the database at the
     * same time, and their events are posted in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private SearchCache() {
    }

    /**
     * Created lazily and synchronized, so two threads calling save at once still share one
     * instance and therefore one executor.
     */
    public static synchronized SearchCache getInstance() {
        if (instance == null) {
            instance = new SearchCache();
        }
        return instance;
    }

    public static void save(final HotelSearchActivity.SearchOption option) {
        getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    double lat = option.loc.getLatitude();
                    double lng = option.loc.getLongitude();
                    Hotels hotels = ServiceApi.searchHotels(String.valueOf(lat), String.valueOf(lng), option.in,
                            option.out, option.resultcount);
                    // A null answer or any stat other than 1 is dropped without storing or
                    // posting, so event listeners hear nothing of a failed search.
                    if (hotels != null && hotels.getStat() == 1) {
                        HotelBoundsUtils.updateDistances(hotels.getHotels(), lat, lng);
                        CardDatabase.getInstance(HotelApp.getInstance()).saveHotels(lat, lng, option.in, option.out, hotels);
                        EventBus.getDefault().post(new DataEvent(hotels, option));
                    }
                } catch (Exception e) {
                    Logger.error("SearchCache", "full search: " + e);
                }
            }
        });
    }
}
