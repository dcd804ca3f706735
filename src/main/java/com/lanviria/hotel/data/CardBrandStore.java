/*
 * Caches, in memory for the process, the hotel details fetched so far. Each hotel info is keyed by
 * hid. Each room group is keyed by hid plus check-in and check-out, joined with "|". Every access
 * locks on the class, so screens and loaders can share the maps. A change to a member card of a
 * brand drops that brand's infos and every room group, because member prices depend on the cards
 * held.
 */
package com.lanviria.hotel.data;

import com.lanviria.hotel.protocol.model.HotelDetailResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The hotel details seen in this process: each hotel's info by hid, and its room group (rooms and
 * member prices) by hid and stay dates.
 */
public final class CardBrandStore {

    /**
     * Keyed by hid; a second save for the same hid replaces the first.
     */
    private static final Map<String, HotelDetailResult.HotelInfo> infos = new HashMap<String, HotelDetailResult.HotelInfo>();
    /**
     * Keyed by "hid|checkIn|checkOut", such as "h1|in|out". The same hotel with other dates is a
     * separate entry.
     */
    private static final Map<String, HotelDetailResult.RoomGroup> roomGroups = new HashMap<String, HotelDetailResult.RoomGroup>();

    private CardBrandStore() {
    }

    public static synchronized HotelDetailResult.HotelInfo getHotelInfo(String hid) {
        return infos.get(hid);
    }

    public static synchronized void saveHotelInfo(String hid, HotelDetailResult.HotelInfo info) {
        infos.put(hid, info);
    }

    public static synchronized HotelDetailResult.RoomGroup getRoomGroup(String hid, String checkIn, String checkOut) {
        // Null when this hotel and date pair was never saved or was cleared by remove.
        return roomGroups.get(hid + "|" + checkIn + "|" + checkOut);
    }

    public static synchronized void saveRoomGroup(String hid, String checkIn, String checkOut,
            HotelDetailResult.RoomGroup group) {
        roomGroups.put(hid + "|" + checkIn + "|" + checkOut, group);
    }

    /** Stores a room group under the stay dates it carries. */
    public static void saveRoomGroup(String hid, HotelDetailResult.RoomGroup group) {
        // Not synchronized itself; the four-argument save it calls holds the lock. The group must
        // not be null.
        saveRoomGroup(hid, group.getCheckIn(), group.getCheckOut(), group);
    }

    public static synchronized void setFavorite(String hid, boolean favorite) {
        // Changes the stored object in place, so holders of that info see the new flag. An unknown
        // hid is ignored.
        HotelDetailResult.HotelInfo info = infos.get(hid);
        if (info != null) {
            info.setIsFavorite(favorite ? 1 : 0);
        }
    }

    /** After a member card of that brand changes: its hotels' infos and every member price go. */
    public static synchronized void remove(String brandType) {
        for (Iterator<HotelDetailResult.HotelInfo> it = infos.values().iterator(); it.hasNext(); ) {
            // The brand is compared as text, so a group of 2 matches brandType "2". it.remove() is
            // the way to delete while iterating without a ConcurrentModificationException.
            if (String.valueOf(it.next().getGroup()).equals(brandType)) {
                it.remove();
            }
        }
        // Every room group goes, whatever its brand, since any of them may carry member prices.
        roomGroups.clear();
    }
}
