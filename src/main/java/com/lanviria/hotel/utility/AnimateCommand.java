/*
 * Serializable so that an implementation can travel as an intent extra; finish receives the
 * closing activity to act on.
 */
package com.lanviria.hotel.utility;

import android.app.Activity;

import java.io.Serializable;

/**
 * A screen transition handed to an activity in its intent ("animate" extra); the activity plays it
 * when it closes instead of its default one.
 */
public interface AnimateCommand extends Serializable {
    void finish(Activity activity);
}
