/*
 * Holds a left and a right click listener and passes every touch to a GestureDetector whose
 * InnFrameLayoutTapListener is given this layout; that listener interprets the gestures.
 */
package com.lanviria.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A frame whose left and right halves each take a tap for their own listener (e.g. the earlier and
 * later date of a stay).
 */
public class InnFrameLayout extends FrameLayout {
    OnClickListener leftListener;
    OnClickListener rightListener;
    final GestureDetector detector;

    public InnFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new InnFrameLayoutTapListener(this));
    }

    /** Either may be null; a tap on that half then does nothing. */
    public void setClickListeners(OnClickListener left, OnClickListener right) {
        leftListener = left;
        rightListener = right;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to the
        // detector; refusing the down would stop the later events.
        return true;
    }
}
