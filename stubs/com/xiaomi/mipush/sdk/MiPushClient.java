/*
 * Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.MiPushClient and its push service (the SDK can't
 * be had here). registerPush hands the app's receiver a registration token, kept per app id as the
 * service keeps it; deliver hands a message to the receiver as the service does when one arrives.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    /**
     * appKey is ignored and the token is made on the device in this stub; the real client
     * registers with Xiaomi's push service using both.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
        String regId = prefs.getString("regid_" + appId, null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "") + ":" + appId;
            prefs.edit().putString("regid_" + appId, regId).commit();
        }
        List<String> args = new ArrayList<String>();
        args.add(regId);
        send(context, PushMessageReceiver.EXTRA_COMMAND,
                new MiPushCommandMessage(COMMAND_REGISTER, 0, null, args));
    }

    public static void reportMessageClicked(Context context, String messageId) {
        // Only logs in this stub; the real client reports the click to the push service.
        Log.i("MiPushClient", "message clicked: " + messageId);
    }

    /** Delivers a message to the app's push receivers, as the push service does when one arrives. */
    public static void deliver(Context context, MiPushMessage message) {
        send(context, PushMessageReceiver.EXTRA_MESSAGE, message);
    }

    /** Posts an intent carrying the value to every PushMessageReceiver the app's manifest declares. */
    private static void send(final Context context, String key, Serializable value) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final Intent intent = new Intent().putExtra(key, value).setPackage(app.getPackageName());
        // Each declared receiver is made anew and its onReceive called directly on the main
        // thread, rather than through a system broadcast.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (PushMessageReceiver receiver : receivers(app)) {
                    receiver.onReceive(app, intent);
                }
            }
        });
    }

    private static List<PushMessageReceiver> receivers(Context context) {
        List<PushMessageReceiver> list = new ArrayList<PushMessageReceiver>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_RECEIVERS);
            if (info.receivers == null) {
                return list;
            }
            for (ActivityInfo receiver : info.receivers) {
                Class<?> type = Class.forName(receiver.name, true, context.getClassLoader());
                if (PushMessageReceiver.class.isAssignableFrom(type)) {
                    list.add((PushMessageReceiver) type.getDeclaredConstructor().newInstance());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("push receivers can't be reached", e);
        }
        return list;
    }
}
