/*
 * Skip button listener: records a skipbutton analytics event, starts the main activity and
 * finishes the member card screen, in that order.
 */
package com.lanviria.hotel.view;

import android.view.View;

import com.lanviria.hotel.analytics.Analytics;

final class MemberCardSkipClickListener implements View.OnClickListener {

    final MemberCardActivity activity;

    MemberCardSkipClickListener(MemberCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Analytics.onEvent("skipbutton");
        MainActivity.startMainActivity(activity);
        activity.finish();
    }

}
