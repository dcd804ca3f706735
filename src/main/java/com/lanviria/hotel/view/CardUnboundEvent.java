package com.lanviria.hotel.view;

/**
 * 卡解绑事件
 */
public final class CardUnboundEvent {

}
