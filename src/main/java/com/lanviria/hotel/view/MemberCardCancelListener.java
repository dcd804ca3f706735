/*
 * Dialog button listener for the card detail screen that only dismisses the dialog, leaving the
 * card and activity untouched.
 */
package com.lanviria.hotel.view;

import android.content.DialogInterface;

import com.lanviria.hotel.widget.DialogClickListener;

final class MemberCardCancelListener extends DialogClickListener {

    final MemberCardDetailActivity activity;

    MemberCardCancelListener(MemberCardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
