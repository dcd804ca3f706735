/*
 * Adds a strike-through line to its text on request.
 */
package com.lanviria.hotel.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text that can be struck through, e.g. a price before its discount.
 */
public class StrikThruTextView extends TextView {

    public StrikThruTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyStrikeThrough() {
        // OR keeps the flags already set, such as anti-aliasing, so a second call changes nothing.
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
