/*
 * Wraps the token that a login or device auth returns, as a plain string.
 */
package com.lanviria.hotel.model;

/**
 * 登录/设备认证的结果: 令牌
 */
public class UserAuthResult extends BaseModel {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
