package com.lanviria.hotel.task;

import android.content.DialogInterface;

final class DismissListener extends com.lanviria.hotel.widget.DialogClickListener {

    final com.lanviria.hotel.task.VersionChecker owner;

    DismissListener(com.lanviria.hotel.task.VersionChecker versionchecker) {
        owner = versionchecker;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        owner.dialog.dismiss();
    }
}
