/*
 * Holds one equity row's title view and info container, cached in the row's tag by
 * MemberCardEquityAdapter.
 */
package com.lanviria.hotel.view;

import android.view.ViewGroup;
import android.widget.TextView;

final class MemberCardEquityViewHolder {

    ViewGroup infoView;
    TextView title;
    final MemberCardEquityAdapter adapter;

    MemberCardEquityViewHolder(MemberCardEquityAdapter adapter) {
        this.adapter = adapter;
    }

}
