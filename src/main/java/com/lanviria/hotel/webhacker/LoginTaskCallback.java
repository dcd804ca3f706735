/*
 * Decides how a login round ends. A granted type marks the session logged in; otherwise one
 * page-based retry may start. Only the final round reaches the caller's callback.
 */
package com.lanviria.hotel.webhacker;

import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

/**
 * Ends a login started with LoginManager.loginWithCallback: a granted login type is recorded on
 * the session. A refused first round that is neither silent nor cancelled goes on through the
 * brand's login page ("loginwithui"), whose end is handled the same way.
 */
final class LoginTaskCallback implements TaskResultCallback {
    final LoginManager owner;
    final LoginCallback callback;
    final WebFlowTask task;
    final boolean silent;
    final HashMap<String, Object> params;
    final boolean cancelable;

    LoginTaskCallback(LoginManager owner, LoginCallback callback, WebFlowTask task, boolean silent,
            HashMap<String, Object> params, boolean cancelable) {
        this.owner = owner;
        this.callback = callback;
        this.task = task;
        this.silent = silent;
        this.params = params;
        this.cancelable = cancelable;
    }

    @Override
    public void onResult(Map<String, Object> result, BaseTask t, int code, String message) {
        // Both code 1 and a "logintype" value are needed; code 1 without it counts as a failed
        // login.
        boolean isLogin = code == 1 && result != null && result.containsKey("logintype");
        if (isLogin) {
            WebSession.getInstance(owner.activity, owner.loginType).login(result.get("logintype").toString());
        } else if (!silent && !owner.cancelled && !task.isCancelled() && task.loginMode == 1) {
            WebFlowTask ui = WebFlowTask.create(owner.activity, "loginwithui", owner.loginType);
            ui.addParams(params);
            ui.setCancelable(cancelable);
            // The page round reuses the first round's inputs and progress dialog. The early return
            // means the caller hears only the page round's result.
            ui.setProgressDialog(task.getProgressDialog());
            ui.listener = new LoginTaskCallback(owner, callback, ui, false, params, cancelable);
            TaskExecutor.execute(ui);
            return;
        }
        if (callback != null) {
            callback.onLoginResult(task, result, isLogin, message);
        }
    }
}
