package com.lanviria.hotel.view;

import android.content.Context;

import com.lanviria.hotel.model.BaseModel;
import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.task.BaseTask;

/**
 * Background task that sends one setting name and value pair to the server.
 */
final class ModifyInfoTask extends BaseTask
{
  final UserInfoActivity activity;
  private String fieldName;
  private String fieldValue;

  public ModifyInfoTask(UserInfoActivity paramUserInfoActivity, Context paramContext, String paramString1, String paramString2)
  {
    super(paramContext, "正在修改中....");
    this.activity = paramUserInfoActivity;
    this.fieldName = paramString1;
    this.fieldValue = paramString2;
  }

  @Override
  protected final Object doInBackground()
  {
    BaseModel localBaseModel = null;
    try
    {
      localBaseModel = ServiceApi.updateSetting(this.fieldName, this.fieldValue);
    }
    catch (Exception localException)
    {
      // Failures are only printed and null is returned, so the task callback must accept a null
      // result.
      localException.printStackTrace();
    }
    return localBaseModel;
  }
}
