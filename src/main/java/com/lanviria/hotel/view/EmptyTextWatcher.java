package com.lanviria.hotel.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher with no behaviour. All three callbacks are empty, so attaching it changes nothing.
 */
final class EmptyTextWatcher
  implements TextWatcher
{
  final UserInfoActivity activity;

  private EmptyTextWatcher(UserInfoActivity paramUserInfoActivity)
  {
    this.activity = paramUserInfoActivity;
  }

  /**
   * The byte parameter is ignored.
   */
  EmptyTextWatcher(UserInfoActivity paramUserInfoActivity, byte paramByte)
  {
    this(paramUserInfoActivity);
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
