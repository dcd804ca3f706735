package com.lanviria.hotel.view;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressWebChromeClient extends WebChromeClient
{
  final WebViewFragment fragment;

  ProgressWebChromeClient(WebViewFragment paramWebViewFragment)
  {
    this.fragment = paramWebViewFragment;
  }

  @Override
  public final void onProgressChanged(WebView paramWebView, int paramInt)
  {
    // Below 100 the bar is made visible again if GONE (8) and then updated. At 100 it is filled
    // and then hidden.
    if (paramInt < 100)
    {
      if (this.fragment.progressBar.getVisibility() == 8)
        this.fragment.progressBar.setVisibility(View.VISIBLE);
      this.fragment.progressBar.setProgress(paramInt);
    }
    else
    {
      this.fragment.progressBar.setProgress(100);
      this.fragment.progressBar.setVisibility(View.GONE);
    }
    super.onProgressChanged(paramWebView, paramInt);
  }

  @Override
  public final void onReceivedTitle(WebView paramWebView, String paramString)
  {
    this.fragment.titleBar.setTitle(paramString);
    // The first title received is kept as the base title. The back button restores this title.
    if (TextUtils.isEmpty(this.fragment.title))
      this.fragment.title = paramString;
  }
}
