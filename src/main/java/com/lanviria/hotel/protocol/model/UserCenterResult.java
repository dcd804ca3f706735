/*
 * Property-mapped bean with one list, items, which stays null when the key is absent; the getter
 * returns the list as stored, uncopied.
 */
package com.lanviria.hotel.protocol.model;

import com.lanviria.hotel.model.BaseModel;
import com.lanviria.hotel.model.UserCenterItem;

import java.util.ArrayList;

/**
 * 个人中心(/userhome/v1/homeinfo)的条目
 */
public class UserCenterResult extends BaseModel {
    private ArrayList<UserCenterItem> items;

    public ArrayList<UserCenterItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<UserCenterItem> items) {
        this.items = items;
    }
}
