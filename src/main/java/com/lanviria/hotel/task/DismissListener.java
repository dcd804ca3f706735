/*
 * Dismisses the dialog held by the owning VersionChecker. It reads owner.dialog at click time, so
 * it closes whichever dialog is stored there then.
 */
package com.lanviria.hotel.task;

import android.content.DialogInterface;

final class DismissListener extends com.lanviria.hotel.widget.DialogClickListener {

    final VersionChecker owner;

    DismissListener(VersionChecker owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        owner.dialog.dismiss();
    }
}
