/*
 * A plain public-field model of image names and named places whose location is text; each nested
 * class implements InnModel, as the outer one does.
 */
package com.lanviria.hotel.model;

import java.util.List;

/**
 * 商圈/景点推荐(/hotelsearch/v1/biz), 随Intent传给商圈页
 */
public class AdwordsBizBean implements InnModel {
    public Results result;

    public static class Results implements InnModel {
        public List<String> images;
        public List<Bizs> results;

        public static class Bizs implements InnModel {
            public String name;
            /** "lat,lng" */
            public String location;
        }
    }
}
