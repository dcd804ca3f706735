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
final class FetchInfoTask extends BaseTask
{
  final UserInfoActivity activity;

  public FetchInfoTask(UserInfoActivity paramUserInfoActivity, Context paramContext, String paramString)
  {
    super(paramContext, paramString);
    this.activity = paramUserInfoActivity;
  }

  @Override
  protected final Object doInBackground()
  {
    BaseModel localBaseModel = null;
    try
    {
      localBaseModel = ServiceApi.logout();
    }
    catch (Exception localException)
    {
      Logger.debug("e:", String.valueOf(localException));
    }
    return localBaseModel;
  }
}
