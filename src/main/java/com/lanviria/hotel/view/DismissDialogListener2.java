package com.lanviria.hotel.view;

import android.content.DialogInterface;

import com.lanviria.hotel.widget.DialogClickListener;

/**
 * Dialog button listener that only dismisses the dialog it belongs to.
 */
final class DismissDialogListener2 extends DialogClickListener
{
  final UserInfoActivity activity;

  DismissDialogListener2(UserInfoActivity paramUserInfoActivity)
  {
    this.activity = paramUserInfoActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
