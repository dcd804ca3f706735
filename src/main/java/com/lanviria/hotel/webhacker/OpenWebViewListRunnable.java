/*
 * Launches WebViewActivity with a URL, a list of controller items, and the owning flow task's
 * input parameters and session id, wrapped as a Runnable so it can be posted.
 */
package com.lanviria.hotel.webhacker;

import com.lanviria.hotel.view.WebViewActivity;

import java.util.ArrayList;

final class OpenWebViewListRunnable implements Runnable {
    final WebFlowTask owner;
    final String url;
    final ArrayList items;

    OpenWebViewListRunnable(WebFlowTask owner, String url, ArrayList items) {
        this.owner = owner;
        this.url = url;
        this.items = items;
    }

    public final void run() {
        WebViewActivity.startWithControllers(this.owner.context, this.url, this.items, this.owner.inputParams, this.owner.sessionId);
    }
}
