/*
 * Handles the logout reply for the user info screen. A reply with stat 1 and the message "success"
 * shows a success toast, clears the stored login, starts a new device auth task, resets the
 * content fetcher, clears every web session, broadcasts an exit intent and opens the main screen.
 * Any other reply shows its own message, and a null reply shows a generic error toast.
 */
package com.lanviria.hotel.view;

import android.content.Intent;

import com.lanviria.hotel.model.BaseModel;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.AuthDeviceTask;
import com.lanviria.hotel.task.TaskCallback;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.utility.PrefUtil;
import com.lanviria.hotel.webhacker.WebSession;
import com.lanviria.hotel.webhacker.fetcher.ContentFetcher;
import com.lanviria.hotel.widget.ToastUtils;

final class LogoutCallback
  implements TaskCallback
{
  final UserInfoActivity activity;

  LogoutCallback(UserInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onTaskResult(Object result, BaseTask task, Exception exception)
  {
    BaseModel model = (BaseModel)result;
    if (model != null)
    {
      // Both the stat and the exact message must match; a stat of 1 with any other message is
      // treated as a failure.
      if ((model.getStat() == 1) && ("success".equals(model.getMsg())))
      {
        ToastUtils.makeText(HotelApp.getInstance(), "退出成功!", ToastUtils.LENGTH_SHORT).show();
        PrefUtil.clearLoginInfo(HotelApp.getInstance());
        TaskExecutor.getInstance().execute(new AuthDeviceTask(this.activity));
        ContentFetcher.reset(this.activity);
        WebSession.clearAll(this.activity);
        this.activity.sendBroadcast(new Intent("com.openet.hotel.view.HotelApp.exit"));
        MainActivity.startMainActivity(this.activity);
        return;
      }
      ToastUtils.makeText(HotelApp.getInstance(), model.getMsg(), ToastUtils.LENGTH_SHORT).show();
      return;
    }
    ToastUtils.makeText(HotelApp.getInstance(), "服务器出了点小错,请重试~", ToastUtils.LENGTH_SHORT).show();
  }
}
