package com.lanviria.hotel.map;

import android.view.MotionEvent;

/**
 * Custom map component touch event listener
 *
 */

public interface MapTouchListener {
    /**
     * Receives the view's stored down copy, which is recycled on the next down.
     */
    void onLongPress(MotionEvent e);
    void onMoveSettled();
    void onDoubleTap();
}
