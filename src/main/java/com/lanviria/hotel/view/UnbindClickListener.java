/*
 * Starts the WeChat unbind task when the dialog's button is pressed.
 */
package com.lanviria.hotel.view;

import android.content.DialogInterface;

import com.lanviria.hotel.task.UnbindWxTask;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.widget.DialogClickListener;

final class UnbindClickListener extends DialogClickListener
{
  final UserInfoActivity activity;

  UnbindClickListener(UserInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    UnbindWxTask task = new UnbindWxTask(this.activity, "解绑中");
    // The callback is attached before the task starts, so no result can arrive without a handler.
    task.setTaskCallback(new UnbindCallback(this));
    dialog.dismiss();
    TaskExecutor.getInstance().execute(task);
  }
}
