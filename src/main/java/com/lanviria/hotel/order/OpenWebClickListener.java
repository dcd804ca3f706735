package com.lanviria.hotel.order;

import android.view.View;

import com.lanviria.hotel.view.WebViewActivity;

final class OpenWebClickListener implements View.OnClickListener {
	
	final OrderSuccessActivity activity;
	final String url;
	
	OpenWebClickListener(OrderSuccessActivity activity,String url){
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		// Opens the URL given at construction in the in-app web view.
		WebViewActivity.start(activity,url);
	}
	
	
	
}
