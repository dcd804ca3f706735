/*
 * Adds nothing to HorizontalScrollView; only the constructor used by layout inflation is defined.
 */
package com.lanviria.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The horizontal scroll view that ScrollHandler steps to the left.
 */
public class InnHorizonScrollView extends HorizontalScrollView {

    public InnHorizonScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
