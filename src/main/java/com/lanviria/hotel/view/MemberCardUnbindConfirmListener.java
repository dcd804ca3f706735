/*
 * Confirm button listener for the unbind dialog: asks the detail activity to unbind its card, then
 * dismisses the dialog, whichever button value is passed.
 */
package com.lanviria.hotel.view;

import android.content.DialogInterface;

import com.lanviria.hotel.widget.DialogClickListener;

final class MemberCardUnbindConfirmListener extends DialogClickListener {

    final MemberCardDetailActivity activity;

    MemberCardUnbindConfirmListener(MemberCardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MemberCardDetailActivity.unbindCard(activity);
        dialog.dismiss();
    }

}
