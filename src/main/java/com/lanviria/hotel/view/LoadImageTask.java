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

/**
 * Downloads an image into shareHelper and opens the share panel once it has decoded.
 */
final class LoadImageTask extends BaseTask
{
  final WebViewFragment fragment;
  final String url;
  final ShareHelper shareHelper;
  final String jsCallback;

  LoadImageTask(WebViewFragment fragment, Context context, String url, ShareHelper shareHelper, String jsCallback)
  {
    super(context);
    this.fragment = fragment;
    this.url = url;
    this.shareHelper = shareHelper;
    this.jsCallback = jsCallback;
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    super.onPostExecute(result);
    // On success, jsCallback is kept as the fragment's pendingCallback. A null bitmap reports the task's
    // error instead.
    if (result != null)
    {
      this.shareHelper.show(false);
      this.fragment.pendingCallback = this.jsCallback;
      return;
    }
    HttpErrorHandler.handle(this.fragment.getActivity(), this.exception);
  }

  @Override
  protected final Object doInBackground()
    throws BadNetworkException, ResponseException
  {
    // Runs off the UI thread. A null decode result is still handed to the share helper.
    byte[] bytes = HttpManager.getInstance().get(this.url, null).readBytes();
    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    this.shareHelper.image = bitmap;
    return bitmap;
  }
}
