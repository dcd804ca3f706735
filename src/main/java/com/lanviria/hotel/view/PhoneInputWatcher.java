/*
 * Keeps the send button of PhoneLoginCommitActivity in step with the field being watched. An empty
 * field greys out and disables the button, and any text enables it with the normal style.
 */
package com.lanviria.hotel.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class PhoneInputWatcher implements TextWatcher {
    final PhoneLoginCommitActivity activity;

    private PhoneInputWatcher(PhoneLoginCommitActivity phoneLoginCommitActivity) {
        this.activity = phoneLoginCommitActivity;
    }

    PhoneInputWatcher(PhoneLoginCommitActivity phoneLoginCommitActivity, byte b) {
        this(phoneLoginCommitActivity);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Runs on every edit, deletions included, so clearing the last character disables the
        // button again.
        if (TextUtils.isEmpty(charSequence.toString())) {
            this.activity.sendText.setTextColor(this.activity.getResources().getColor(R.color.white_eight));
            this.activity.sendText.setBackgroundResource(R.drawable.yellow_btn_selector_notext);
            this.activity.sendText.setEnabled(false);
            return;
        }
        // Colour, background and enabled state are all set on each call, so no earlier state
        // carries over.
        this.activity.sendText.setTextColor(this.activity.getResources().getColor(R.color.white));
        this.activity.sendText.setBackgroundResource(R.drawable.yellow_btn_selector);
        this.activity.sendText.setEnabled(true);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
