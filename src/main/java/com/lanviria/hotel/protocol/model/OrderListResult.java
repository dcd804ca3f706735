/*
 * Property-mapped page of orders read by OrderListParser; orders stays null when its key is
 * absent, and sinceId is kept as text, not a number, so its exact form survives.
 */
package com.lanviria.hotel.protocol.model;

import com.lanviria.hotel.model.BaseModel;
import com.lanviria.hotel.model.Order;

import java.util.ArrayList;

/**
 * 订单列表(/order/v1/list): 一页订单和下一页的起点
 */
public class OrderListResult extends BaseModel {
    private ArrayList<Order> orders;
    private String sinceId;

    public ArrayList<Order> getOrders() {
        return orders;
    }

    public void setOrders(ArrayList<Order> orders) {
        this.orders = orders;
    }

    public String getSinceId() {
        return sinceId;
    }

    public void setSinceId(String sinceId) {
        this.sinceId = sinceId;
    }
}
