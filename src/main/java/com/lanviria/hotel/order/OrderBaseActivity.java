/*
 * Base class for order screens. Each instance registers with the default EventBus when it is
 * created, and postFinishEvent posts a FinishActivityEvent that makes every registered screen
 * finish on the main thread.
 */
package com.lanviria.hotel.order;

import android.os.Bundle;

import com.lanviria.hotel.view.InnBaseActivity;

import de.greenrobot.event.EventBus;

public class OrderBaseActivity extends InnBaseActivity {
	@Override
	protected String getPageName() {
		return null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}
	
	public void onEventMainThread(FinishActivityEvent event) {
		finish();
	}
	
	protected static void postFinishEvent() {
		EventBus.getDefault().post(new FinishActivityEvent());
	}
}
