/*
 * Public-field bean for the favorites: groups, each with a list of hotel entries. It does not
 * extend BaseModel, so it carries no stat or msg.
 */
package com.lanviria.hotel.protocol.model;

import java.util.List;

/**
 * 我的收藏(/userhome/v1/myfavorites): 按分组的酒店
 */
public class FavoriteBean {
    public List<Result> result;

    public static class Result {
        public String group;
        public List<Hotels> hotels;

        public static class Hotels {
            public String hid;
            public String name;
            public String sname;
            public String address;
            public String logo;
            public String score;
            public String sv;
        }
    }
}
