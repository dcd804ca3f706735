package com.lanviria.hotel.view;

import android.content.Intent;
import android.net.Uri;

/**
 * A download link in the page opens in the browser, which downloads it.
 */
final class DownloadListener implements android.webkit.DownloadListener {
    final WebViewFragment fragment;

    DownloadListener(WebViewFragment fragment, byte unused) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            // No app opens the link: the page stays as it is.
        }
    }
}
