/*
 * Wraps private-mode SharedPreferences: string values by file and key, boolean flags stored as
 * "flag_" plus the name in DEFAULT_FILE, and the signed-in user in the "user" file. Every call
 * goes through prefs, which also records the application context, so saveUser and getUser only
 * work after some earlier call has passed a Context. Signing out empties the user file and resets
 * the token and uid held in AppConfig.
 */
package com.lanviria.hotel.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.model.User;

/**
 * Shared-preference access: values by file and key, one-shot flags, and the signed-in user (file "user":
 * the user as JSON with the token and uid that AppBootstrap reads back at the next start). The
 * context-less calls use the application context of the last call that had one.
 */
public final class PrefUtil {

    /** File of the values stored without a file name, and of the flags. */
    public static final String DEFAULT_FILE = "hotel_pref";

    private static final String USER_FILE = "user";

    private static Context appContext;

    private PrefUtil() {
    }

    private static SharedPreferences prefs(Context context, String file) {
        // The application context is kept rather than the caller's context, so the static field
        // holds no screen; a null context fails here before anything is read.
        appContext = context.getApplicationContext();
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        putString(context, DEFAULT_FILE, key, value);
    }

    public static void putString(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String file, String key, String defValue) {
        return prefs(context, file).getString(key, defValue);
    }

    public static void setFlag(Context context, String name) {
        // The "flag_" prefix keeps flags apart from string keys in the same file; nothing in this
        // class sets a flag back to false.
        prefs(context, DEFAULT_FILE).edit().putBoolean("flag_" + name, true).apply();
    }

    public static boolean hasFlag(Context context, String name) {
        return prefs(context, DEFAULT_FILE).getBoolean("flag_" + name, false);
    }

    /** Keeps the user, and the session's token and uid, as the signed-in user. */
    public static void saveUser(User user) {
        // Token and uid are read from AppConfig at save time, so they must be set before the user
        // is saved; all three are written in one apply.
        prefs(appContext, USER_FILE).edit().putString("user", JSON.toJSONString(user))
                .putString("token", AppConfig.authToken).putString("uid", AppConfig.uid).apply();
    }

    /** The signed-in user, null when nobody is. */
    public static User getUser() {
        String json = prefs(appContext, USER_FILE).getString("user", null);
        // A missing "user" key gives null without parsing; otherwise fastjson rebuilds the User
        // from the stored JSON.
        return json == null ? null : JSON.parseObject(json, User.class);
    }

    /** Signs out: the stored user, token and uid go. */
    public static void clearLoginInfo(Context context) {
        // clear() empties the whole "user" file at once; the in-memory AppConfig values are then
        // reset so the running session forgets them too.
        prefs(context, USER_FILE).edit().clear().apply();
        AppConfig.setToken("");
        AppConfig.uid = "";
    }
}
