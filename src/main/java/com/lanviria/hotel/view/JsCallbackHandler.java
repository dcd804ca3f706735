package com.lanviria.hotel.view;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.webhacker.TaskResultCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

final class JsCallbackHandler
  implements TaskResultCallback
{
  final WebViewFragment fragment;
  final String action;
  final String callbackName;

  JsCallbackHandler(WebViewFragment paramWebViewFragment, String paramString1, String paramString2)
  {
    this.fragment = paramWebViewFragment;
    this.action = paramString1;
    this.callbackName = paramString2;
  }

  @Override
  public final void onResult(Map<String, Object> paramMap, BaseTask paramBaseTask, int paramInt, String paramString)
  {
    // Status 200 sends nothing to the page. Every other status calls the named JavaScript
    // callback.
    if (paramInt != 200)
    {
      String str = "";
      if (paramMap != null)
      {
        // Status 1 for the register action marks a new client registration.
        if ((paramInt == 1) && (TextUtils.equals(this.action, "register")))
          this.fragment.clientNewRegister = true;
        // passcodeImage is removed from the map before it is serialised.
        paramMap.remove("passcodeImage");
        Object localObject = JSON.toJSON(paramMap);
        if (localObject != null)
        {
          try
          {
            // URL encoding keeps quotes from closing the single-quoted argument. A null map or an
            // encoding failure passes ''.
            str = URLEncoder.encode(localObject.toString(), "UTF-8");
          }
          catch (UnsupportedEncodingException localUnsupportedEncodingException)
          {
          }
        }
      }
      this.fragment.webView.loadUrl("javascript:" + this.callbackName + "('" + str + "')");
    }
  }
}
