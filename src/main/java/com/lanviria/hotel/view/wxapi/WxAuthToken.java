/*
 * Event posted on the default EventBus, carrying the token from a successful WeChat authorization.
 */
package com.lanviria.hotel.view.wxapi;

public final class WxAuthToken {
    public String token;
}
