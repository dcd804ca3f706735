/*
 * A screen with no view of its own that turns an incoming link into the next screen and finishes
 * at once. It reads only the link's url query parameter and the isAppRunning extra; anything else
 * in the link is ignored.
 */
package com.lanviria.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Opens the screen a lanviria://inmall link names: a pushed message's (push.MessageReceiver) or a web page's
 * (WebViewFragment, which marks it "isAppRunning"). The link's "url" opens in the in-app browser; without one
 * the main screen opens. A screen opened from outside the app is marked as opened by a push, so closing it
 * leads to the main screen (InnActivity.finish).
 */
public class InMallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry a link as its data.
        String url = getIntent().getData().getQueryParameter("url");
        Intent intent = TextUtils.isEmpty(url) ? new Intent(this, MainActivity.class)
                : new Intent(this, WebViewActivity.class).putExtra("url", url);
        if (!getIntent().getBooleanExtra("isAppRunning", false)) {
            intent.putExtra("HUOLIACTIVITY_FROM_EXTRA", "push");
        }
        startActivity(intent);
        finish();
    }
}
