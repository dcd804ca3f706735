/*
 * Holds the child views of one hotel list row, stored as the row's tag, so HotelListAdapter can
 * rebind a recycled row without repeating the findViewById lookups.
 */
package com.lanviria.hotel.view;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanviria.hotel.widget.RemoteImageView;

final class HotelListViewHolder {
    final HotelListAdapter adapter;
    public RemoteImageView logoImage;
    public TextView nameText;
    public TextView addressText;
    public RatingBar scoreBar;
    public TextView distanceText;
    public ImageView favoriteImage;
    public TextView priceText;

    HotelListViewHolder(HotelListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
