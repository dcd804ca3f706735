/*
 * Closes the dialog whichever button was pressed, because which is never checked.
 */
package com.lanviria.hotel.view;

import android.content.DialogInterface;

import com.lanviria.hotel.widget.DialogClickListener;

/**
 * Dialog button listener that only dismisses the dialog it belongs to.
 */
final class UserInfoDialogDismissListener extends DialogClickListener
{
  final UserInfoActivity activity;

  UserInfoDialogDismissListener(UserInfoActivity activity)
  {
    this.activity = activity;
  }

  /**
   * No other action follows, so the activity is left exactly as it was.
   */
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
