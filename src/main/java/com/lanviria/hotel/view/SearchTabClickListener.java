/*
 * Retry action for the search error view: makes the checked tab's fragment visible if it was
 * hidden, then reloads through activity.loadData. Tab 0 maps to fragments[0] and tab 1 to
 * fragments[1]. When the checked tab's fragment is already visible, only the reload happens.
 */
package com.lanviria.hotel.view;

import android.view.View;

final class SearchTabClickListener implements View.OnClickListener {
    final HotelSearchActivity activity;

    SearchTabClickListener(HotelSearchActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (this.activity.radioButtons[0].isChecked() && this.activity.fragments[0].isHidden()) {
            this.activity.getSupportFragmentManager().beginTransaction()
                    .show(this.activity.fragments[0]).commitAllowingStateLoss();
        } else if (this.activity.radioButtons[1].isChecked() && this.activity.fragments[1].isHidden()) {
            this.activity.getSupportFragmentManager().beginTransaction().show(this.activity.fragments[1]).commitAllowingStateLoss();
        }
        this.activity.loadData();
    }
}
