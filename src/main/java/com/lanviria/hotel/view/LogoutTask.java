/*
 * Calls ServiceApi.logout in the task's background step on behalf of a UserInfoActivity and
 * returns the model unchanged.
 */
package com.lanviria.hotel.view;

import android.content.Context;

import com.lanviria.hotel.model.BaseModel;
import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.utility.Logger;

/**
 * Background task that sends the logout request. Any exception is logged and null is returned to
 * the callback.
 */
final class LogoutTask extends BaseTask
{
  final UserInfoActivity activity;

  public LogoutTask(UserInfoActivity activity, Context context, String message)
  {
    super(context, message);
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground()
  {
    BaseModel result = null;
    try
    {
      result = ServiceApi.logout();
    }
    catch (Exception e)
    {
      // Only the exception's text is logged, at debug level; the stack trace is not kept.
      Logger.debug("e:", String.valueOf(e));
    }
    return result;
  }
}
