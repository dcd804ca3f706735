/*
 * Sends the phone number and optional image code, both fixed at construction, unchanged to
 * ServiceApi.verifyPhone, null code included. The call's reply becomes the task result.
 */
package com.lanviria.hotel.task;

import android.content.Context;

import com.lanviria.hotel.protocol.ServiceApi;

/**
 * 请求手机验证码(/user/v1/phoneauth), validateCode为图片验证码, 没有时为null
 */
public final class SendCodeTask extends BaseTask {
    private final String phone;
    private final String validateCode;

    public SendCodeTask(Context context, String message, String phone, String validateCode) {
        super(context, message);
        this.phone = phone;
        this.validateCode = validateCode;
    }

    @Override
    protected final Object doInBackground() {
        return ServiceApi.verifyPhone(phone, validateCode);
    }
}
