/*
 * Caches, in memory and per process, the hotel lists of searches keyed by latitude, longitude and
 * stay dates. A list is handed out for ten minutes from when it was saved. The age is measured on
 * the elapsed-realtime clock, so changes to the wall clock have no effect. saveHotel writes a
 * hotel's new state into every stored list that holds it. close and clear both empty the cache.
 * Every method locks on the instance.
 */
package com.lanviria.hotel.data;

import android.content.Context;
import android.os.SystemClock;

import com.lanviria.hotel.model.Hotel;
import com.lanviria.hotel.model.Hotels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The search results of the open search screen, by place and stay dates, for a few minutes (room
 * status and prices move). Closed with the screen; cleared when member cards change.
 */
public final class CardDatabase {

    /** How long a stored result list is handed out. */
    static final long MAX_AGE_MILLIS = 10 * 60 * 1000;

    /**
     * Created on first use; the context argument is not used to build it.
     */
    private static CardDatabase instance;

    /**
     * An entry past its age stays here until overwritten or cleared; findHotels only hides it.
     */
    private final Map<String, Entry> entries = new HashMap<String, Entry>();

    /**
     * Pairs a list with the elapsedRealtime at which it was saved.
     */
    private static final class Entry {
        final Hotels hotels;
        final long savedAt;

        Entry(Hotels hotels, long savedAt) {
            this.hotels = hotels;
            this.savedAt = savedAt;
        }
    }

    private CardDatabase() {
    }

    /**
     * The context is not consulted, so every caller gets the same instance.
     */
    public static synchronized CardDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new CardDatabase();
        }
        return instance;
    }

    /**
     * Double's text form is used, so 31.2 and 31.20 give the same key "31.2,...", but 31.2001 is a
     * different place.
     */
    private static String key(double lat, double lng, String checkIn, String checkOut) {
        return lat + "," + lng + "," + checkIn + "," + checkOut;
    }

    /** The results stored for that place and stay, null when there are none or they are too old. */
    public synchronized Hotels findHotels(double lat, double lng, String checkIn, String checkOut) {
        Entry entry = entries.get(key(lat, lng, checkIn, checkOut));
        // With MAX_AGE_MILLIS at 600000, a list saved at 1000 ms is still returned at 601000 and
        // is null from 601001.
        if (entry == null || SystemClock.elapsedRealtime() - entry.savedAt > MAX_AGE_MILLIS) {
            return null;
        }
        return entry.hotels;
    }

    public synchronized void saveHotels(double lat, double lng, String checkIn, String checkOut, Hotels hotels) {
        // Overwrites any entry for the same key and restarts its age.
        entries.put(key(lat, lng, checkIn, checkOut), new Entry(hotels, SystemClock.elapsedRealtime()));
    }

    /** Puts a hotel's fresh state in place of its copy in every stored list. */
    public synchronized void saveHotel(Hotel hotel) {
        // Replaces elements of the stored lists themselves, so anyone holding one of those Hotels
        // objects sees the change. Saving does not reset the entry's age.
        for (Entry entry : entries.values()) {
            ArrayList<Hotel> list = entry.hotels.getHotels();
            for (int i = 0; list != null && i < list.size(); i++) {
                // Rows with a null hid are never matched.
                if (list.get(i).getHid() != null && list.get(i).getHid().equals(hotel.getHid())) {
                    list.set(i, hotel);
                }
            }
        }
    }

    public synchronized void clear() {
        entries.clear();
    }

    /**
     * Only empties the cache; the instance stays and can be used again.
     */
    public synchronized void close() {
        clear();
    }
}
