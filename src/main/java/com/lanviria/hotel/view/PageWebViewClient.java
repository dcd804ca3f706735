/*
 * Drives page loading for the web view fragment. When a page finishes, it injects the scripts of
 * the matching controllers, sends the page HTML to the JavaScript bridge, asks the handler to set
 * up the page and updates the back arrow. Link clicks go first to the fragment's handleUrl and
 * then to openUrl.
 */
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

  PageWebViewClient(WebViewFragment fragment)
  {
    this.fragment = fragment;
    this.backMode = 1;
    this.closeMode = 2;
  }

  @Override
  public final void onPageFinished(WebView view, String url)
  {
    if ((this.fragment.webControllers != null) && (!TextUtils.isEmpty(url)))
    {
      try
      {
        // inject the script of every controller whose pattern matches the loaded url
        for (WebViewActivity.WebController controller : this.fragment.webControllers)
        {
          // Null controllers and those whose pattern gives no match for the url are skipped.
          if ((controller == null) || (TextUtils.isEmpty(RegexUtils.match(url, controller.getWhen()))))
            continue;
          String js = controller.getJs();
          if (TextUtils.isEmpty(js))
            continue;
          // A bare script such as alert(1) becomes javascript:alert(1), while an http or https url
          // is loaded as it stands.
          if ((!js.startsWith("javascript:")) && (!js.startsWith("http://")) && (!js.startsWith("https://")))
            js = "javascript:" + js;
          Logger.debug("webview", "===load js====\n" + js);
          this.fragment.webView.loadUrl(js);
        }
      }
      catch (Exception e)
      {
        // A failing controller ends the loop, so controllers after it are not tried for this page.
        Logger.error("webview", "mWebControllers error:" + e);
      }
    }
    // Runs on every finished page, including when no controller matched.
    view.loadUrl("javascript:window.localobj.insertHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
    if (this.fragment.type > 0)
      this.fragment.handler.sendEmptyMessageDelayed(1, 150L);
    if (this.fragment.mode == 1)
    {
      // The back arrow is hidden with INVISIBLE rather than GONE, so the title bar's layout does
      // not shift.
      if (this.fragment.webView.canGoBack())
        this.fragment.titleBar.getLeftView().setVisibility(View.VISIBLE);
      else
        this.fragment.titleBar.getLeftView().setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    this.fragment.progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    super.onReceivedError(view, errorCode, description, failingUrl);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    // Returning true stops the web view from loading the url itself.
    if (this.fragment.handleUrl(url))
      return true;
    return this.fragment.openUrl(url);
  }
}
