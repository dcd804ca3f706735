package com.lanviria.hotel.task;

/**
 * 占位 异步任务
 * 
 */
public final class PlaceholderTask {

}
