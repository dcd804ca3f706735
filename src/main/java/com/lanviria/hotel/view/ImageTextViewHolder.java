/*
 * Holds the title and checkable image of one FunnelConditionAdapter row, plus its adapter, for
 * view recycling.
 */
package com.lanviria.hotel.view;

import android.widget.TextView;

import com.lanviria.hotel.widget.CheckableRemoteImageView;

final class ImageTextViewHolder {

    final FunnelConditionAdapter owner;

    CheckableRemoteImageView image;

    TextView title;

    ImageTextViewHolder(final FunnelConditionAdapter ownerParam) {
        super();
        this.owner = ownerParam;
    }

}
