/*
 * Retry click for the card list error view: hides the loading view, then loads the cards again.
 */
package com.lanviria.hotel.view;

import android.view.View;

final class MemberCardRetryClickListener implements View.OnClickListener {

    final MemberCardActivity activity;

    MemberCardRetryClickListener(MemberCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.hideLoadingView();
        activity.loadCards();
    }

}
