/*
 * Handles the result of the login task built by LoginRunnable and decides when a blocked
 * LoginManager.doLogin may continue. Code 1 with a "logintype" entry counts as success: the type
 * is put on the LoginResult and marked on the WebSession, which starts its six-minute validity. On
 * a non-silent, uncancelled failure it prompts the user and opens the "loginwithui" flow, and the
 * waiter stays blocked until RelogHandler releases it.
 */
package com.lanviria.hotel.webhacker;

import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.widget.ToastUtils;

import java.util.Map;

final class LoginResultHandler implements TaskResultCallback {
    final LoginRunnable outer;

    LoginResultHandler(LoginRunnable outer) {
        this.outer = outer;
    }
    @Override
    public final void onResult(Map<String, Object> data, BaseTask task, int code, String errMsg) {
        if ((code == 1) && (data != null) && (data.containsKey("logintype"))) {
            this.outer.callback.loginType = data.get("logintype").toString();
            WebSession.getInstance(this.outer.owner.activity, this.outer.owner.loginType).login(data.get("logintype").toString());
            if ((this.outer.owner.blocking) && (this.outer.owner.lock != null)) {
                synchronized (this.outer.owner.lock) {
                    this.outer.owner.loginDone = true;
                    this.outer.owner.lock.notifyAll();
                }
            }
        } else if ((!this.outer.autoLogin) && (!this.outer.owner.cancelled)) {
            // A task that was itself cancelled ends the wait with no retry and no login type.
            if (task != null && task.isCancelled()) {
                if ((this.outer.owner.blocking) && (this.outer.owner.lock != null)) {
                    synchronized (this.outer.owner.lock) {
                        this.outer.owner.loginDone = true;
                        this.outer.owner.lock.notifyAll();
                    }
                }
            } else {
                ToastUtils.makeText(this.outer.owner.activity, "请先登录~", ToastUtils.LENGTH_SHORT).show();
                WebFlowTask dialog = WebFlowTask.create(this.outer.owner.activity,
                        "loginwithui", this.outer.owner.loginType);
                dialog.addParams(this.outer.owner.params);
                dialog.listener = new RelogHandler(this);
                TaskExecutor.ensureStarted();
                TaskExecutor.execute(dialog);
            }
        } else if ((this.outer.owner.blocking) && (this.outer.owner.lock != null)) {
            synchronized (this.outer.owner.lock) {
                this.outer.owner.loginDone = true;
                this.outer.owner.lock.notifyAll();
            }
        }
    }
}
