/*
 * Applies the bound card list load to the member card screen. With stat 1 it stores the result and
 * its binding list on the activity and shows the cards. Any other stat gives a retryable error
 * view plus an error toast with the server message or a fixed fallback. With no result the error
 * view shows a message derived from the exception, without a toast.
 */
package com.lanviria.hotel.view;

import android.text.TextUtils;

import com.lanviria.hotel.http.exception.HttpErrorHandler;
import com.lanviria.hotel.protocol.model.CardListResult;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;
import com.lanviria.hotel.widget.ToastUtils;

final class MemberCardListCallback implements TaskCallback {

    final MemberCardActivity activity;

    MemberCardListCallback(MemberCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTaskResult(Object result, BaseTask task, Exception e) {
        CardListResult cardListResult = (CardListResult) result;
        if (cardListResult != null) {
            if (cardListResult.getStat() == 1) {
                activity.cardListResult = cardListResult;
                activity.boundCards = cardListResult.getBinding();
                // 显示列表
                activity.showCards();
            } else {
                String errmsg = cardListResult.getMsg();
                if (TextUtils.isEmpty(errmsg)) {
                    errmsg = "获取优惠卡列表失败~";
                }
                // Retry goes through MemberCardRetryClickListener, which hides the loading view
                // and loads the cards again.
                activity.showErrorView(errmsg, new MemberCardRetryClickListener(activity));
                ToastUtils
                        .makeText(activity, errmsg, ToastUtils.STYLE_ERROR).show();
            }
        } else {
            String errmsg = HttpErrorHandler.getErrorMessage(activity, e);
            activity.showErrorView(errmsg, new MemberCardRetryClickListener(activity));
        }
    }

}
