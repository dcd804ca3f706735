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

import java.util.ArrayList;

/**
 * Downloads an image, caches it, and opens the share panel with four share targets.
 */
final class ShareImageTask extends BaseTask
{
  final WebViewFragment fragment;
  final String url;
  final ShareHelper shareHelper;
  final String shareTitle;
  final String shareContent;

  ShareImageTask(WebViewFragment paramWebViewFragment, Context paramContext, String paramString1, ShareHelper paramShareHelper, String paramString2, String paramString3)
  {
    super(paramContext);
    this.fragment = paramWebViewFragment;
    this.url = paramString1;
    this.shareHelper = paramShareHelper;
    this.shareTitle = paramString2;
    this.shareContent = paramString3;
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    super.onPostExecute(paramObject);
    // A non-null bitmap opens sharing. Otherwise the task's stored error goes to HttpErrorHandler.
    if ((Bitmap)paramObject != null)
    {
      this.shareHelper.shareType = 2;
      this.shareHelper.title = this.shareTitle;
      this.shareHelper.content = this.shareTitle;
      this.shareHelper.setShareItems(new String[] { "微信好友", "微信朋友圈", "新浪微博", "短信" });
      this.shareHelper.show(false);
      this.fragment.pendingCallback = this.shareContent;
      return;
    }
    HttpErrorHandler.handle(this.fragment.getActivity(), this.exception);
  }

  @Override
  protected final Object doInBackground()
    throws BadNetworkException, ResponseException
  {
    // Runs off the UI thread. decodeByteArray returns null for bytes it cannot decode, and that
    // result is still passed to cacheImage and shareHelper.
    byte[] arrayOfByte = HttpManager.getInstance().get(this.url, (ArrayList)null).readBytes();
    Bitmap localBitmap = BitmapFactory.decodeByteArray(arrayOfByte, 0, arrayOfByte.length);
    this.fragment.getActivity();
    ShareHelper.cacheImage(localBitmap);
    this.shareHelper.image = localBitmap;
    return localBitmap;
  }
}
