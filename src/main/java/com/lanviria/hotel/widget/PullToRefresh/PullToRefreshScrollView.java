/*
 * Supplies a ScrollView as the pulled view; since it is not an AdapterView, the base class moves
 * the layout's child into it.
 */
package com.lanviria.hotel.widget.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scrolling page that refreshes when pulled down from its top. The child given in the layout
 * goes into the scroll view.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPull() {
        // Any scroll offset at all, even 1px, leaves a downward drag to the ScrollView.
        return getRefreshableView().getScrollY() == 0;
    }
}
