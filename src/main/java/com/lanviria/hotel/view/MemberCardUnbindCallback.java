/*
 * Handles the server reply to an unbind request on the card detail screen. With stat 1 it clears
 * what is kept for the card: the user, the card database, the stored brand, the brand web session
 * and fetched content. It then marks the card unbound, posts a CardUnboundEvent and closes the
 * screen. Any other stat shows the server message or a fixed fallback as an error toast.
 */
package com.lanviria.hotel.view;

import android.text.TextUtils;

import com.lanviria.hotel.data.CardBrandStore;
import com.lanviria.hotel.data.CardDatabase;
import com.lanviria.hotel.http.exception.HttpErrorHandler;
import com.lanviria.hotel.model.BaseModel;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;
import com.lanviria.hotel.webhacker.BrandUtil;
import com.lanviria.hotel.webhacker.WebSession;
import com.lanviria.hotel.webhacker.fetcher.ContentFetcher;
import com.lanviria.hotel.widget.ToastUtils;

import de.greenrobot.event.EventBus;

final class MemberCardUnbindCallback implements TaskCallback {

    final MemberCardDetailActivity activity;

    MemberCardUnbindCallback(MemberCardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTaskResult(Object result, BaseTask task, Exception e) {
        BaseModel model = (BaseModel) result;
        if (model != null) {
            if (model.getStat() == 1) {
                activity.user.cancel();
                String errmsg = model.getMsg();
                if (TextUtils.isEmpty(errmsg)) {
                    errmsg = "成功解除会员卡~";
                }
                // Setting loaded makes any later login result on this screen only log the session
                // out instead of reloading the detail.
                activity.loaded = true;
                CardDatabase.getInstance(HotelApp.getInstance()).clear();
                CardBrandStore.remove(activity.card.getBrandType());
                // Logging out and resetting haveLoginedOnce matches the loaded branch in
                // MemberCardLoginCallback.
                WebSession.getInstance(HotelApp.getInstance(), BrandUtil.getBrandId(activity.brandType)).logout(true);
                WebSession.getInstance(HotelApp.getInstance(), BrandUtil.getBrandId(activity.brandType))
                        .saveValue("haveLoginedOnce", "false");
                ContentFetcher.clear(activity, BrandUtil.getBrandId(activity.brandType));
                // The success message uses the error toast style, with the server text or a fixed
                // fallback.
                ToastUtils.makeText(activity, errmsg, ToastUtils.STYLE_ERROR).show();
                activity.card.setBind(false);
                // Subscribers on the default EventBus receive the event before the activity
                // finishes.
                EventBus.getDefault().post(new CardUnboundEvent());
                activity.finishSelf();
            } else {
                String errmsg = model.getMsg();
                if (TextUtils.isEmpty(errmsg)) {
                    errmsg = "解绑会员卡失败~";
                }
                ToastUtils.makeText(activity, errmsg, ToastUtils.STYLE_ERROR).show();
            }
        } else {
            HttpErrorHandler.getErrorMessage(activity, e);
        }
    }

}
