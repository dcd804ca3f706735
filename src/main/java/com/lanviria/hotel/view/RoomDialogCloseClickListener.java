/*
 * Listener on the room dialog's scroll area, so a tap on the content also dismisses the dialog.
 */
package com.lanviria.hotel.view;

import android.view.View;

final class RoomDialogCloseClickListener implements View.OnClickListener {

    final RoomDetailDialog dialog;

    RoomDialogCloseClickListener(final RoomDetailDialog dialogParam) {
        super();
        this.dialog = dialogParam;
    }

    @Override
    public final void onClick(final View v) {

        this.dialog.dismiss();

    }

}
