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
 * Downloads an image into shareHelper and opens the share panel once it has decoded.
 */
final class LoadImageTask extends BaseTask
{
  final WebViewFragment fragment;
  final String url;
  final ShareHelper shareHelper;
  final String tag;

  LoadImageTask(WebViewFragment paramWebViewFragment, Context paramContext, String paramString1, ShareHelper paramShareHelper, String paramString2)
  {
    super(paramContext);
    this.fragment = paramWebViewFragment;
    this.url = paramString1;
    this.shareHelper = paramShareHelper;
    this.tag = paramString2;
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    super.onPostExecute(paramObject);
    // On success, tag is kept as the fragment's pendingCallback. A null bitmap reports the task's
    // error instead.
    if ((Bitmap)paramObject != null)
    {
      this.shareHelper.show(false);
      this.fragment.pendingCallback = this.tag;
      return;
    }
    HttpErrorHandler.handle(this.fragment.getActivity(), this.exception);
  }

  @Override
  protected final Object doInBackground()
    throws BadNetworkException, ResponseException
  {
    // Runs off the UI thread. A null decode result is still handed to the share helper.
    byte[] arrayOfByte = HttpManager.getInstance().get(this.url, (ArrayList)null).readBytes();
    Bitmap localBitmap = BitmapFactory.decodeByteArray(arrayOfByte, 0, arrayOfByte.length);
    this.shareHelper.image = localBitmap;
    return localBitmap;
  }
}
