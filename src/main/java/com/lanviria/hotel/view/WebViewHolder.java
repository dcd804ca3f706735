package com.lanviria.hotel.view;

import android.webkit.JavascriptInterface;

/**
 * The page's "localobj": hands the HTML of each loaded page to the flow that opened it.
 */
final class WebViewHolder
{
  final WebViewFragment fragment;

  WebViewHolder(WebViewFragment fragment)
  {
    this.fragment = fragment;
  }

  @JavascriptInterface
  public final void insertHTML(String html)
  {
    if (this.fragment.engine != null)
      this.fragment.engine.html = html;
  }
}
