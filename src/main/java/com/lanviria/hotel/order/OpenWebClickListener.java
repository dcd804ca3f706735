/*
 * Click handler that opens the stored URL in WebViewActivity, started from the stored activity.
 * The clicked view itself is ignored.
 */
package com.lanviria.hotel.order;

import android.app.Activity;
import android.view.View;

import com.lanviria.hotel.view.WebViewActivity;

final class OpenWebClickListener implements View.OnClickListener {
	
	final Activity activity;
	final String url;
	
	OpenWebClickListener(Activity activity,String url){
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		WebViewActivity.start(activity,url);
	}
	
	
	
}
