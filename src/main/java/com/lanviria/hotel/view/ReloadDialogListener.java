package com.lanviria.hotel.view;

import android.content.DialogInterface;

import com.lanviria.hotel.widget.DialogClickListener;

final class ReloadDialogListener extends DialogClickListener
{
  final UserInfoActivity activity;

  ReloadDialogListener(UserInfoActivity paramUserInfoActivity)
  {
    this.activity = paramUserInfoActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The dialog is dismissed first, so it is gone before the logout starts.
    paramDialogInterface.dismiss();
    this.activity.logout();
  }
}
