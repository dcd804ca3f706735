package com.lanviria.hotel.model;

import java.util.ArrayList;

/**
 * 客服新消息(/usermsg/v1/getNewMessages)
 */
public class ConsumerServiceMsgList extends BaseModel {
    /** 时间线之后的消息, 按时间先后 */
    public ArrayList<ConsumerServiceMsgModel> msgs;
    /** 下次拉取时带上的时间线 */
    public String timeline;
}
