/*
 * Loads the user through ServiceApi.getUser and stores it with PrefUtil.saveUser only when stat is
 * 1. Any other reply, or null, is returned unsaved for the caller to inspect.
 */
package com.lanviria.hotel.task;

import android.content.Context;

import com.lanviria.hotel.model.User;
import com.lanviria.hotel.utility.PrefUtil;
import com.lanviria.hotel.protocol.ServiceApi;

/**
 * 读取用户信息(/user/v1/show), 成功时保存为当前用户
 */
public final class LoadUserTask extends BaseTask {
    public LoadUserTask(Context context) {
        super(context);
    }

    @Override
    protected final Object doInBackground() {
        User user = ServiceApi.getUser();
        if (user != null && user.getStat() == 1) {
            PrefUtil.saveUser(user);
        }
        return user;
    }
}
