/*
 * Fills AppConfig's per-process fields from the first activity. It takes the device id from
 * Settings.Secure once, then the saved token and uid from the "user" preferences once. Each part
 * is guarded by its own flag in AppConfig, so repeated calls from later screens do nothing.
 */
package com.lanviria.hotel.data;

import android.app.Activity;
import android.provider.Settings;

import com.lanviria.hotel.utility.PrefUtil;

/** Fills AppConfig once per process, before the first screen is created. */
public final class AppBootstrap {

    private AppBootstrap() {
    }

    /**
     * Needs an Activity only for its content resolver and preferences.
     */
    public static void init(Activity activity) {
        if (!AppConfig.configLoaded) {
            // The device id stands in for the IMEI, which apps may no longer read.
            String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            // ANDROID_ID can be null, and AppConfig keeps its strings non-null, so null becomes
            // "".
            AppConfig.imei = id == null ? "" : id;
            AppConfig.configLoaded = true;
        }
        // Kept apart from configLoaded, so the saved sign-in state is loaded on its own flag.
        if (!AppConfig.stateLoaded) {
            // setToken turns a null into "", and isLoggedIn then reports false.
            AppConfig.setToken(PrefUtil.getString(activity, "user", "token", ""));
            AppConfig.uid = PrefUtil.getString(activity, "user", "uid", "");
            AppConfig.stateLoaded = true;
        }
    }
}
