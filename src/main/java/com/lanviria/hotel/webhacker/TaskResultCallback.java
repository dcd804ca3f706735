/*
 * Result callback for flow tasks; the login handlers treat code 1 as success.
 */
package com.lanviria.hotel.webhacker;

import com.lanviria.hotel.task.BaseTask;

import java.util.Map;

public abstract interface TaskResultCallback {
    public abstract void onResult(Map<String, Object> result, BaseTask task, int code, String message);
}
