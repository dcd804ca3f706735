/*
 * Single-method listener through which a finished BaseTask reports to its owner, as
 * PullListManager does.
 */
package com.lanviria.hotel.task;

/**
 * 任务结束时在UI线程的回调: 结果(出错时一般为null)、任务本身、异常(没有时为null)
 */
public interface TaskCallback {
    void onTaskResult(Object result, BaseTask task, Exception e);
}
