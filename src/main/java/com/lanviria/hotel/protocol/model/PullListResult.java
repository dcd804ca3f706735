package com.lanviria.hotel.protocol.model;

import com.lanviria.hotel.model.BaseModel;
import com.lanviria.hotel.model.PullModel;

/**
 * 拉取列表(/system/v1/getpulllist): 每个主题一项, 带角标数和提示
 */
public class PullListResult extends BaseModel {
    private PullModel activity;
    private PullModel coupon;
    private PullModel customservice;
    private PullModel card;

    public PullModel getActivity() {
        return activity;
    }

    public void setActivity(PullModel activity) {
        this.activity = activity;
    }

    public PullModel getCoupon() {
        return coupon;
    }

    public void setCoupon(PullModel coupon) {
        this.coupon = coupon;
    }

    public PullModel getCustomservice() {
        return customservice;
    }

    public void setCustomservice(PullModel customservice) {
        this.customservice = customservice;
    }

    public PullModel getCard() {
        return card;
    }

    public void setCard(PullModel card) {
        this.card = card;
    }
}
