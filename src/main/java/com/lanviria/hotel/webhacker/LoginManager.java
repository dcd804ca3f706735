package com.lanviria.hotel.webhacker;

import android.app.Activity;

import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.view.HotelApp;
import com.lanviria.hotel.widget.CustomProgressDialog;

import java.util.HashMap;

/**
 * Drives login for one WebSession, where loginType is the session id. In blocking mode the caller
 * waits on lock until a result handler sets loginDone and calls notifyAll.
 */
public final class LoginManager {
	WebFlowTask loginTask;
	Activity activity;
	int loginType;
	boolean blocking;
	WebFlowTask callbackTask;
	HashMap<String, Object> params;
	Object lock;
	/** Set under lock by the result handlers before they wake a blocked doLogin. */
	boolean loginDone;

	public LoginManager(Activity activity, int loginType) {
		this(activity, loginType, null, false, null);
	}

	public LoginManager(Activity activity, int loginType,
			HashMap<String, Object> params, boolean blocking,
			WebFlowTask callbackTask) {
		this.loginType = loginType;
		this.activity = activity;
		this.params = params;
		this.blocking = blocking;
		this.lock = new Object();
		this.callbackTask = callbackTask;
	}

	public final boolean isSessionValid(String loginType) {
		// The argument names the login type to check, while the field selects which session to
		// check.
		return WebSession.getInstance(this.activity, this.loginType).isLoginValid(loginType);
	}

	boolean cancelled;

	public final void doLogin(boolean silent, LoginResult callback) {
		this.loginDone = false;
        // The login itself starts from the posted LoginRunnable.
        HotelApp.getInstance().post(new LoginRunnable(this, silent, callback));

		// 阻塞模式下等待登录结果
		if ((this.blocking) && (this.lock != null)) {
			try {
				synchronized (this.lock) {
					// Released by LoginResultHandler or RelogHandler, also when their result came
					// before the wait. An interrupt ends the wait without a result.
					while (!this.loginDone) {
						this.lock.wait();
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public final void login(HashMap<String, Object> params,
			LoginCallback callback, CustomProgressDialog pd) {
		loginWithCallback(params, callback, pd, false, true);
	}

	public final void loginWithCallback(HashMap<String, Object> params,
			LoginCallback callback, CustomProgressDialog pd, boolean silent,
			boolean cancelable) {
		String message = "正在登录..";
		// The dialog is shown before the task starts. The caller's params are copied, not passed.
		WebFlowTask task = WebFlowTask.create(this.activity, message,
				"login", this.loginType);
		task.setShowLoading(true);
		task.setCancelable(cancelable);
		task.setProgressDialog(pd);
		HashMap<String, Object> inputParams = new HashMap<>(3);
		if (params != null) {
			inputParams.putAll(params);
		}
		task.setSilent(silent);
		task.loginMode = 1;
		task.addParams(inputParams);
		task.listener = new LoginTaskCallback(this, callback, task, silent,
				params, cancelable);
		TaskExecutor.ensureStarted();
		TaskExecutor.execute(task);
	}

	public final void cancel() {
		// Set first so LoginResultHandler skips the retry UI. Errors, including a null
		// loginTask, are swallowed. clearLoginFlag is set even if cancel throws.
		this.cancelled = true;
		try {
			WebFlowTask task = this.loginTask;
			try {
				task.cancelTask();
			} catch (Exception e1) {
			}
			task.clearLoginFlag = true;
		} catch (Exception e1) {
		}
	}
}
