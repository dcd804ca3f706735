/*
 * Wraps the single id the upload call returns, stored as a string.
 */
package com.lanviria.hotel.model;

/**
 * 订单上传(/order/v1/upload)的结果
 */
public class UploadOrderResult extends BaseModel {
    private String innerId;

    public String getInnerId() {
        return innerId;
    }

    public void setInnerId(String innerId) {
        this.innerId = innerId;
    }
}
