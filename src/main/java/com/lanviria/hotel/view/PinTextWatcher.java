/*
 * Text watcher on the AuthPic code field that acts only in onTextChanged. On every edit it
 * switches the commit button between an active style and a disabled, dimmed one, and its other two
 * callbacks are empty.
 */
package com.lanviria.hotel.view;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;


final class PinTextWatcher implements TextWatcher {
    final AuthPic authPicActivity;

    PinTextWatcher(AuthPic authPicActivity) {
        this.authPicActivity = authPicActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The commit button is only enabled once a 4-character code is entered
        if (s.toString().trim().length() == 4) {
            authPicActivity.commitButton.setEnabled(true);
            authPicActivity.commitButton.setBackgroundResource(R.drawable.yellow_btn_selector);
            authPicActivity.commitButton.setTextColor(Color.WHITE);
        }
        else {
            authPicActivity.commitButton.setEnabled(false);
            authPicActivity.commitButton.setBackgroundResource(R.drawable.yellow_btn_selector_notext);
            authPicActivity.commitButton.setTextColor(authPicActivity.getResources().getColor(R.color.white_eight));
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
