/*
 * Runs a countdown on the order success screen. Each message 1 rewrites the activity's title from
 * its message template, with "${time}" replaced by the time left until the activity's date. The
 * handler keeps reposting itself through the activity's handler until no time remains. It then
 * shows the expired-order text and stops posting.
 */
package com.lanviria.hotel.order;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;

import com.lanviria.hotel.utility.DateUtils;

import java.util.Date;

final class OrderSuccessCountdownHandler extends Handler {

	final OrderSuccessActivity activity;
	
	OrderSuccessCountdownHandler(OrderSuccessActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
			case 1:
				// With no template or no title view, nothing is drawn and nothing is reposted, so
				// the countdown ends.
				if (!TextUtils.isEmpty(activity.message) && activity.titleView != null) {
					String time = DateUtils.getRemainingTime(new Date(), activity.date);
					if(!TextUtils.isEmpty(time)){
						String text = activity.message;
						text = text.replace("${time}",time);
					    SpannableString spannable = new SpannableString(text);
						activity.titleView.setText(spannable);
						// Refresh the remaining time every second
						activity.handler.sendEmptyMessageDelayed(1, 1000);
					}
					else{
						activity.titleView.setText("订单已失效");
					}
				}
			break;
		}
	}
	
	
	
}
