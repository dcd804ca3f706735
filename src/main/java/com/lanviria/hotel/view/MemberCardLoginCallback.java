/*
 * Handles a brand login for the card detail screen. If the activity is already marked loaded,
 * which the unbind callback sets after a successful unbind, the brand session is logged out and
 * its haveLoginedOnce flag reset, whatever the login outcome. Otherwise a successful login reloads
 * the detail, while a failed one stops the refresh spinner and, unless autoLogin is set, shows the
 * error or a fixed fallback.
 */
package com.lanviria.hotel.view;

import android.text.TextUtils;

import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.webhacker.BrandUtil;
import com.lanviria.hotel.webhacker.LoginCallback;
import com.lanviria.hotel.webhacker.WebSession;
import com.lanviria.hotel.widget.ToastUtils;

import java.util.Map;

final class MemberCardLoginCallback implements LoginCallback {

    final MemberCardDetailActivity activity;
    final boolean autoLogin;

    MemberCardLoginCallback(MemberCardDetailActivity activity, boolean silent) {
        this.activity = activity;
        this.autoLogin = silent;
    }

    @Override
    public final void onLoginResult(BaseTask task,
            Map<String, Object> params, boolean isLogin, String errmsg) {
        if (activity.loaded) {
            WebSession.getInstance(HotelApp.getInstance(), BrandUtil.getBrandId(activity.brandType)).logout(true);
            WebSession.getInstance(HotelApp.getInstance(), BrandUtil.getBrandId(activity.brandType))
                    .saveValue("haveLoginedOnce", "false");
        } else {
            if (isLogin) {
                MemberCardDetailActivity.reload(activity, false, autoLogin);
            } else {
                activity.refreshView.setRefreshing(false);
                if (!autoLogin) {
                    if (TextUtils.isEmpty(errmsg)) {
                        errmsg = "登录失败~";
                    }
                    ToastUtils.makeText(activity, errmsg, ToastUtils.STYLE_INFO).show();
                }
            }
        }
    }

}
