/*
 * A plain public-field model: categories with a title and two icons, each holding named places
 * with a text location and a list of items.
 */
package com.lanviria.hotel.model;

import java.util.List;

/**
 * 目的地页的初始推荐(/hotelsearch/v1/initsearch): 左侧分类, 每类下是地点列表
 */
public class AdwordsBean {
    /** 反馈来源: 来自初始推荐列表 */
    public static String initsearch = "initsearch";

    public List<ADResult> result;

    public static class ADResult {
        public String title;
        public String normalicon;
        public String clickicon;
        public List<Results> results;

        public static class Results {
            public String name;
            /** "lat,lng" */
            public String location;
            public List<String> items;
        }
    }
}
