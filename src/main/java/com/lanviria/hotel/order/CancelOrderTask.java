/*
 * Cancels an order on a BaseTask, which is given the display text. doInBackground returns
 * ServiceApi.cancelOrder's result for the id fixed at construction.
 */
package com.lanviria.hotel.order;

import android.content.Context;

import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.task.BaseTask;

public final class CancelOrderTask extends BaseTask {

	final String orderId;

	public CancelOrderTask(Context context, String displayText, String orderId) {
		super(context, displayText);
		this.orderId = orderId;
	}

	@Override
	protected final Object doInBackground() {
		return ServiceApi.cancelOrder(orderId);
	}
}
