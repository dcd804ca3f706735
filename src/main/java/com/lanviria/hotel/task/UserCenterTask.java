/*
 * Fetches the personal center entries through ServiceApi.getUserCenter, with no arguments, and
 * returns the reply as the task result.
 */
package com.lanviria.hotel.task;

import android.content.Context;

import com.lanviria.hotel.protocol.ServiceApi;

/**
 * 个人中心的条目(/userhome/v1/homeinfo)
 */
public final class UserCenterTask extends BaseTask {
    public UserCenterTask(Context context) {
        super(context);
    }

    @Override
    protected final Object doInBackground() {
        return ServiceApi.getUserCenter();
    }
}
