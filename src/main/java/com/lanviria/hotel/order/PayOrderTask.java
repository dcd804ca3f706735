package com.lanviria.hotel.order;

import android.content.Context;

import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.task.BaseTask;

/**
 * Its result is the ServiceApi response for the user and order ids given at construction.
 */
public final class PayOrderTask extends BaseTask {
	
	String orderId;
	String userId;
	
	public PayOrderTask(Context context, String apiMethod, String orderId, String userId) {
		super(context, apiMethod);
		this.orderId = orderId;
		this.userId = userId;
	}

	@Override
	protected Object doInBackground() {
		return ServiceApi.getOrderList(userId,orderId);
	}

	
	
}
