/*
 * Place search payload read through public fields: each data entry pairs a title and category with
 * a latitude and a longitude.
 */
package com.lanviria.hotel.model;

import java.util.List;

/**
 * 地图地点搜索的结果: status 0 = 成功
 */
public class MapAdWord {
    public int status;
    public List<Data> data;

    public static class Data {
        public String title;
        public String category;
        public Location location;
    }

    public static class Location {
        public double lat;
        public double lng;
    }
}
