package com.lanviria.hotel.view;

import com.lanviria.hotel.model.User;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;

/**
 * Stores the loaded user in the shared static field before binding it, so the profile click
 * handler reads the same object.
 */
final class UserLoadCallback
  implements TaskCallback
{
  final UserInfoActivity activity;

  UserLoadCallback(UserInfoActivity paramUserInfoActivity)
  {
    this.activity = paramUserInfoActivity;
  }

  @Override
  public final void onTaskResult(Object paramObject, BaseTask paramBaseTask, Exception paramException)
  {
    User localUser = (User)paramObject;
    UserInfoActivity.currentUser = localUser;
    this.activity.bindUser(localUser);
  }
}
