/*
 * Starts WeChat authorization through the WeChat SDK. show first closes any earlier dialog, shows
 * a progress dialog held in a static field, then sends the request. sendAuthRequest can also be
 * called on its own, with no dialog. The dialog stays until dismiss is called.
 */
package com.lanviria.hotel.utility;

import android.app.Activity;
import android.content.Context;

import com.lanviria.hotel.widget.CustomProgressDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in: sends the authorization request to WeChat (its answer comes back through
 * WXEntryActivity), optionally behind a loading dialog that stays until dismiss().
 */
public final class WechatLogin {

    /** The app's id at WeChat. */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private static CustomProgressDialog dialog;

    private WechatLogin() {
    }

    /** Shows "启动微信中..." and sends the authorization request. */
    public static void show(Activity activity) {
        // Closing the previous dialog first keeps one dialog in the static field, so a second show
        // never leaves an older one on screen.
        dismiss(activity);
        dialog = new CustomProgressDialog(activity, "启动微信中...", null);
        dialog.show();
        sendAuthRequest(activity);
    }

    public static void dismiss(Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the static field drops its reference to
        // the dialog either way.
        dialog = null;
    }

    public static void sendAuthRequest(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID, false);
        // A new API object is created and registered with APP_ID on every request; the scope asks
        // for user info and the fixed state goes with the request.
        api.registerApp(APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "lanviria_login";
        api.sendReq(req);
    }
}
