/*
 * Same launch as OpenWebViewListRunnable but with no controller list: WebViewActivity gets only
 * the URL, input parameters and session id.
 */
package com.lanviria.hotel.webhacker;

import com.lanviria.hotel.view.WebViewActivity;

final class OpenWebViewRunnable implements Runnable {
    final WebFlowTask owner;
    final String url;

    OpenWebViewRunnable(WebFlowTask owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    public final void run() {
        WebViewActivity.startWithControllers(this.owner.context, this.url, null, this.owner.inputParams, this.owner.sessionId);
    }
}
