package com.lanviria.hotel.webhacker;

import com.lanviria.hotel.task.TaskExecutor;

import java.util.HashMap;

/**
 * Builds and starts the non-cancelable login task for doLogin. The task is stored in
 * owner.loginTask so cancel() can reach it. autoLogin holds the silent flag.
 */
final class LoginRunnable implements Runnable {
    final LoginManager owner;
    final boolean autoLogin;
    final LoginResult callback;

    LoginRunnable(LoginManager owner, boolean silent, LoginResult callback) {
        this.owner = owner;
        this.autoLogin = silent;
        this.callback = callback;
    }

    public final void run() {
        String message = "正在登录..";
        this.owner.loginTask = WebFlowTask.create(this.owner.activity, message, "login", this.owner.loginType);
        // The copy keeps the owner's params map apart from what the task adds.
        HashMap params = new HashMap(3);
        if (this.owner.params != null) {
            params.putAll(this.owner.params);
        }
        this.owner.loginTask.setCancelable(false);
        this.owner.loginTask.setSilent(this.autoLogin);
        this.owner.loginTask.addParams(params);
        this.owner.loginTask.loginMode = 1;

        // The listener is set before execute, so no result can arrive without a handler.
        this.owner.loginTask.listener = new LoginResultHandler(this);

        TaskExecutor.ensureStarted();
        TaskExecutor.execute(this.owner.loginTask);
    }
}
