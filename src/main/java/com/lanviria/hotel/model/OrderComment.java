/*
 * Holds an order's comment entry as four plain properties. The link, note and color are strings
 * passed through untouched, and the star rating is a double, so a value such as 4.5 is kept
 * exactly.
 */
package com.lanviria.hotel.model;

/**
 * 订单点评入口: 链接、提示文字、颜色、星级
 */
public class OrderComment implements InnModel {
    private String url;
    private String note;
    private String color;
    private double star;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public double getStar() {
        return star;
    }

    public void setStar(double star) {
        this.star = star;
    }
}
