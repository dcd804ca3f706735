/*
 * Checks a user task result for the user center: on stat 1 it refreshes the user info, otherwise
 * it shows the returned message as a toast. With no result at all, HttpErrorHandler reports the
 * exception.
 */
package com.lanviria.hotel.view;

import com.lanviria.hotel.http.exception.HttpErrorHandler;
import com.lanviria.hotel.model.User;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;
import com.lanviria.hotel.widget.ToastUtils;

final class UserInfoCheckCallback implements TaskCallback {

    private final UserCenterActivity activity;

    UserInfoCheckCallback(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTaskResult(Object result, BaseTask task, Exception exception) {
        User ret = (User) result;
        if (ret != null) {
            // Any stat other than 1, including a negative one, is treated as a failure with a
            // readable message.
            if (ret.getStat() == 1) {
               this.activity.refreshUserInfo();
            } else {
                ToastUtils.showToast(this.activity.getActivity(),
                        ret.getMsg());
            }
        } else {
            // Reached only when the result is null; task and exception are not checked before this
            // point.
            HttpErrorHandler.handle(this.activity.getActivity(),
                    exception);
        }
    }
}
