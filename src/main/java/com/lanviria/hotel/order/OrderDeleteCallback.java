/*
 * Handles the reply to a delete-order request on the detail page. Stat 1 shows the deleted status,
 * hides the action button and sets deleteOrder; then mode 0 finishes this activity while mode 1
 * posts OrderDetailActivity's finish event. Other stats toast the server's msg, or a generic retry
 * text when msg is empty. A null result goes to HttpErrorHandler.
 */
package com.lanviria.hotel.order;

import android.text.TextUtils;
import android.view.View;

import com.lanviria.hotel.model.BaseModel;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;
import com.lanviria.hotel.http.exception.HttpErrorHandler;
import com.lanviria.hotel.widget.ToastUtils;

final class OrderDeleteCallback implements TaskCallback {

    final OrderDetailActivity activity;

    OrderDeleteCallback(OrderDetailActivity orderdetailactivity) {
        activity = orderdetailactivity;
    }

    @Override
    public final void onTaskResult(Object result, BaseTask basetask,
                                     Exception exception) {
        BaseModel deleteresult = (BaseModel) result;
        if (deleteresult != null) {
            if (deleteresult.getStat() == 1) {
                ToastUtils.makeText(activity, "删除订单成功", ToastUtils.STYLE_INFO)
                        .show();
                activity.statusText.setText("已删除订单");
                activity.actionButton.setVisibility(View.GONE);
                activity.deleteOrder = true;
                // Modes other than 0 and 1 leave the page open, showing the deleted status.
                if (activity.mode == 0) {
                    activity.finishSelf();
                } else if (activity.mode == 1) {
                    OrderDetailActivity.postFinishEvent();
                }
            } else if (!TextUtils.isEmpty(deleteresult.getMsg())) {
                ToastUtils.makeText(activity, deleteresult.getMsg(), ToastUtils.STYLE_ALERT).show();
            } else {
                ToastUtils.makeText(activity, "出现错误，请稍后重试", ToastUtils.STYLE_INFO)
                        .show();
            }
        } else {
            HttpErrorHandler.handle(activity, exception);
        }

    }
}
