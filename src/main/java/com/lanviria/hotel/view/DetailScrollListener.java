/*
 * Turns the detail page's scroll index into a 0-255 value that switches the title bar between a
 * transparent, untitled look and a solid one showing the hotel name.
 */
package com.lanviria.hotel.view;

import com.lanviria.hotel.widget.IndexChangeListener;

final class DetailScrollListener implements IndexChangeListener {

    final HotelDetailActivity activity;

    DetailScrollListener(final HotelDetailActivity activityParam) {
        super();
        this.activity = activityParam;
    }

    @Override
    public final void onIndexChanged(final int index) {

        // Scroll is divided by the header height minus the title bar height and clamped to 0-255.
        // With a 600 px header and a 100 px bar, index 250 gives 127 and index 491 gives 250.
        final int alpha = Math
                .min(
                        0xff,
                        Math
                                .max(
                                        0,
                                        (int) ((float) (index
                                                * 0xff)
                                                / (this.activity
                                                        .getResources()
                                                        .getDimensionPixelSize(
                                                                R.dimen.hoteldetail_topimg_height) - this.activity.titleBar
                                                        .getHeight()))));
        // Below 250 the bar stays transparent and blank; from 250 up it turns solid and shows the
        // name.
        if (alpha < 250) {
            this.activity.titleBar.setTitle("");
            this.activity.titleBar
                    .setBackgroundResource(R.drawable.titlebar_transparent_bg);
        } else {
            this.activity.titleBar.setTitle(this.activity.hotel
                    .getName());
            this.activity.titleBar
                    .setBackgroundResource(R.drawable.titlebar_bg);
        }

    }
}
