package com.lanviria.hotel.model;

import java.util.List;

/**
 * 商圈/景点推荐(/hotelsearch/v1/biz)
 */
public class AdwordsBizBean {
    public Results result;

    public static class Results {
        public List<String> images;
        public List<Bizs> results;

        public static class Bizs {
            public String name;
            /** "lat,lng" */
            public String location;
        }
    }
}
