/*
 * Receives the list of cards that can still be bound. It either fills MemberCardToBindActivity
 * with that list or shows an error view whose retry button gets a CardListRetryClickListener.
 */
package com.lanviria.hotel.view;

import android.text.TextUtils;

import com.lanviria.hotel.http.exception.HttpErrorHandler;
import com.lanviria.hotel.protocol.model.CardListResult;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;
import com.lanviria.hotel.widget.ToastUtils;

final class CardListCallback implements TaskCallback {
    final MemberCardToBindActivity activity;

    CardListCallback(MemberCardToBindActivity memberCardToBindActivity) {
        this.activity = memberCardToBindActivity;
    }

    @Override
    public final void onTaskResult(Object obj, BaseTask baseTask, Exception exception) {
        CardListResult cardListResult = (CardListResult) obj;
        if (cardListResult != null) {
            // Stat 1 is success; the list replaces unBindCards as is and is shown.
            if (cardListResult.getStat() == 1) {
                this.activity.unBindCards = cardListResult.getCanbinding();
                this.activity.showBrands();
                return;
            }
            // On a stat other than 1, the server message is shown twice, in the error view and as
            // a toast, with a fixed fallback when the message is empty.
            String msg = cardListResult.getMsg();
            if (TextUtils.isEmpty(msg)) {
                msg = "获取优惠卡列表失败~";
            }
            this.activity.showErrorView(msg, new CardListRetryClickListener(this.activity));
            ToastUtils.makeText(this.activity, msg, ToastUtils.STYLE_ERROR).show();
            return;
        }
        // A null result means the request failed, and the text returned by HttpErrorHandler.handle
        // becomes the error view's message.
        this.activity.showErrorView(HttpErrorHandler.handle(this.activity, exception), new CardListRetryClickListener(this.activity));
    }
}
