/*
 * When the pager settles on a page, sets the title bar to that photo's name from the activity, or
 * to a fixed fallback title when the name is null or empty.
 */
package com.lanviria.hotel.view;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;

final class PhotoPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final HotelPhotoActivity activity;

    PhotoPageChangeListener(HotelPhotoActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onPageSelected(int position) {
        String name = activity.getPhotoName(position);
        if (TextUtils.isEmpty(name)) {
            name = "房型图片";
        }
        this.activity.titleBar.setTitle(name);
    }
}
