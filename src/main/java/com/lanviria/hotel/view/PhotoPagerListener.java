/*
 * PhotoViewListener given to each page view; it keeps its adapter and overrides no methods.
 */
package com.lanviria.hotel.view;

import com.lanviria.hotel.widget.PhotoViewListener;

final class PhotoPagerListener implements PhotoViewListener {
    final PhotoPagerAdapter adapter;

    PhotoPagerListener(PhotoPagerAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
