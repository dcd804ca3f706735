/*
 * Adds a checked flag, exposed as both state_checked and the selected state, and draws an optional
 * badge drawable after the text. Each change triggers a refresh: setChecked rebuilds the drawable
 * state, and setBadge invalidates so onDraw runs again.
 */
package com.lanviria.hotel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A tab label: checked while its tab is shown, with an optional badge drawn at its top right.
 */
public class InnTextView extends TextView {
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    boolean checked;
    Drawable badge;

    public InnTextView(Context context) {
        super(context);
    }

    public InnTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // Selected is set as well, so drawables keyed on either state follow the check.
        setSelected(checked);
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot leaves room for state_checked in mergeDrawableStates.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }

    /** The badge; null takes it away. */
    public void setBadge(Drawable badge) {
        this.badge = badge;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badge != null) {
            int w = badge.getIntrinsicWidth();
            int h = badge.getIntrinsicHeight();
            int right = getWidth() - getPaddingRight();
            int top = getPaddingTop();
            // The badge sits at its intrinsic size inside the top-right padding: width 120, right
            // padding 10, top padding 4 and a 16 × 16 badge give bounds 94, 4, 110, 20.
            badge.setBounds(right - w, top, right, top + h);
            badge.draw(canvas);
        }
    }
}
