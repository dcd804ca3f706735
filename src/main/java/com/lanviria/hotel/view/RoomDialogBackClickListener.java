/*
 * Listener for the room dialog's back control; any click dismisses the RoomDetailDialog it was
 * created for.
 */
package com.lanviria.hotel.view;

import android.view.View;

final class RoomDialogBackClickListener implements View.OnClickListener {

    final RoomDetailDialog dialog;

    RoomDialogBackClickListener(final RoomDetailDialog dialogParam) {
        super();
        this.dialog = dialogParam;
    }

    @Override
    public final void onClick(final View v) {

        this.dialog.dismiss();

    }

}
