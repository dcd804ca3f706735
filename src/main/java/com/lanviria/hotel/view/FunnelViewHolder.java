/*
 * Holds the title and checkable icon of one FunnelAdapter row so a recycled view can be rebound
 * without new lookups.
 */
package com.lanviria.hotel.view;

import android.widget.TextView;

import com.lanviria.hotel.widget.CheckableRemoteImageView;

final class FunnelViewHolder {

    final FunnelAdapter adapter;

    CheckableRemoteImageView selectedImage;

    TextView title;

    FunnelViewHolder(final FunnelAdapter adapterParam) {
        super();
        this.adapter = adapterParam;
    }

}
