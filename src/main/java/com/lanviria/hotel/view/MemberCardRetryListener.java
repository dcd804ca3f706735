package com.lanviria.hotel.view;

import android.view.View;

/**
 * Retry from the detail error view; calls refreshCard with true, false.
 */
final class MemberCardRetryListener implements View.OnClickListener {

    final MemberCardDetailActivity activity;

    MemberCardRetryListener(MemberCardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.refreshCard(true, false);
    }

}
