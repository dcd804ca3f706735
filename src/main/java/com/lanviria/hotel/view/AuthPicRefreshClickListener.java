/*
 * Click handler that closes the AuthPic screen through its finishSelf method and ignores the
 * clicked view.
 */
package com.lanviria.hotel.view;

import android.view.View;

final class AuthPicRefreshClickListener implements View.OnClickListener {
    final AuthPic authPicActivity;

    AuthPicRefreshClickListener(AuthPic authPicActivity) {
        this.authPicActivity = authPicActivity;
    }

    @Override
    public final void onClick(View view) {
        authPicActivity.finishSelf();
    }
}
