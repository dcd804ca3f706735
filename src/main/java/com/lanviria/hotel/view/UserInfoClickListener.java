/*
 * Click handler that closes the user info screen through UserInfoActivity.finishSelf, whichever
 * view was clicked.
 */
package com.lanviria.hotel.view;

import android.view.View;

final class UserInfoClickListener implements View.OnClickListener {

    private final UserInfoActivity activity;

    UserInfoClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finishSelf();
    }
}
