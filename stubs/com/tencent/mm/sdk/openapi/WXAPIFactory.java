/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory and the WeChat app's sign-in service
 * (neither can be had here). A SendAuth.Req sent to it is answered, as WeChat does, by starting the app's
 * <package>.wxapi.WXEntryActivity with an intent from which handleIntent hands the activity's handler a
 * SendAuth.Resp (errCode 0) carrying a code. The code names the WeChat account signed in on this device (made
 * once and kept), which is what the backend stand-in takes it for at /user/v1/authwx.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class WXAPIFactory {

    private static final String TYPE = "_wxapi_command_type";
    private static final String ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String TRANSACTION = "_wxapi_baseresp_transaction";
    private static final String CODE = "_wxapi_sendauth_resp_token";
    private static final String STATE = "_wxapi_sendauth_resp_state";

    private WXAPIFactory() {
    }

    /**
     * appId and checkSignature are ignored in this stub; the real factory keeps the app id and,
     * when checkSignature is true, checks the WeChat app's package signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new SignInService(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private static final class SignInService implements IWXAPI {

        private final Context context;

        SignInService(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            // Always true in this stub; the real SDK registers the id with the installed WeChat
            // app and can return false.
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Only SendAuth.Req is answered here, by the stub itself; the real SDK hands every
            // request type to the WeChat app and returns false when it cannot reach it.
            if (!(req instanceof SendAuth.Req)) {
                return false;
            }
            final Intent answer = new Intent()
                    .setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(TYPE, SendAuth.TYPE)
                    .putExtra(ERR_CODE, 0)
                    .putExtra(TRANSACTION, req.transaction)
                    .putExtra(CODE, account())
                    .putExtra(STATE, ((SendAuth.Req) req).state);
            new Handler(Looper.getMainLooper()).post(() -> context.startActivity(answer));
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || intent.getIntExtra(TYPE, 0) != SendAuth.TYPE) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(ERR_CODE, 0);
            resp.transaction = intent.getStringExtra(TRANSACTION);
            resp.token = intent.getStringExtra(CODE);
            resp.state = intent.getStringExtra(STATE);
            handler.onResp(resp);
            return true;
        }

        /** The WeChat account signed in on this device, made on the first sign-in. */
        private String account() {
            SharedPreferences prefs = context.getSharedPreferences("wechat_standin", Context.MODE_PRIVATE);
            String account = prefs.getString("account", null);
            if (account == null) {
                account = "wx" + UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("account", account).commit();
            }
            return account;
        }
    }
}
