/*
 * Default listener that ignores all three callbacks, so the view never calls a null listener.
 */
package com.lanviria.hotel.map;

import android.view.MotionEvent;

final class NoOpTouchListener implements MapTouchListener {

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public void onMoveSettled() {
    }

    @Override
    public void onDoubleTap() {
    }
}
