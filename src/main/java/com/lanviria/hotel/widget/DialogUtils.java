/*
 * Static hook that writes a debug log line, including the dialog's toString, when a progress
 * dialog is dismissed.
 */
package com.lanviria.hotel.widget;

import com.lanviria.hotel.utility.Logger;

/**
 * Hooks of the app's dialogs.
 */
public final class DialogUtils {

    /** A progress dialog went away; noted in the debug log. */
    public static void onDismissed(CustomProgressDialog dialog) {
        Logger.debug("DialogUtils", "progress dialog dismissed: " + dialog);
    }
}
