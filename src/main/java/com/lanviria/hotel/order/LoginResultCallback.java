/*
 * Handles the outcome of the login that VerifyResultCallback starts when the user is not logged in
 * for the required login type. Login counts as successful only if the brand's web session reports
 * it valid for that type. In that case the order is verified again with the same progress dialog
 * and an analytics event is logged. Otherwise an error toast may be shown and the dialog is
 * closed.
 */
package com.lanviria.hotel.order;

import android.text.TextUtils;

import com.lanviria.hotel.analytics.Analytics;
import com.lanviria.hotel.model.ActionParam;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.utility.HotelBoundsUtils;
import com.lanviria.hotel.webhacker.BrandUtil;
import com.lanviria.hotel.webhacker.LoginCallback;
import com.lanviria.hotel.webhacker.WebSession;
import com.lanviria.hotel.widget.ToastUtils;
import com.lanviria.hotel.data.AppConfig;

import java.util.Map;

final class LoginResultCallback implements LoginCallback {

    final VerifyResultCallback outer;
    final String loginType;
    final ActionParam param;

    LoginResultCallback(
        VerifyResultCallback outer, String loginType, ActionParam param) {
        this.outer = outer;
        this.loginType = loginType;
        this.param = param;
    }

    @Override
    public final void onLoginResult(
        BaseTask task, Map<String, Object> serverParams,
        boolean cancel, String errorMsg) {
        final WebSession session = WebSession.getInstance(outer.outer.activity,
            BrandUtil.getBrandId(HotelBoundsUtils.getGroupId(outer.outer.hotel)));
        boolean isLogin = session.isLoginValid(loginType);
        if (isLogin) {
            outer.outer.verifyOrder(param, task.getProgressDialog());
            try {
                // The analytics value depends on whether client_newregister equals 1. A value that
                // is not an integer throws and is caught, so no event is logged, although
                // verification has already started.
                if (serverParams != null
                    && serverParams.containsKey("client_newregister")
                    && Integer.parseInt(serverParams.get("client_newregister")
                        .toString()) == 1) {
                    Analytics.onEvent("ordervalidation",
                        Analytics.buildParams("bindWhether", "点预订后登录"));
                } else {
                    Analytics.onEvent("ordervalidation",
                        Analytics.buildParams("bindWhether", "注册登录"));
                }
            }
            catch (Exception e) {
            }

        } else {
            // The fallback message is used only when both the error and the login type are empty.
            // With a login type but no error, no toast is shown and only the dialog closes.
            if (TextUtils.isEmpty(errorMsg) && TextUtils.isEmpty(loginType)) {
                if (AppConfig.DEBUG) {
                    errorMsg = "翻译接口没返回logintype~";
                } else {
                    errorMsg = "登录失败，您可以尝试其他房型或稍候重试~";
                }
            }

            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtils.makeText(outer.outer.activity, errorMsg, ToastUtils.LENGTH_LONG).show();
            }
            if (task.getProgressDialog() != null) {
                task.getProgressDialog().dismiss();
            }
        }
    }

}
