/*
 * A server-sent web action: its name, rule, key-value parameters and order form items, with
 * helpers to read the parameters as a map and to append one. Because it extends BaseModel, a
 * parser also fills in its stat and msg.
 */
package com.lanviria.hotel.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 服务器下发的网页动作: 动作名、规则(渠道)、参数和订单表单
 */
public class ActionParam extends BaseModel {
    private String action;
    private String rule;
    private ArrayList<KeyValueModel> params;
    private ArrayList<OrderFormItem> weborderForms;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public ArrayList<KeyValueModel> getParams() {
        return params;
    }

    public void setParams(ArrayList<KeyValueModel> params) {
        this.params = params;
    }

    public ArrayList<OrderFormItem> getWeborderForms() {
        return weborderForms;
    }

    public void setWeborderForms(ArrayList<OrderFormItem> weborderForms) {
        this.weborderForms = weborderForms;
    }

    /** 参数列表转成的新Map; 没有参数时为null */
    public HashMap<String, Object> getParamMap() {
        // Returns null rather than an empty map when no list was ever set or put; an empty list
        // gives an empty map.
        if (params == null) {
            return null;
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        for (KeyValueModel kv : params) {
            // Repeated keys keep the last value: parameters a=1 then a=2 give a map with a=2. Each
            // call builds a fresh map, so changing the map leaves params untouched.
            map.put(kv.getKey(), kv.getValue());
        }
        return map;
    }

    public void put(String key, String value) {
        // The list is created on first use. put always appends, so it never replaces an existing
        // key; getParamMap then resolves duplicates.
        if (params == null) {
            params = new ArrayList<KeyValueModel>();
        }
        params.add(new KeyValueModel(key, value));
    }
}
