/*
 * Caches the title and icon views of one left-list row, so LeftContentAdapter can take them back
 * from the view tag when a row is recycled.
 */
package com.lanviria.hotel.view;

import android.widget.TextView;

import com.lanviria.hotel.widget.RemoteImageView;

final class LeftItemViewHolder {
    TextView                  titleView;
    RemoteImageView           iconView;
    final AdwordsLeftContentFragment leftFragment;

    LeftItemViewHolder(AdwordsLeftContentFragment adwordsLeftContentFragment) {
        leftFragment = adwordsLeftContentFragment;
    }
}
