package com.lanviria.hotel.model;

/**
 * 客服消息上传(/usermsg/v1/uploadMessage)的结果
 */
public class ConsumerServiceMsgModel extends BaseModel {
}
