/*
 * Timer task that checks network availability on each run. Once the network is available, it posts
 * message 104 to the activity's timerHandler.
 */
package com.lanviria.hotel.view;

import android.os.Message;

import com.lanviria.hotel.utility.Logger;
import com.lanviria.hotel.utility.StringUtils;

import java.util.TimerTask;

// 定时轮询网络状态。
final class NetworkPollTask extends TimerTask {

	final CityListActivity activity;

	NetworkPollTask(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Logger.debug("NETWORK", String.valueOf(activity.timerTask.scheduledExecutionTime()));
		if (StringUtils.isNetworkAvailable(activity)) {
			// Message.obtain takes a message from the shared pool instead of allocating a new one.
			Message message = Message.obtain();
			message.what = 104;
			activity.timerHandler.sendMessage(message);
		}
	}
}
