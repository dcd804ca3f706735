/*
 * Public-field bean: items is a list of rows, each row a list of entries carrying name, type,
 * param and share texts; it extends nothing, so it has no stat or msg.
 */
package com.lanviria.hotel.protocol.model;

import java.util.List;

/**
 * "更多"页(/userhome/v1/userabout): 分组的条目
 */
public class MoreBean {
    public MoreResult result;

    public static class MoreResult {
        public List<List<MoreItems>> items;

        public static class MoreItems {
            public String name;
            public String type;
            public String param;
            public String sms;
            public String weibo;
            public Weixin weixin;

            public static class Weixin {
                public String data;
                public String title;
                public String url;
            }
        }
    }
}
