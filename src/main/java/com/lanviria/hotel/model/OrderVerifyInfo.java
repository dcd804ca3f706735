/*
 * Holds the verify call's response fields, all write-only here. The prices and names are strings
 * stored unchanged, and the price detail is an OrderFormItem.PriceDetail, which has no fields of
 * its own. VerifyOrderListener reads getStat and getMsg, which this class inherits.
 */
package com.lanviria.hotel.model;

/**
 * 订单验证(/order/v1/verify)的结果
 */
public class OrderVerifyInfo extends BaseModel {
    private String tips;
    private String channelName;
    private String userRank;
    private String fnPrice;
    private String totalPrice;
    private OrderFormItem.PriceDetail priceDetail;

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setUserRank(String userRank) {
        this.userRank = userRank;
    }

    public void setFnPrice(String fnPrice) {
        this.fnPrice = fnPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setPriceDetail(OrderFormItem.PriceDetail priceDetail) {
        this.priceDetail = priceDetail;
    }
}
