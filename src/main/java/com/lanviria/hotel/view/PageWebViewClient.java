package com.lanviria.hotel.view;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanviria.hotel.webhacker.RegexUtils;
import com.lanviria.hotel.utility.Logger;

final class PageWebViewClient extends WebViewClient
{
  final WebViewFragment fragment;
  private final int backMode;
  private final int closeMode;

  PageWebViewClient(WebViewFragment paramWebViewFragment)
  {
    this.fragment = paramWebViewFragment;
    this.backMode = 1;
    this.closeMode = 2;
  }

  @Override
  public final void onPageFinished(WebView paramWebView, String paramString)
  {
    if ((this.fragment.webControllers != null) && (!TextUtils.isEmpty(paramString)))
    {
      try
      {
        // inject the script of every controller whose pattern matches the loaded url
        for (WebViewActivity.WebController localWebController : this.fragment.webControllers)
        {
          // A controller applies only when its "when" pattern matches the url. Null controllers
          // and empty scripts are skipped.
          if ((localWebController == null) || (TextUtils.isEmpty(RegexUtils.match(paramString, localWebController.getWhen()))))
            continue;
          String str = localWebController.getJs();
          if (TextUtils.isEmpty(str))
            continue;
          if ((!str.startsWith("javascript:")) && (!str.startsWith("http://")) && (!str.startsWith("https://")))
            str = "javascript:" + str;
          Logger.debug("webview", "===load js====\n" + str);
          this.fragment.webView.loadUrl(str);
        }
      }
      catch (Exception localException)
      {
        // One failing controller ends the loop, but the steps below still run.
        Logger.error("webview", "mWebControllers error:" + localException);
      }
    }
    // Runs after every page and passes the full page HTML to the localobj JavaScript interface.
    paramWebView.loadUrl("javascript:window.localobj.insertHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
    if (this.fragment.type > 0)
      this.fragment.handler.sendEmptyMessageDelayed(1, 150L);
    if (this.fragment.mode == 1)
    {
      // In mode 1, the left title button shows (0, VISIBLE) only while there is history to go back
      // to. Otherwise it is INVISIBLE (4).
      if (this.fragment.webView.canGoBack())
        this.fragment.titleBar.getLeftView().setVisibility(View.VISIBLE);
      else
        this.fragment.titleBar.getLeftView().setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public final void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap)
  {
    this.fragment.progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public final void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2)
  {
    super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    // handleUrl takes precedence. Otherwise openUrl decides whether the WebView handles the load.
    if (this.fragment.handleUrl(paramString))
      return true;
    return this.fragment.openUrl(paramString);
  }
}
