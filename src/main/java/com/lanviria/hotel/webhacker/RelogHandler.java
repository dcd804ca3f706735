/*
 * Handles the result of the "loginwithui" flow that LoginResultHandler starts after a failed
 * login. On success it records the login type on the LoginResult, stores "haveLoginedOnce" in the
 * session and marks that type as logged in.
 */
package com.lanviria.hotel.webhacker;

import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.view.HotelApp;

import java.util.Map;

final class RelogHandler
        implements TaskResultCallback {
    final LoginResultHandler outer;

    RelogHandler(LoginResultHandler outer) {
        this.outer = outer;
    }

    public final void onResult(Map<String, Object> result, BaseTask task, int msgCode, String msg) {
        if ((msgCode == 1) && (result != null) && (result.containsKey("logintype"))) {
            this.outer.outer.callback.loginType = result.get("logintype").toString();
            WebSession.getInstance(HotelApp.getInstance(), this.outer.outer.owner.loginType).saveValue("haveLoginedOnce", "true");
            WebSession.getInstance(this.outer.outer.owner.activity, this.outer.outer.owner.loginType).login(result.get("logintype").toString());
        }
        // Released on success and failure alike, since this ends the retry path and a blocked
        // doLogin would otherwise never wake.
        if ((this.outer.outer.owner.blocking) && (this.outer.outer.owner.lock != null)) {
            synchronized (this.outer.outer.owner.lock) {
                this.outer.outer.owner.loginDone = true;
                this.outer.outer.owner.lock.notifyAll();
            }
        }
    }
}
