package com.lanviria.hotel.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A text watcher for the user info screen whose three callbacks ignore every change.
 */
final class EmptyTextWatcher
  implements TextWatcher
{
  final UserInfoActivity activity;

  private EmptyTextWatcher(UserInfoActivity activity)
  {
    this.activity = activity;
  }

  /**
   * The byte argument is not used; this constructor only forwards to the private one.
   */
  EmptyTextWatcher(UserInfoActivity activity, byte b)
  {
    this(activity);
  }

  @Override
  public final void afterTextChanged(Editable s)
  {
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
