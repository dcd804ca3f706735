package com.lanviria.hotel.view;

import android.content.DialogInterface;

import com.lanviria.hotel.widget.DialogClickListener;

final class ReloadDialogListener extends DialogClickListener
{
  final UserInfoActivity activity;

  ReloadDialogListener(UserInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // The dialog is dismissed first, so it is gone before the logout starts.
    dialog.dismiss();
    this.activity.logout();
  }
}
