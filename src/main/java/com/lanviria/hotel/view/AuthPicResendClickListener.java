/*
 * Click handler that asks the AuthPic screen for a new picture code and shows the progress bar,
 * which the handler hides once a URL arrives.
 */
package com.lanviria.hotel.view;

import android.view.View;

final class AuthPicResendClickListener implements View.OnClickListener {
    final AuthPic authPicActivity;

    AuthPicResendClickListener(AuthPic authPicActivity) {
        this.authPicActivity = authPicActivity;
    }

    @Override
    public final void onClick(View view) {
        authPicActivity.loadAuthPic();
        authPicActivity.progressBar.setVisibility(View.VISIBLE);
    }
}
