/*
 * Passes each download the web page starts to whatever activity handles viewing its URL, started
 * from the owning fragment.
 */
package com.lanviria.hotel.view;

import android.content.Intent;
import android.net.Uri;

/**
 * A download the web page starts is handed to the system (a browser or a downloader) by its URL.
 */
final class DownloadListener implements android.webkit.DownloadListener {

    final WebViewFragment fragment;

    DownloadListener(WebViewFragment fragment, byte b) {
        this.fragment = fragment;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        // Only the URL is used; the user agent, disposition, MIME type and length are dropped.
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
