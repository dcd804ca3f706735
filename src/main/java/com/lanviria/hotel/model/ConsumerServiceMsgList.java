package com.lanviria.hotel.model;

/**
 * 客服新消息(/usermsg/v1/getNewMessages)
 */
public class ConsumerServiceMsgList extends BaseModel {
}
