/*
 * Keeps the last toast made in one static field, so making a new one or calling cancel() first
 * dismisses the old one, whatever context it came from.
 */
package com.lanviria.hotel.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages at the bottom of the screen. One message shows at a time: a new one, or cancel(),
 * takes the last one away.
 */
public final class ToastUtils {
    /**
     * The LENGTH_ values are Toast's own, so they pass straight through to Toast.makeText.
     */
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;
    /** Styles of message; each says how long it stays: information briefly, problems longer. */
    public static final int STYLE_INFO = LENGTH_SHORT;
    public static final int STYLE_TIP = LENGTH_SHORT;
    public static final int STYLE_ALERT = LENGTH_LONG;
    public static final int STYLE_WARNING = LENGTH_LONG;
    public static final int STYLE_ERROR = LENGTH_LONG;

    private static Toast current;

    /**
     * The message is made, not shown; call show() on it.
     *
     * @param duration LENGTH_LONG or a STYLE_ that stays long keeps the message longer
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        // Dismissing first keeps at most one message on screen, even if the new one is never
        // shown.
        cancel();
        current = Toast.makeText(context, text, duration);
        return current;
    }

    /** Shows a short message at once. */
    public static void showToast(Context context, CharSequence text) {
        makeText(context, text, LENGTH_SHORT).show();
    }

    public static void cancel() {
        if (current != null) {
            current.cancel();
            // Cleared so that a second cancel() does nothing.
            current = null;
        }
    }
}
