/*
 * Downloads an image in the background, decodes it, caches it and attaches it to the share helper.
 * On the UI thread a decoded image sets up an image share with the message as title and content
 * and four share targets, then shows the share panel. The JavaScript callback is kept as the
 * fragment's pending callback. A failed download or decode goes to the HTTP error handler.
 */
package com.lanviria.hotel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanviria.hotel.http.HttpManager;
import com.lanviria.hotel.http.exception.BadNetworkException;
import com.lanviria.hotel.http.exception.HttpErrorHandler;
import com.lanviria.hotel.http.exception.ResponseException;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.utility.ShareHelper;

final class ShareImageTask extends BaseTask
{
  final WebViewFragment fragment;
  final String url;
  final ShareHelper shareHelper;
  final String shareMessage;
  final String jsCallback;

  ShareImageTask(WebViewFragment fragment, Context context, String url, ShareHelper shareHelper, String shareMessage, String jsCallback)
  {
    super(context);
    this.fragment = fragment;
    this.url = url;
    this.shareHelper = shareHelper;
    this.shareMessage = shareMessage;
    this.jsCallback = jsCallback;
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    super.onPostExecute(result);
    // A null result, for example bytes that do not decode as an image, takes the error path.
    if (result != null)
    {
      this.shareHelper.shareType = 2;
      this.shareHelper.title = this.shareMessage;
      this.shareHelper.content = this.shareMessage;
      this.shareHelper.setShareItems(new String[] { "微信好友", "微信朋友圈", "新浪微博", "短信" });
      this.shareHelper.show(false);
      // The callback is stored only after the panel is shown and is not run here.
      this.fragment.pendingCallback = this.jsCallback;
      return;
    }
    HttpErrorHandler.handle(this.fragment.getActivity(), this.exception);
  }

  @Override
  protected final Object doInBackground()
    throws BadNetworkException, ResponseException
  {
    // Network and response failures throw from here, which leaves the result null for
    // onPostExecute.
    byte[] bytes = HttpManager.getInstance().get(this.url, null).readBytes();
    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    this.fragment.getActivity();
    ShareHelper.cacheImage(bitmap);
    this.shareHelper.image = bitmap;
    return bitmap;
  }
}
