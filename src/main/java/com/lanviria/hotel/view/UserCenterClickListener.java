/*
 * Click handler that reloads the user center by calling UserCenterActivity.loadData, whichever
 * view was clicked.
 */
package com.lanviria.hotel.view;

import android.view.View;

final class UserCenterClickListener implements View.OnClickListener {

    private final UserCenterActivity activity;

    UserCenterClickListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.loadData();
    }
}
