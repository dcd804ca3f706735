/*
 * Suggestion list read and written through public fields with no accessors or checks, so result is
 * null when nothing has filled it.
 */
package com.lanviria.hotel.model;

import java.util.List;

/**
 * 目的地搜索联想结果(/hotelsearch/v1/autocomplete, 或由地图地点搜索转换而来)
 */
public class SearchAdBean {
    public List<Items> result;

    public static class Items {
        public String sitename;
        public String tag;
        /** "lat,lng" */
        public String location;
        public String source;
    }
}
