/*
 * Holds the hotels a search returns, in a list that the getter and setter pass by reference, so
 * changes a caller makes to the returned list show in this model.
 */
package com.lanviria.hotel.model;

import java.util.ArrayList;

/**
 * 酒店搜索(/hotel/v1/speedsearch)的结果
 */
public class Hotels extends BaseModel {
    private ArrayList<Hotel> hotels;
    private String sh;

    public ArrayList<Hotel> getHotels() {
        return hotels;
    }

    public void setHotels(ArrayList<Hotel> hotels) {
        this.hotels = hotels;
    }

    public String getSh() {
        return sh;
    }

    public void setSh(String sh) {
        this.sh = sh;
    }
}
