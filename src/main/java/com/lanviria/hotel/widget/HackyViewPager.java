/*
 * Overrides only the intercept check, turning an IllegalArgumentException from ViewPager into a
 * plain refusal to intercept.
 */
package com.lanviria.hotel.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager of zoomable photos. A pinch can end with a pointer the pager never saw go down; the
 * pager's touch check then throws, which is caught here and the gesture left to the photo.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event with the child view, so the photo keeps handling
            // the pinch.
            return false;
        }
    }
}
