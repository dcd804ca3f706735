package com.lanviria.hotel.view;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.webhacker.TaskResultCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Receives a task result and reports failures back to the page by calling a named JavaScript
 * function with the result encoded as a URL-encoded JSON string.
 */
final class JsCallbackHandler
  implements TaskResultCallback
{
  final WebViewFragment fragment;
  final String action;
  final String callbackName;

  JsCallbackHandler(WebViewFragment fragment, String action, String callbackName)
  {
    this.fragment = fragment;
    this.action = action;
    this.callbackName = callbackName;
  }

  @Override
  public final void onResult(Map<String, Object> result, BaseTask task, int code, String message)
  {
    // A code of 200 calls nothing back to the page.
    if (code != 200)
    {
      // Stays empty when the result is null or the encoding fails, so the page then gets an empty
      // string.
      String encoded = "";
      if (result != null)
      {
        if ((code == 1) && (TextUtils.equals(this.action, "register")))
          this.fragment.clientNewRegister = true;
        result.remove("passcodeImage");
        Object json = JSON.toJSON(result);
        if (json != null)
        {
          try
          {
            // URL encoding turns quotes into escapes, for example {"a":"b c"} becomes
            // %7B%22a%22%3A%22b+c%22%7D, so the payload cannot end the single-quoted argument
            // early.
            encoded = URLEncoder.encode(json.toString(), "UTF-8");
          }
          catch (UnsupportedEncodingException e)
          {
          }
        }
      }
      this.fragment.webView.loadUrl("javascript:" + this.callbackName + "('" + encoded + "')");
    }
  }
}
