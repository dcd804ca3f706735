/*
 * Home page payload whose banner list holds picture and link pairs, read and written through
 * public fields with no accessors.
 */
package com.lanviria.hotel.model;

import java.util.ArrayList;

/**
 * 首页信息(/home/v1/homepage): 横幅图片
 */
public class MainNotice extends BaseModel {
    public ArrayList<HpPic> hpPics;

    public static class HpPic implements InnModel {
        public String picUrl;
        public String url;
    }
}
