/*
 * Back click listener that closes the card detail activity through finishSelf.
 */
package com.lanviria.hotel.view;

import android.view.View;

final class MemberCardDetailBackClickListener implements View.OnClickListener {

    final MemberCardDetailActivity activity;

    private MemberCardDetailBackClickListener(MemberCardDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; callers go through this constructor because the one-argument
     * one is private.
     */
    MemberCardDetailBackClickListener(MemberCardDetailActivity activity, byte marker) {
        this(activity);
    }

    @Override
    public final void onClick(View v) {
        activity.finishSelf();
    }

}
