/*
 * Carries validateCode as text, plus stat and msg from BaseModel.
 */
package com.lanviria.hotel.protocol.model;

import com.lanviria.hotel.model.BaseModel;

/**
 * 手机验证(/user/v1/phoneauth)的结果
 */
public class VerifyPhone extends BaseModel {
    public String validateCode;
}
