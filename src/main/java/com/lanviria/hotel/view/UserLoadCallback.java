/*
 * Stores the loaded user in the static current user and binds it to the screen.
 */
package com.lanviria.hotel.view;

import com.lanviria.hotel.model.User;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;

final class UserLoadCallback
  implements TaskCallback
{
  final UserInfoActivity activity;

  UserLoadCallback(UserInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onTaskResult(Object result, BaseTask task, Exception exception)
  {
    User user = (User)result;
    // A null result is stored as well, replacing any earlier user.
    UserInfoActivity.currentUser = user;
    this.activity.bindUser(user);
  }
}
