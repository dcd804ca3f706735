/*
 * Carries only a status code, which can be set but not read here.
 */
package com.lanviria.hotel.model;

/**
 * 下单结果, 交给下单成功页
 */
public class OrderCreateInfo implements InnModel {
    private int status;

    public void setStatus(int status) {
        this.status = status;
    }
}
