/*
 * One customer-service message with its ids, type, sender, text or image, and read status, plus
 * the inherited envelope.
 */
package com.lanviria.hotel.model;

/**
 * 客服消息上传(/usermsg/v1/uploadMessage)的结果, 也是消息列表中的一条
 */
public class ConsumerServiceMsgModel extends BaseModel {
    public String msgid;
    public String msgguid;
    /** 1: 文字 2: 图片 */
    public String msgtype;
    /** user: 用户发出的 service: 客服发出的 */
    public String from;
    public String text;
    /** 图片的地址 */
    public String image;
    /** 0: 未读 */
    public int status;
}
