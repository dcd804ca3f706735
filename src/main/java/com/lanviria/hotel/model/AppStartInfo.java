package com.lanviria.hotel.model;

/**
 * 开机信息(/system/v1/iamcoming)
 */
public class AppStartInfo extends BaseModel {
}
