/*
 * A vertical layout that inflates its content into itself and shows one hotel. setHotel stores the
 * hotel, fills the name and address, and gives the image pager a new adapter built on this view.
 * Clicks on the address label and the street-view label both arrive in onClick, which opens the
 * route or the street view for the stored hotel. setHotel must be called before any click, because
 * onClick reads hotel.
 */
package com.lanviria.hotel.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanviria.hotel.model.Hotel;

/**
 * Top of the hotel detail: the hotel's images (tap: photos), its name, its address (tap: the route map)
 * and the street view of its place.
 */
public final class HotelDetailInfoView extends LinearLayout implements View.OnClickListener {

    Hotel hotel;
    private final ViewPager imagePager;
    private final TextView nameText;
    private final TextView addressText;

    public HotelDetailInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.hoteldetail_info_view, this, true);
        imagePager = (ViewPager) findViewById(R.id.img_pager);
        nameText = (TextView) findViewById(R.id.hotelname_tv);
        addressText = (TextView) findViewById(R.id.address_tv);
        addressText.setOnClickListener(this);
        findViewById(R.id.streetview_tv).setOnClickListener(this);
    }

    public void setHotel(Hotel hotel) {
        this.hotel = hotel;
        nameText.setText(hotel.getName());
        addressText.setText(hotel.getAddress());
        imagePager.setAdapter(new HotelImagePagerAdapter(this));
    }

    @Override
    public void onClick(View v) {
        if (v == addressText) {
            HotelRouteActivity.launch(getContext(), hotel);
        } else {
            StreetViewActivity.launch(getContext(), hotel);
        }
    }
}
