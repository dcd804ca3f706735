/*
 * Describes one row of an order form as bean properties that fastjson can read, and groups rows
 * under a header with a name, an icon and extra text. The constructors fill type, key and value,
 * optionally with id and hint, and leave every other field null or zero. toJSON turns a row into a
 * JSONObject for upload. A group copies the list passed to setItems, while a row's choice map is
 * kept by reference.
 */
package com.lanviria.hotel.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单表单的一行: type(basic/edit/hold/addRoom/tel...)、左侧key、值、右侧文字、弹窗内容
 */
public class OrderFormItem implements InnModel {
    private String type;
    private String key;
    private String value;
    private String id;
    private String hint;
    private String rightcolor;
    private String righttext;
    /**
     * For an addRoom row, ItemClickListener offers the counts 1 to this number. A value of 0 gives
     * an empty list, and a negative value makes its array allocation throw
     * NegativeArraySizeException.
     */
    private int roomMaxNum;
    private int ifCustomer;
    private String tel;
    private String url;
    private String window_title;
    private String window_detail;
    /**
     * The choice map is stored and returned by reference, never copied.
     */
    private HashMap<String, String> choice_data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getRightcolor() {
        return rightcolor;
    }

    public void setRightcolor(String rightcolor) {
        this.rightcolor = rightcolor;
    }

    public String getRighttext() {
        return righttext;
    }

    public void setRighttext(String righttext) {
        this.righttext = righttext;
    }

    public int getRoomMaxNum() {
        return roomMaxNum;
    }

    public void setRoomMaxNum(int roomMaxNum) {
        this.roomMaxNum = roomMaxNum;
    }

    public int getIfCustomer() {
        return ifCustomer;
    }

    public void setIfCustomer(int ifCustomer) {
        this.ifCustomer = ifCustomer;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWindow_title() {
        return window_title;
    }

    public void setWindow_title(String window_title) {
        this.window_title = window_title;
    }

    public String getWindow_detail() {
        return window_detail;
    }

    public void setWindow_detail(String window_detail) {
        this.window_detail = window_detail;
    }

    public HashMap<String, String> getChoice_data() {
        return choice_data;
    }

    public void setChoice_data(HashMap<String, String> choice_data) {
        this.choice_data = choice_data;
    }

    public OrderFormItem() {
    }

    /**
     * Sets only type, key and value; the other fields stay null or 0.
     */
    public OrderFormItem(String type, String key, String value) {
        this.type = type;
        this.key = key;
        this.value = value;
    }

    /**
     * Chains to the three-argument constructor first, so type, key and value are set before id and
     * hint are added.
     */
    public OrderFormItem(String type, String key, String value, String id, String hint) {
        this(type, key, value);
        this.id = id;
        this.hint = hint;
    }

    /** 上传订单时的一行(rows), item为null时为null */
    public static JSONObject toJSON(OrderFormItem item) {
        // Converts the bean through fastjson, which reads its getters. A null item short-circuits
        // to null instead of being passed to JSON.toJSON, so callers building rows must skip or
        // allow null entries.
        return item == null ? null : (JSONObject) JSON.toJSON(item);
    }

    public static class OrderFormItemGroup implements InnModel {
        private String groupName;
        private String icon;
        private String extraText;
        private ArrayList<OrderFormItem> items;

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getExtraText() {
            return extraText;
        }

        public void setExtraText(String extraText) {
            this.extraText = extraText;
        }

        public ArrayList<OrderFormItem> getItems() {
            return items;
        }

        /**
         * Copies the items into a new ArrayList, so later changes to the caller's list do not
         * affect the group; a null list throws NullPointerException.
         */
        public void setItems(List<OrderFormItem> items) {
            this.items = new ArrayList<OrderFormItem>(items);
        }
    }

    /**
     * Has no fields, so an instance carries no price data; OrderVerifyInfo holds one as its price
     * detail.
     */
    public static class PriceDetail implements InnModel {
    }
}
