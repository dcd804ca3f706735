/*
 * Handles clicks on the profile items of the user info screen. The WeChat item acts on the current
 * user's binding value: 3 opens the unbind dialog, 2 does nothing, and any other value starts a
 * new WeChat auth request. The phone item logs an event, then replaces this screen with the phone
 * login screen in update mode.
 */
package com.lanviria.hotel.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanviria.hotel.analytics.Analytics;
import com.lanviria.hotel.utility.ActivityTransition;
import com.lanviria.hotel.utility.WechatLogin;
import com.lanviria.hotel.view.wxapi.WxAuthToken;
import com.lanviria.hotel.widget.ToastUtils;

final class ProfileItemClickListener
  implements View.OnClickListener
{
  final UserInfoActivity activity;

  private ProfileItemClickListener(UserInfoActivity activity)
  {
    this.activity = activity;
  }

  /**
   * The byte argument is not used; this constructor only forwards to the private one.
   */
  ProfileItemClickListener(UserInfoActivity activity, byte b)
  {
    this(activity);
  }

  @Override
  public final void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.weixin_item:
      // Reads the static user set by UserLoadCallback.
      if (UserInfoActivity.currentUser.getBindingPhoneAndWx() == 3)
      {
        this.activity.showUnbindWeixinDialog();
        break;
      }
      if (UserInfoActivity.currentUser.getBindingPhoneAndWx() != 2)
      {
        ToastUtils.makeText(this.activity, "启动微信中...", ToastUtils.LENGTH_SHORT).show();
        // A new token object is stored before the request is sent, so the auth reply is not read
        // against the previous attempt's token.
        this.activity.wxAuthToken = new WxAuthToken();
        WechatLogin.sendAuthRequest(this.activity);
      }
      break;
    case R.id.userinfo_number:
      Analytics.onEvent("profile_phone", Analytics.buildParams("", ""));
      Intent intent = new Intent(this.activity, PhoneLoginCommitActivity.class);
      Bundle bundle = new Bundle();
      bundle.putBoolean("UpDatePhone", true);
      intent.putExtras(bundle);
      this.activity.startActivity(intent);
      // The user info screen is finished, so going back from the phone screen does not return to
      // it.
      this.activity.finish();
      ActivityTransition.slideRight(this.activity);
      break;
    default:
      break;
    }
  }
}
