/*
 * Relays ScrollView's onScrollChanged to an IndexChangeListener, reusing that index interface to
 * carry a pixel offset.
 */
package com.lanviria.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that reports its vertical scroll position whenever it changes.
 */
public class InnScrollView extends ScrollView {
    IndexChangeListener scrollListener;

    public InnScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The listener gets the scroll position in pixels from the top. */
    public void setOnScrollListener(IndexChangeListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Only t, the vertical offset, is passed; this runs on every change, whether it comes
            // from a fling, a drag or scrollTo.
            scrollListener.onIndexChanged(t);
        }
    }
}
