/*
 * Turns an exception into the multi-line text Android's Log would print for it.
 */
package com.lanviria.hotel.webhacker;

import android.util.Log;

/**
 * Text of an exception for the debug log: its class, message and stack trace.
 */
public final class ExceptionFormatter {

    private ExceptionFormatter() {
    }

    public static String format(Exception e) {
        return Log.getStackTraceString(e);
    }
}
