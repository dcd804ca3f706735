/*
 * Picks the text to show for a failed request and can also show it as a short toast; the three
 * entry points differ only in whether the toast appears.
 */
package com.lanviria.hotel.http.exception;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/** Turns a failed request's exception into the text shown to the user. */
public final class HttpErrorHandler {

    private static final String DEFAULT_MESSAGE = "服务器有问题,请稍后重试~";

    private HttpErrorHandler() {
    }

    /** Shows the error's text as a toast and returns it. */
    public static String handle(Context context, Exception e) {
        return getErrorMessage(context, e, true);
    }

    public static String getErrorMessage(Context context, Exception e) {
        return getErrorMessage(context, e, false);
    }

    /**
     * For example, a BadNetworkException yields its own text. A ResponseException yields
     * DEFAULT_MESSAGE even when it has a message, because only the exact class Exception counts,
     * not its subclasses. A null exception also yields DEFAULT_MESSAGE.
     */
    public static String getErrorMessage(Context context, Exception e, boolean showToast) {
        // Only the app's own failures (bad network, a plain Exception with the server's text) carry
        // a message meant for the user.
        boolean ownMessage = e instanceof BadNetworkException || (e != null && e.getClass() == Exception.class);
        String message = ownMessage && !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : DEFAULT_MESSAGE;
        // A null context skips the toast, but the message is still returned.
        if (showToast && context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
        return message;
    }
}
