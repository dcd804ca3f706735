package com.lanviria.hotel.view;

import android.text.TextUtils;

import com.lanviria.hotel.model.UserAuthResult;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;
import com.lanviria.hotel.view.wxapi.WxAuthToken;
import com.lanviria.hotel.widget.ToastUtils;

/**
 * Continues a WeChat login once the server auth reply arrives. A reply with stat 1 and a token
 * sets the loading flag, then loads the user if the token held by this callback is set. If that
 * token is empty, a failure toast is shown instead.
 */
final class WeixinAuthCallback
  implements TaskCallback
{
  final UserInfoActivity activity;
  final WxAuthToken wxAuth;

  WeixinAuthCallback(UserInfoActivity activity, WxAuthToken wxAuth)
  {
    this.activity = activity;
    this.wxAuth = wxAuth;
  }

  @Override
  public final void onTaskResult(Object result, BaseTask task, Exception exception)
  {
    UserAuthResult authResult = (UserAuthResult)result;
    // A null reply, any stat other than 1 or an empty server token ends the method with no change.
    if ((authResult != null) && (authResult.getStat() == 1) && (!TextUtils.isEmpty(authResult.getToken())))
    {
      // The flag stays true after a failure toast, and UnbindCallback is the only code here that
      // sets it back to false.
      this.activity.loading = true;
      if ((this.wxAuth != null) && (this.activity.loading))
      {
        if (TextUtils.isEmpty(this.wxAuth.token))
        {
          ToastUtils.makeText(this.activity, "授权失败~", ToastUtils.LENGTH_SHORT).show();
          return;
        }
        this.activity.loadUser();
      }
    }
  }
}
