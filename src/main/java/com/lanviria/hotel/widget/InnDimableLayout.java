/*
 * Draws a full-cover colour from R.color.widget_dim over its children whenever the dimmed flag is
 * set.
 */
package com.lanviria.hotel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanviria.hotel.view.R;

/**
 * A frame that can lay a dark veil over everything in it, e.g. behind a pop-up panel.
 */
public class InnDimableLayout extends FrameLayout {
    boolean dimmed;

    public InnDimableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows or takes away the veil. */
    public void setDimmed(boolean dimmed) {
        this.dimmed = dimmed;
        // A redraw is needed because the veil is painted only in dispatchDraw.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first and the colour after them, so the veil lies over them; the
        // colour's alpha decides how much shows through.
        super.dispatchDraw(canvas);
        if (dimmed) {
            canvas.drawColor(getResources().getColor(R.color.widget_dim));
        }
    }
}
