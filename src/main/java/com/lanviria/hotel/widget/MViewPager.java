/*
 * Registers itself as the ViewPager's single page change listener and passes events on. A page
 * selection goes to every IndexChangeListener in the order they were added, then to the
 * PageChangeListener. Scroll and scroll-state events go only to the PageChangeListener.
 */
package com.lanviria.hotel.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * A pager that tells several listeners which page is shown, besides one page change listener.
 */
public class MViewPager extends ViewPager implements ViewPager.OnPageChangeListener {
    final ArrayList<IndexChangeListener> indexListeners = new ArrayList<IndexChangeListener>();
    PageChangeListener pageChangeListener;

    public MViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A later outside call to setOnPageChangeListener would replace this registration and stop
        // all the relays.
        setOnPageChangeListener(this);
    }

    public void addIndexChangeListener(IndexChangeListener listener) {
        // There is no duplicate check, so a listener added twice is told twice.
        indexListeners.add(listener);
    }

    public void setPageChangeListener(PageChangeListener listener) {
        pageChangeListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        for (IndexChangeListener listener : indexListeners) {
            listener.onIndexChanged(position);
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
