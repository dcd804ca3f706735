/*
 * Loads one page of the order list on a BaseTask, which receives the message.
 */
package com.lanviria.hotel.order;

import android.content.Context;

import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.task.BaseTask;

/**
 * Its result is the ServiceApi order list page for the page size and sinceId given at construction.
 */
public final class LoadOrderListTask extends BaseTask {
	
	String pageSize;
	String sinceId;
	
	public LoadOrderListTask(Context context, String message, String pageSize, String sinceId) {
		super(context, message);
		this.pageSize = pageSize;
		this.sinceId = sinceId;
	}

	@Override
	protected Object doInBackground() {
		// sinceId goes first and pageSize second, the reverse of the constructor's order.
		return ServiceApi.getOrderList(sinceId,pageSize);
	}

	
	
}
