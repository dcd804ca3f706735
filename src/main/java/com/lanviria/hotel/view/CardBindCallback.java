/*
 * Runs after a login attempt made on the way to binding a membership card. A successful login
 * starts a BindCardTask for cardId, and its result goes to CardBindResultCallback. A failed login
 * closes the login task's progress dialog and shows its error, if there is one.
 */
package com.lanviria.hotel.view;

import android.text.TextUtils;

import com.lanviria.hotel.model.HotelCard;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.task.BindCardTask;
import com.lanviria.hotel.webhacker.LoginCallback;
import com.lanviria.hotel.widget.ToastUtils;

import java.util.Map;

final class CardBindCallback implements LoginCallback {
    final MemberCardToBindActivity activity;
    final String cardId;
    /**
     * CardBindResultCallback reads this to remove the bound card from the activity's list.
     */
    final HotelCard card;

    CardBindCallback(MemberCardToBindActivity memberCardToBindActivity, String cardId, HotelCard hotelCard) {
        this.activity = memberCardToBindActivity;
        this.cardId = cardId;
        this.card = hotelCard;
    }

    @Override
    public final void onLoginResult(BaseTask webViewTask, Map<String, Object> map, boolean isLogin, String errorMsg) {
        if (isLogin) {
            BindCardTask bindCardTask = new BindCardTask(this.activity, this.cardId, "正在绑定会员卡...");
            // The bind task reuses the login task's progress dialog instead of dismissing it.
            bindCardTask.setProgressDialog(webViewTask.getProgressDialog());
            bindCardTask.setTaskCallback(new CardBindResultCallback(this));
            // The executor is started before the task is queued, as in the other task launches in
            // these files.
            TaskExecutor.ensureStarted();
            TaskExecutor.execute(bindCardTask);
        } else {
            if (webViewTask.getProgressDialog() != null && webViewTask.getProgressDialog().isShowing()) {
                webViewTask.getProgressDialog().dismiss();
            }
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtils.makeText(this.activity, errorMsg, ToastUtils.STYLE_INFO).show();
            }
        }
    }
}
