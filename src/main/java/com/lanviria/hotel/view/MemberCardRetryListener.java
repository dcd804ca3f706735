package com.lanviria.hotel.view;

import android.view.View;

/**
 * Retry from the detail error view; reloads the detail with true, false.
 */
final class MemberCardRetryListener implements View.OnClickListener {

    final MemberCardDetailActivity activity;

    MemberCardRetryListener(MemberCardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MemberCardDetailActivity.reload(activity, true, false);
    }

}
