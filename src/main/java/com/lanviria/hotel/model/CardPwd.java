package com.lanviria.hotel.model;

/**
 * 会员卡密码查询(/webcfg/v1/querypasswd)的结果
 */
public class CardPwd extends BaseModel {
}
