/*
 * Works on hotel lists for the list and map screens. filterByFunnels and filterByKeyword build new
 * lists and leave the input untouched, while updateDistances and copyRoomStatus write into hotels
 * in place. getBounds builds the AMap area covering the hotels and an optional place.
 * getGroupIdByHid reads a chain from the hotel details stored in CardBrandStore.
 */
package com.lanviria.hotel.utility;

import android.location.Location;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.lanviria.hotel.data.CardBrandStore;
import com.lanviria.hotel.location.InnLocation;
import com.lanviria.hotel.model.FunnelForm;
import com.lanviria.hotel.model.Hotel;
import com.lanviria.hotel.protocol.model.HotelDetailResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Hotel lists: filters, distances, the map area they cover, and a hotel's chain (group id). */
public final class HotelBoundsUtils {

    /** Funnel type of the brand filter (key = group id) and of the price filter (key = "low-high" yuan). */
    private static final int FUNNEL_BRAND = 1;
    private static final int FUNNEL_PRICE = 2;

    private HotelBoundsUtils() {
    }

    /** The hotels that fit every funnel type chosen: one chosen item of each type must fit. */
    public static ArrayList<Hotel> filterByFunnels(List<Hotel> hotels,
            HashMap<Integer, ArrayList<FunnelForm.FunnelItem>> funnels) {
        // Null hotels give an empty list; null funnels let every hotel through.
        ArrayList<Hotel> result = new ArrayList<Hotel>();
        if (hotels == null) {
            return result;
        }
        for (Hotel hotel : hotels) {
            boolean fits = true;
            if (funnels != null) {
                for (Map.Entry<Integer, ArrayList<FunnelForm.FunnelItem>> funnel : funnels.entrySet()) {
                    // The rule is AND across funnel types and OR within one. Brand {A, B} with
                    // price {200-300} keeps a group-B hotel at "￥268起" but drops a group-C one.
                    fits &= fitsAny(hotel, funnel.getKey(), funnel.getValue());
                }
            }
            if (fits) {
                result.add(hotel);
            }
        }
        return result;
    }

    private static boolean fitsAny(Hotel hotel, int type, List<FunnelForm.FunnelItem> items) {
        // A type with nothing chosen does not restrict the list.
        if (items == null || items.isEmpty()) {
            return true;
        }
        for (FunnelForm.FunnelItem item : items) {
            String key = item.getKey();
            // An item with an empty key counts as an "any" choice and passes the whole type.
            if (TextUtils.isEmpty(key)) {
                return true;
            }
            if (type == FUNNEL_BRAND && key.equals(hotel.getGroupId())) {
                return true;
            }
            if (type == FUNNEL_PRICE && priceInRange(hotel.getMinPriceDesc(), key)) {
                return true;
            }
            // Unknown funnel types do not restrict; their first item already passes.
            if (type != FUNNEL_BRAND && type != FUNNEL_PRICE) {
                return true;
            }
        }
        return false;
    }

    /** Whether the price in a text like "￥268起" lies in "low-high" (an empty high has no limit). */
    private static boolean priceInRange(String priceDesc, String range) {
        // All non-digits are stripped, so "￥268起" becomes "268". Text with no digits is in no
        // range.
        String digits = priceDesc == null ? "" : priceDesc.replaceAll("[^0-9]", "");
        // The -1 limit keeps a trailing empty field. "300-" splits into ["300", ""], meaning no
        // upper limit, instead of ["300"], which would fail the length check.
        String[] bounds = range.split("-", -1);
        if (digits.isEmpty() || bounds.length != 2) {
            return false;
        }
        try {
            int price = Integer.parseInt(digits);
            // The low bound is inclusive and the high bound exclusive: 268 fits "200-300" and 300
            // does not, while "300-" takes 300 and above.
            return price >= Integer.parseInt(bounds[0].trim())
                    && (bounds[1].trim().isEmpty() || price < Integer.parseInt(bounds[1].trim()));
        } catch (NumberFormatException e) {
            // An empty or non-numeric bound, or a digit run too long for int, means no match.
            return false;
        }
    }

    /** The hotels whose name, address or region holds the keyword. */
    public static ArrayList<Hotel> filterByKeyword(String keyword, List<Hotel> hotels) {
        ArrayList<Hotel> result = new ArrayList<Hotel>();
        // Expects a non-null list and keyword. The match is case-sensitive, and an empty keyword
        // keeps every hotel with any non-null field.
        for (Hotel hotel : hotels) {
            if (contains(hotel.getName(), keyword) || contains(hotel.getAddress(), keyword)
                    || contains(hotel.getRegion(), keyword)) {
                result.add(hotel);
            }
        }
        return result;
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.contains(keyword);
    }

    /** Sets each hotel's distance (metres) from the point. */
    public static void updateDistances(List<Hotel> hotels, double lat, double lng) {
        if (hotels == null) {
            return;
        }
        // One result array is reused for all hotels; distanceBetween writes metres into d[0].
        float[] d = new float[1];
        for (Hotel hotel : hotels) {
            Location.distanceBetween(lat, lng, hotel.getLat(), hotel.getLnt(), d);
            hotel.setDistance(d[0]);
        }
    }

    /** The area holding every hotel; null without hotels. */
    public static LatLngBounds getBounds(List<Hotel> hotels) {
        return getBounds(hotels, null);
    }

    /** The area holding every hotel and the place. */
    public static LatLngBounds getBounds(List<Hotel> hotels, InnLocation place) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        // Tracks whether any point was added, so build runs only with at least one point. An empty
        // list with a null place returns null.
        boolean any = false;
        if (hotels != null) {
            for (Hotel hotel : hotels) {
                builder.include(new LatLng(hotel.getLat(), hotel.getLnt()));
                any = true;
            }
        }
        if (place != null) {
            builder.include(new LatLng(place.getLatitude(), place.getLongitude()));
            any = true;
        }
        return any ? builder.build() : null;
    }

    /** Puts the fresh room status (from hotel's room group) on target, the same hotel shown in a list. */
    public static void copyRoomStatus(Hotel target, Hotel hotel) {
        // Without a fresh room group, target keeps its old status and room group.
        if (hotel.getRoomGroup() != null) {
            target.setStatus(hotel.getRoomGroup().getStatus());
            target.setRoomGroup(hotel.getRoomGroup());
        }
    }

    /** The key web flows name a hotel by (its id). */
    public static String getHotelKey(Hotel hotel) {
        return hotel.getHid();
    }

    public static String getGroupId(Hotel hotel) {
        return hotel.getGroupId();
    }

    /** The chain of a hotel seen in this process (from its stored detail); "" when it is unknown. */
    public static String getGroupIdByHid(String hid) {
        HotelDetailResult.HotelInfo info = CardBrandStore.getHotelInfo(hid);
        // Gives "" both when the hid has no stored detail and when that detail has no group.
        return info == null || info.getGroup() == null ? "" : info.getGroup();
    }
}
