/*
 * Dismisses the dialog when its button is pressed and takes no other action.
 */
package com.lanviria.hotel.view;

import android.content.DialogInterface;

import com.lanviria.hotel.widget.DialogClickListener;

final class CloseDialogListener extends DialogClickListener
{
  final UserInfoActivity activity;

  CloseDialogListener(UserInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
