/*
 * Handles the user task result that leads into the user info screen. Stat 1 refreshes the user
 * center's info and then starts UserInfoActivity, another stat shows the returned message, and a
 * null result hands the exception to HttpErrorHandler.
 */
package com.lanviria.hotel.view;

import com.lanviria.hotel.http.exception.HttpErrorHandler;
import com.lanviria.hotel.model.User;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;
import com.lanviria.hotel.widget.ToastUtils;

final class UserInfoOpenCallback implements TaskCallback {

    private final UserCenterActivity activity;

    UserInfoOpenCallback(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTaskResult(Object result, BaseTask task, Exception exception) {
        User ret = (User) result;
        if (ret != null) {
            if (ret.getStat() == 1) {
               this.activity.refreshUserInfo();
               // Started only after the refresh call, and only on success, so a failed check never
               // opens the screen.
               UserInfoActivity.start(this.activity.getActivity());
            } else {
                ToastUtils.showToast(this.activity.getActivity(),
                        ret.getMsg());
            }
        } else {
            HttpErrorHandler.handle(this.activity.getActivity(),
                    exception);
        }
    }
}
