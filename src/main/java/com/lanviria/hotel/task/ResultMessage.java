package com.lanviria.hotel.task;

/**
 * 
 * 异步数据消息
 * 
 */
final class ResultMessage<Data> {

    final com.lanviria.hotel.task.BaseTask2 task;
    final Data data;

    ResultMessage(com.lanviria.hotel.task.BaseTask2 task, Data data) {
        this.task = task;
        this.data = data;
    }
}
