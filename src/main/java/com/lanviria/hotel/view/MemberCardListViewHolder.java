/*
 * Caches the views of one member card list row, filled once when the row is inflated and read back
 * from the row's tag by MemberCardListAdapter on later binds.
 */
package com.lanviria.hotel.view;

import android.view.View;
import android.widget.TextView;

import com.lanviria.hotel.widget.RemoteImageView;

final class MemberCardListViewHolder {

    RemoteImageView brandPic;
    TextView cardName;
    TextView rebate;
    TextView coupon;
    TextView couponLabel;
    TextView whyBind;
    RemoteImageView brandLogo;
    View root;
    TextView angle;
    final MemberCardListAdapter adapter;

    MemberCardListViewHolder(MemberCardListAdapter adapter) {
        this.adapter = adapter;
    }

}
