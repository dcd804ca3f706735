/*
 * Click listener that opens the card binding screen, passing the activity's current list of
 * bindable cards.
 */
package com.lanviria.hotel.view;

import android.view.View;

final class MemberCardBindClickListener implements View.OnClickListener {

    final MemberCardActivity activity;

    MemberCardBindClickListener(MemberCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MemberCardToBindActivity.startToBind(activity, activity.bindableCards);
    }

}
