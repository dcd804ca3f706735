/*
 * Set with BaseTask.setTaskResultCallback; BaseTask's work method calls it once.
 */
package com.lanviria.hotel.task;

/**
 * 任务得到结果时在后台线程的回调: 结果和异常(没有时为null)
 */
public interface BackgroundResultCallback {
    void onTaskResult(Object result, Exception e);
}
