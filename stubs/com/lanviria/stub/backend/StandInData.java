/*
 * Stand-in for the hotel backend's data (the real backend can't be had here): the city table, hotel brands,
 * a dozen hotels with rooms and prices, and places (business districts and sights) that the stand-in server
 * answers from. The city table is shared with the map SDK stand-in's geocoder.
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

    /** A hotel brand (chain): its id is the brand/session id, its rule the brand site's config key. */
    public static final class Brand {
        public final String id;
        public final String name;
        public final String cardName;
        public final String color;
        public final String discount;

        Brand(String id, String name, String cardName, String color, String discount) {
            this.id = id;
            this.name = name;
            this.cardName = cardName;
            this.color = color;
            this.discount = discount;
        }

        public String rule() {
            return String.format("%03d", Integer.parseInt(id));
        }
    }

    public static final List<Brand> BRANDS = Arrays.asList(
            new Brand("1", "如家", "如家会员卡", "#c0392b", "9.5折"),
            new Brand("2", "汉庭", "华住会员卡", "#2c6fbb", "9.2折"),
            new Brand("3", "7天", "7天会员卡", "#e6a117", "9.8折"),
            new Brand("5", "锦江之星", "锦江礼享卡", "#1e8449", "9折"));

    /** A room type of a hotel: price of a weekday night, market price, rooms on sale, and booking status (1 online, 2 by phone). */
    public static final class Room {
        public final String id;
        public final String name;
        public final int price;
        public final int marketPrice;
        public final int count;
        public final int bookingStatus;
        public final String description;

        Room(String id, String name, int price, int count, int bookingStatus, String description) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.marketPrice = price * 13 / 10;
            this.count = count;
            this.bookingStatus = bookingStatus;
            this.description = description;
        }
    }

    public static final class Hotel {
        public final String hid;
        public final Brand brand;
        public final String name;
        public final String city;
        public final String region;
        public final String address;
        public final String phone;
        public final double lat;
        public final double lng;
        public final String score;
        public final List<Room> rooms;

        Hotel(String hid, String brandId, String branch, String city, String region, String address, double lat,
                double lng, String score, int price) {
            this.hid = hid;
            this.brand = brand(brandId);
            this.name = brand.name + "酒店-" + branch;
            this.city = city;
            this.region = region;
            this.address = address;
            this.phone = "400-" + hid.substring(1) + "-" + brandId + "00";
            this.lat = lat;
            this.lng = lng;
            this.score = score;
            this.rooms = Arrays.asList(
                    new Room(hid + "01", "大床房", price, 6, 1, "床型:1.8米大床###网络:免费WiFi###早餐:含单早"),
                    new Room(hid + "02", "双床房", price + 20, 4, 1, "床型:两张1.2米床###网络:免费WiFi###早餐:无早"),
                    new Room(hid + "03", "商务套房", price * 2, 1, 2, "床型:2米大床套房###早餐:含双早###预订:仅电话预订"));
        }

        public Room room(String roomId) {
            for (Room r : rooms) {
                if (r.id.equals(roomId)) {
                    return r;
                }
            }
            return null;
        }
    }

    public static final List<Hotel> HOTELS = Arrays.asList(
            new Hotel("H101", "1", "王府井店", "北京", "王府井", "北京市东城区王府井大街88号", 39.9147, 116.4110, "4.6", 268),
            new Hotel("H102", "2", "天安门广场店", "北京", "前门", "北京市东城区前门东大街6号", 39.9010, 116.4010, "4.4", 239),
            new Hotel("H103", "3", "西单店", "北京", "西单", "北京市西城区西单北大街120号", 39.9120, 116.3740, "4.1", 199),
            new Hotel("H201", "1", "人民广场店", "上海", "人民广场", "上海市黄浦区西藏中路300号", 31.2330, 121.4760, "4.5", 289),
            new Hotel("H202", "5", "南京东路店", "上海", "南京东路", "上海市黄浦区南京东路500号", 31.2380, 121.4800, "4.3", 259),
            new Hotel("H203", "2", "陆家嘴店", "上海", "陆家嘴", "上海市浦东新区东方路88号", 31.2400, 121.5120, "4.7", 329),
            new Hotel("H301", "3", "西湖店", "杭州", "西湖", "杭州市上城区南山路66号", 30.2500, 120.1600, "4.2", 219),
            new Hotel("H302", "5", "武林广场店", "杭州", "武林广场", "杭州市拱墅区体育场路200号", 30.2750, 120.1650, "4.4", 209),
            new Hotel("H401", "1", "北京路店", "广州", "北京路", "广州市越秀区北京路180号", 23.1270, 113.2690, "4.3", 199),
            new Hotel("H402", "2", "天河城店", "广州", "天河", "广州市天河区天河路208号", 23.1370, 113.3240, "4.5", 249),
            new Hotel("H501", "3", "华强北店", "深圳", "华强北", "深圳市福田区华强北路1号", 22.5440, 114.0850, "4.0", 189),
            new Hotel("H502", "5", "会展中心店", "深圳", "福田中心", "深圳市福田区福华三路100号", 22.5330, 114.0570, "4.6", 279));

    /** A named place of a city: a business district ("biz") or a sight ("viewp"). */
    public static final class Place {
        public final String name;
        public final String city;
        public final String kind;
        public final double lat;
        public final double lng;

        Place(String name, String city, String kind, double lat, double lng) {
            this.name = name;
            this.city = city;
            this.kind = kind;
            this.lat = lat;
            this.lng = lng;
        }
    }

    public static final List<Place> PLACES = Arrays.asList(
            new Place("王府井", "北京", "biz", 39.9140, 116.4100), new Place("西单", "北京", "biz", 39.9130, 116.3750),
            new Place("故宫", "北京", "viewp", 39.9163, 116.3972), new Place("天坛", "北京", "viewp", 39.8822, 116.4066),
            new Place("南京东路", "上海", "biz", 31.2370, 121.4790), new Place("陆家嘴", "上海", "biz", 31.2397, 121.4998),
            new Place("外滩", "上海", "viewp", 31.2400, 121.4900), new Place("豫园", "上海", "viewp", 31.2272, 121.4921),
            new Place("武林广场", "杭州", "biz", 30.2760, 120.1640), new Place("西湖", "杭州", "viewp", 30.2450, 120.1500),
            new Place("天河", "广州", "biz", 23.1380, 113.3250), new Place("广州塔", "广州", "viewp", 23.1060, 113.3190),
            new Place("华强北", "深圳", "biz", 22.5450, 114.0860), new Place("世界之窗", "深圳", "viewp", 22.5350, 113.9730));

    private StandInData() {
    }

    public static Brand brand(String id) {
        for (Brand b : BRANDS) {
            if (b.id.equals(id) || b.rule().equals(id)) {
                return b;
            }
        }
        return null;
    }

    public static Hotel hotel(String hid) {
        for (Hotel h : HOTELS) {
            if (h.hid.equals(hid)) {
                return h;
            }
        }
        return null;
    }

    /** The city of the table with this name ("北京" or "北京市"), or null. */
    public static City city(String name) {
        for (City c : CITIES) {
            if (name != null && name.startsWith(c.name)) {
                return c;
            }
        }
        return null;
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
