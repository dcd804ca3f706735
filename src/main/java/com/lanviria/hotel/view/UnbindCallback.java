/*
 * Reloads the user after a successful WeChat unbind and clears the activity's loading flag.
 */
package com.lanviria.hotel.view;

import com.lanviria.hotel.model.UserAuthResult;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;

final class UnbindCallback
  implements TaskCallback
{
  final UnbindClickListener owner;

  UnbindCallback(UnbindClickListener owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onTaskResult(Object result, BaseTask task, Exception exception)
  {
    UserAuthResult authResult = (UserAuthResult)result;
    // With a null result or any stat other than 1, nothing changes.
    if ((authResult != null) && (authResult.getStat() == 1))
    {
      this.owner.activity.loadUser();
      this.owner.activity.loading = false;
    }
  }
}
