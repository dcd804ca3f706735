/*
 * Calls ServiceApi.unbindWx with no arguments and returns its reply; the message is only passed on
 * to BaseTask.
 */
package com.lanviria.hotel.task;

import android.content.Context;

import com.lanviria.hotel.protocol.ServiceApi;

/**
 * 解除微信绑定(/user/v1/unbindingwx)
 */
public final class UnbindWxTask extends BaseTask {
    public UnbindWxTask(Context context, String message) {
        super(context, message);
    }

    @Override
    protected final Object doInBackground() {
        return ServiceApi.unbindWx();
    }
}
