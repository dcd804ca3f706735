/*
 * Logs in through ServiceApi.authPhone, passing null for its last two arguments. Both the
 * constructor and authPhone take the code before the phone, so a swapped pair at a call site
 * compiles unnoticed.
 */
package com.lanviria.hotel.task;

import android.content.Context;

import com.lanviria.hotel.protocol.ServiceApi;

/**
 * 手机号+验证码登录(/user/v1/authphone); pending: 验证码是用户自己发短信上行的, 请求相同
 */
public final class VerifyLoginTask extends BaseTask {
    private final String code;
    private final String phone;

    public VerifyLoginTask(Context context, String code, String phone, boolean pending) {
        super(context);
        this.code = code;
        this.phone = phone;
    }

    @Override
    protected final Object doInBackground() {
        return ServiceApi.authPhone(code, phone, null, null);
    }
}
