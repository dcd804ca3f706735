/*
 * Click listener for the member card list's error view; it calls loadBrands on
 * MemberCardToBindActivity so the brand list is requested again.
 */
package com.lanviria.hotel.view;

import android.view.View;

/**
 * Retry action for the card list error view: loads the brands again.
 */
final class CardListRetryClickListener implements View.OnClickListener {
    final MemberCardToBindActivity activity;

    CardListRetryClickListener(MemberCardToBindActivity memberCardToBindActivity) {
        this.activity = memberCardToBindActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.loadBrands();
    }
}
