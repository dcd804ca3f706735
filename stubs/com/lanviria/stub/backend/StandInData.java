/*
 * Stand-in for the hotel backend's data (the real backend can't be had here): the city table that the
 * stand-in server answers from, shared with the map SDK stand-in's geocoder.
 */
package com.lanviria.stub.backend;

import java.util.Arrays;
import java.util.List;

public final class StandInData {

    /** One city of the table: name, pinyin, initial letter, centre coordinates and a central address. */
    public static final class City {
        public final String name;
        public final String pinyin;
        public final String letter;
        public final double lat;
        public final double lng;
        public final String address;

        City(String name, String pinyin, double lat, double lng, String address) {
            this.name = name;
            this.pinyin = pinyin;
            this.letter = pinyin.substring(0, 1).toUpperCase();
            this.lat = lat;
            this.lng = lng;
            this.address = address;
        }
    }

    public static final List<City> CITIES = Arrays.asList(
            new City("北京", "beijing", 39.9087, 116.3975, "北京市东城区东长安街"),
            new City("上海", "shanghai", 31.2304, 121.4737, "上海市黄浦区人民大道"),
            new City("杭州", "hangzhou", 30.2741, 120.1551, "杭州市上城区延安路"),
            new City("广州", "guangzhou", 23.1291, 113.2644, "广州市越秀区中山五路"),
            new City("深圳", "shenzhen", 22.5431, 114.0579, "深圳市福田区深南大道"));

    private StandInData() {
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The city of the table nearest to a point. */
    public static City nearestCity(double lat, double lng) {
        City best = CITIES.get(0);
        for (City c : CITIES) {
            if (distance(lat, lng, c.lat, c.lng) < distance(lat, lng, best.lat, best.lng)) {
                best = c;
            }
        }
        return best;
    }
}
