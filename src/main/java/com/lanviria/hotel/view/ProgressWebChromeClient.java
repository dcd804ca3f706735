/*
 * Mirrors page load progress in the fragment's progress bar and keeps the page title in the title
 * bar.
 */
package com.lanviria.hotel.view;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressWebChromeClient extends WebChromeClient
{
  final WebViewFragment fragment;

  ProgressWebChromeClient(WebViewFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onProgressChanged(WebView view, int newProgress)
  {
    // Below 100 the bar is shown and updated; at 100 it is filled and then hidden with GONE.
    if (newProgress < 100)
    {
      if (this.fragment.progressBar.getVisibility() == View.GONE)
        this.fragment.progressBar.setVisibility(View.VISIBLE);
      this.fragment.progressBar.setProgress(newProgress);
    }
    else
    {
      this.fragment.progressBar.setProgress(100);
      this.fragment.progressBar.setVisibility(View.GONE);
    }
    super.onProgressChanged(view, newProgress);
  }

  @Override
  public final void onReceivedTitle(WebView view, String title)
  {
    this.fragment.titleBar.setTitle(title);
    // Only the first title received is kept, and BackButtonListener restores it when the history
    // is empty again.
    if (TextUtils.isEmpty(this.fragment.title))
      this.fragment.title = title;
  }
}
