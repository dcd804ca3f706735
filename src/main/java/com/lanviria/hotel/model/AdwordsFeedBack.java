/*
 * Plain holder of the feedback request's values; unlike the response models, it has no stat or msg
 * envelope.
 */
package com.lanviria.hotel.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索反馈(/hotelsearch/v1/feedback)的参数
 */
public class AdwordsFeedBack {
    public String curcity;
    public String city;
    public String source;
    public String keyword;
    public ArrayList<String> keywordlist;
    public HashMap<String, String> result;
    public String index;
    public String uuid;
}
