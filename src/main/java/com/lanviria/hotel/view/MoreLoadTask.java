/*
 * Background task that fetches the user-about JSON through ServiceApi and parses it into a
 * MoreBean, which becomes the task's result.
 */
package com.lanviria.hotel.view;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.protocol.model.MoreBean;
import com.lanviria.hotel.task.BaseTask;

public final class MoreLoadTask extends BaseTask {
    final MoreActivity activity;

    public MoreLoadTask(MoreActivity moreActivity, Context context, String message) {
        // The context and message are passed to BaseTask unchanged.
        super(context, message);
        this.activity = moreActivity;
    }

    @Override
    protected final Object doInBackground() {
        // Any parse failure in fastjson is thrown out of doInBackground.
        return JSON.parseObject(ServiceApi.getUserAbout(), MoreBean.class);
    }
}
