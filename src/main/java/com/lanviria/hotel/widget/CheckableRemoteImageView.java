/*
 * Keeps a checked flag on a RemoteImageView and exposes it as state_checked in the drawable state,
 * so state-list drawables follow it.
 */
package com.lanviria.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A remote image that can be checked, e.g. a filter icon that is on or off; its drawable state
 * carries the check.
 */
public class CheckableRemoteImageView extends RemoteImageView {
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    boolean checked;

    public CheckableRemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // Makes the view rebuild its drawable state, which runs onCreateDrawableState below again.
        refreshDrawableState();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so mergeDrawableStates has room for state_checked.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }
}
