/*
 * Click listener created for one card in the member card list; a click opens the detail activity
 * for that card, whichever view was clicked.
 */
package com.lanviria.hotel.view;

import android.view.View;

import com.lanviria.hotel.model.HotelCard;
import com.lanviria.hotel.model.PullModel;

final class MemberCardItemClickListener implements View.OnClickListener {

    final MemberCardActivity activity;
    HotelCard card;
    PullModel pullModel;

    public MemberCardItemClickListener(MemberCardActivity activity, HotelCard card, PullModel pullModel) {
        this.activity = activity;
        this.card = card;
        this.pullModel = pullModel;
    }

    @Override
    public final void onClick(View v) {
        MemberCardDetailActivity.startDetail(activity, card);
    }

}
