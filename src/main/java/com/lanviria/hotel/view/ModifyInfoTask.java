/*
 * Sends one setting change to the server in the background while a progress message is shown.
 */
package com.lanviria.hotel.view;

import android.content.Context;

import com.lanviria.hotel.model.BaseModel;
import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.task.BaseTask;

final class ModifyInfoTask extends BaseTask
{
  final UserInfoActivity activity;
  private String fieldName;
  private String fieldValue;

  public ModifyInfoTask(UserInfoActivity activity, Context context, String fieldName, String fieldValue)
  {
    super(context, "正在修改中....");
    this.activity = activity;
    this.fieldName = fieldName;
    this.fieldValue = fieldValue;
  }

  @Override
  protected final Object doInBackground()
  {
    BaseModel result = null;
    try
    {
      // Any exception is printed and swallowed, so the task's result is null whenever the update
      // fails.
      result = ServiceApi.updateSetting(this.fieldName, this.fieldValue);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return result;
  }
}
