package com.lanviria.hotel.view;

import android.webkit.CookieManager;

import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.utility.Logger;

/**
 * Runs a deferred page load for the web view fragment, first logging the current cookies in debug
 * builds.
 */
final class CookieLogRunnable
  implements Runnable
{
  final WebViewFragment fragment;
  final String url;

  CookieLogRunnable(WebViewFragment fragment, String url)
  {
    this.fragment = fragment;
    this.url = url;
  }

  @Override
  public final void run()
  {
    // The log is skipped when the fragment's type is -1.
    if ((AppConfig.DEBUG) && (this.fragment.type != -1))
      Logger.debug("webview", "currentCookies in url:" + this.fragment.url + "\n" + CookieManager.getInstance().getCookie(this.fragment.url));
    this.fragment.loadUrl(this.url);
  }
}
