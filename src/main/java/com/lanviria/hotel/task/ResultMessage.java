/*
 * Pairs a task with its background result so one message carries both.
 */
package com.lanviria.hotel.task;

/**
 * 
 * 异步数据消息
 * 
 */
final class ResultMessage<Data> {

    final AsyncTaskBase task;
    final Data data;

    ResultMessage(AsyncTaskBase task, Data data) {
        this.task = task;
        this.data = data;
    }
}
