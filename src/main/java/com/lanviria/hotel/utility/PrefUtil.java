package com.lanviria.hotel.utility;

import android.content.Context;
import android.content.SharedPreferences;

/** Shared-preference access: values by file and key, and one-shot flags. */
public final class PrefUtil {

    /** File of the values stored without a file name, and of the flags. */
    public static final String DEFAULT_FILE = "hotel_pref";

    private PrefUtil() {
    }

    private static SharedPreferences prefs(Context context, String file) {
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
        prefs(context, DEFAULT_FILE).edit().putBoolean("flag_" + name, true).apply();
    }

    public static boolean hasFlag(Context context, String name) {
        return prefs(context, DEFAULT_FILE).getBoolean("flag_" + name, false);
    }
}
