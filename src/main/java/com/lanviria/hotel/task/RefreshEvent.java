package com.lanviria.hotel.task;

/**
 * 拉取列表(角标)更新后在EventBus上发出
 */
public final class RefreshEvent {
}
