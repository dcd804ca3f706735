/*
 * Carries the number to send a text to and the body to send, both strings passed through as they
 * are given.
 */
package com.lanviria.hotel.model;

/**
 * 上行短信(/assist/sm/upsmsto): 发往的号码和短信内容
 */
public class UpSmsResult extends BaseModel {
    private String upnumber;
    private String content;

    public String getUpnumber() {
        return upnumber;
    }

    public void setUpnumber(String upnumber) {
        this.upnumber = upnumber;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
