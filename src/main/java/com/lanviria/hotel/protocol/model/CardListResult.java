/*
 * Bean filled by property mapping from the card list response, so the JSON keys must be binding,
 * canbinding and newbinding. Absent keys leave these fields null rather than empty, and the
 * getters return the stored list itself, so a caller's changes show in the bean.
 */
package com.lanviria.hotel.protocol.model;

import com.lanviria.hotel.model.BaseModel;
import com.lanviria.hotel.model.HotelCard;
import com.lanviria.hotel.model.InnModel;

import java.util.ArrayList;

/**
 * 会员卡列表(/mmb/v1/boundlist): 已绑定、可绑定, 以及没有卡时的提示
 */
public class CardListResult extends BaseModel {
    private ArrayList<HotelCard> binding;
    private ArrayList<HotelCard> canbinding;
    private NewBinding newbinding;

    public ArrayList<HotelCard> getBinding() {
        return binding;
    }

    public void setBinding(ArrayList<HotelCard> binding) {
        this.binding = binding;
    }

    public ArrayList<HotelCard> getCanbinding() {
        return canbinding;
    }

    public void setCanbinding(ArrayList<HotelCard> canbinding) {
        this.canbinding = canbinding;
    }

    public NewBinding getNewbinding() {
        return newbinding;
    }

    public void setNewbinding(NewBinding newbinding) {
        this.newbinding = newbinding;
    }

    /**
     * Holds the two text lines exactly as sent; either one stays null when its key is absent.
     */
    public static class NewBinding implements InnModel {
        private String text1;
        private String text2;

        public String getText1() {
            return text1;
        }

        public void setText1(String text1) {
            this.text1 = text1;
        }

        public String getText2() {
            return text2;
        }

        public void setText2(String text2) {
            this.text2 = text2;
        }
    }
}
