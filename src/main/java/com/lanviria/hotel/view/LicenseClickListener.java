/*
 * When tapped, opens the license page in WebViewActivity, with the address built by AppConfig.url
 * from AppConfig.licenseUrl.
 */
package com.lanviria.hotel.view;

import com.lanviria.hotel.data.AppConfig;
import android.view.View;

final class LicenseClickListener implements View.OnClickListener {
    final PhoneLoginCommitActivity activity;

    LicenseClickListener(PhoneLoginCommitActivity phoneLoginCommitActivity) {
        this.activity = phoneLoginCommitActivity;
    }

    @Override
    public final void onClick(View view) {
        WebViewActivity.start(this.activity, AppConfig.url(AppConfig.licenseUrl));
    }
}
