/*
 * Applies a card detail load to the detail screen. A result with stat 1 replaces the shown card,
 * marks it bound and redraws it; another stat or a null result stops the refresh spinner and
 * reports the error. refresh chooses a retryable error view in the card container; otherwise a
 * toast appears unless silent is set.
 */
package com.lanviria.hotel.view;

import android.text.TextUtils;

import com.lanviria.hotel.http.exception.HttpErrorHandler;
import com.lanviria.hotel.model.HotelCard;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;
import com.lanviria.hotel.widget.ToastUtils;

final class MemberCardDetailCallback implements TaskCallback {

    final MemberCardDetailActivity activity;
    final boolean refresh;
    final boolean silent;

    MemberCardDetailCallback(MemberCardDetailActivity activity, boolean refresh, boolean silent) {
        this.activity = activity;
        this.refresh = refresh;
        this.silent = silent;
    }

    @Override
    public final void onTaskResult(Object result, BaseTask task, Exception e) {
        HotelCard stat = (HotelCard) result;
        if (stat != null) {
            if (stat.getStat() == 1) {
                activity.refreshView.setRefreshing(false);
                // fillStatus is given the card the activity still holds, so it must run before
                // that card is replaced by the new one below.
                stat.fillStatus(activity.card);
                activity.refreshNotices();
                activity.card = stat;
                activity.card.setBind(true);
                MemberCardDetailActivity.showCardInfo(activity);
                // On refresh, success also triggers a login for the card with true.
                if (refresh) {
                    MemberCardDetailActivity.login(activity, true);
                    activity.refreshView.setRefreshing(false);
                }
            } else {
                activity.refreshView.setRefreshing(false);
                String errmsg = stat.getMsg();
                // A blank server message falls back to a fixed failure text.
                if (TextUtils.isEmpty(errmsg)) {
                    errmsg = "加载失败~";
                }
                if (refresh) {
                    activity.cardContainer.showError(errmsg,
                            new MemberCardRetryListener(activity));
                } else {
                    if (!silent) {
                        ToastUtils.makeText(activity, errmsg, ToastUtils.STYLE_INFO).show();
                    }
                }
            }
        } else {
            activity.refreshView.setRefreshing(false);
            // With no result the error text is derived from the exception, and the toast uses the
            // error style rather than the info style.
            String errmsg = HttpErrorHandler.getErrorMessage(activity, e);
            if (refresh) {
                activity.cardContainer.showError(errmsg, new MemberCardRetryListener(activity));
            } else {
                if (!silent) {
                    ToastUtils.makeText(activity, errmsg, ToastUtils.STYLE_ERROR).show();
                }
            }
        }
    }

}
