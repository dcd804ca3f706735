/*
 * Bean for the code image response; result is null when absent.
 */
package com.lanviria.hotel.protocol.model;

import com.lanviria.hotel.model.BaseModel;

/**
 * 图片验证码(/user/v1/validatecode)
 */
public class AuthPicUrl extends BaseModel {
    public Result result;

    public static class Result {
        public String codeUrl;
    }
}
