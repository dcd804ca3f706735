/*
 * Writes usage events, page views and activity starts and stops to the log under one tag, so
 * nothing leaves the device. Every method is static and formats one line of text. The only state
 * is the flag that lets the session start be logged once per process. Callers build optional
 * parameter maps with buildParams; the map's own text form is appended to the event or page-end
 * line.
 */
package com.lanviria.hotel.analytics;

import android.app.Activity;

import com.lanviria.hotel.utility.Logger;

import java.util.HashMap;
import java.util.Map;

/** Usage events and page views, kept local: each one is written to the log. */
public final class Analytics {

    private static final String TAG = "analytics";
    /**
     * Static, so it lasts as long as the process; once set, later calls to init log nothing.
     */
    private static boolean initialized;

    private Analytics() {
    }

    /**
     * Logs "session start" on the first call only.
     */
    public static void init() {
        if (!initialized) {
            initialized = true;
            Logger.info(TAG, "session start");
        }
    }

    public static void activityStart(Activity activity) {
        Logger.info(TAG, "activity start " + activity.getClass().getSimpleName());
    }

    public static void activityStop(Activity activity) {
        Logger.info(TAG, "activity stop " + activity.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        Logger.info(TAG, "page start " + page);
    }

    public static void onPageEnd(String page, Map<String, String> params) {
        Logger.info(TAG, "page end " + page + (params == null ? "" : " " + params));
    }

    public static void onEvent(String event) {
        onEvent(event, null);
    }

    public static void onEvent(String event, Map<String, String> params) {
        Logger.info(TAG, "event " + event + (params == null ? "" : " " + params));
    }

    /** Pairs of key and value; a key without a value gets "". */
    public static Map<String, String> buildParams(String... keysAndValues) {
        // For ("a", "1", "b") the map is {a=1, b=""}. A repeated key keeps the later value.
        Map<String, String> params = new HashMap<String, String>();
        // The step is 2, so an odd count leaves the last key with no value, and the put below
        // gives it "".
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], i + 1 < keysAndValues.length ? keysAndValues[i + 1] : "");
        }
        return params;
    }
}
