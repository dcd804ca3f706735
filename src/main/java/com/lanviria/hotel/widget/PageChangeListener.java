/*
 * The callbacks mirror ViewPager's page change listener: scroll progress, the newly selected page
 * and changes of scroll state.
 */
package com.lanviria.hotel.widget;

/**
 * Told of an MViewPager's page changes, as ViewPager tells its page change listener.
 */
public interface PageChangeListener {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
