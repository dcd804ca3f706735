/*
 * Static helpers that replace the window animation of an activity just started or finished. Each
 * named variant picks an enter and exit pair and funnels into apply(context, enter, exit).
 */
package com.lanviria.hotel.utility;

import android.app.Activity;
import android.content.Context;

import com.lanviria.hotel.view.R;

/** The animations played when a screen is opened or closed (called right after startActivity or finish). */
public final class ActivityTransition {

    private ActivityTransition() {
    }

    /** The plain cross-fade. */
    public static void apply(Context context) {
        apply(context, android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void apply(Context context, int enterAnim, int exitAnim) {
        // Only an Activity can override its pending transition, so any other Context, such as the
        // application, is silently ignored.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        }
    }

    /** The new screen comes in from the right, pushing the old one out to the left. */
    public static void slideLeft(Context context) {
        apply(context, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /** The new screen comes in from the left, pushing the old one out to the right. */
    public static void slideRight(Context context) {
        // Uses the platform's android.R.anim pair, whereas slideLeft uses the app's own animation
        // resources.
        apply(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
