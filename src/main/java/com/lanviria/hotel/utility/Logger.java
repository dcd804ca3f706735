/*
 * Thin static wrappers over android.util.Log at debug, info and error levels, plus page life-cycle
 * events written at info level under the fixed tag "event" as "page:event".
 */
package com.lanviria.hotel.utility;

import android.util.Log;

/** The app's log: plain tagged lines on the Android log. */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so Log never receives a null
        // message; info and error do the same.
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** A page's life-cycle event, e.g. ("HotelSearchActivity", "FOREGROUND"). */
    public static void logEvent(String page, String event) {
        Log.i("event", page + ":" + event);
    }
}
