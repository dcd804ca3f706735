package com.lanviria.hotel.widget;

/**
 * The listener a photo pager hands to each of its PhotoViews.
 */
public interface PhotoViewListener {
}
