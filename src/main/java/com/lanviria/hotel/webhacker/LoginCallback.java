/*
 * Single hook that a login reports through when it ends, with the task that finished last.
 */
package com.lanviria.hotel.webhacker;

import com.lanviria.hotel.task.BaseTask;

import java.util.Map;

/**
 * The end of a brand login: the values the site gave, whether the session is logged in, and the
 * site's message when it is not.
 */
public interface LoginCallback {
    void onLoginResult(BaseTask task, Map<String, Object> serverParams, boolean isLogin, String errorMsg);
}
