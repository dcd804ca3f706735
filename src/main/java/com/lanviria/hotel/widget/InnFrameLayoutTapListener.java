/*
 * Splits single taps on an InnFrameLayout into left and right halves and calls that side's
 * listener with the layout. The listeners are read from the layout at each tap, so they may be set
 * or replaced later.
 */
package com.lanviria.hotel.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class InnFrameLayoutTapListener extends GestureDetector.SimpleOnGestureListener {
    final InnFrameLayout layout;

    InnFrameLayoutTapListener(InnFrameLayout innFrameLayout) {
        layout = innFrameLayout;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        // Integer division: width 301 gives 150, so x = 150.0 and the exact middle count as right.
        if (e.getX() < this.layout.getWidth() / 2) {// left
            if (this.layout.leftListener != null)
                this.layout.leftListener
                        .onClick(this.layout);
        } else {// right
            if (this.layout.rightListener != null)
                this.layout.rightListener
                        .onClick(this.layout);
        }
        // The tap is always consumed, even when that side has no listener.
        return true;
    }
}
