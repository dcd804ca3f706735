/*
 * Deletes one order in the background. BaseTask receives only the context here, and the order is
 * kept by reference until the task runs.
 */
package com.lanviria.hotel.order;

import android.content.Context;

import com.lanviria.hotel.model.Order;
import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.task.BaseTask;

public final class DeleteOrderTask extends BaseTask{
	
	Order order;
	
	public DeleteOrderTask(Context context,Order order) {
		super(context);
		this.order = order;
	}

	@Override
	protected Object doInBackground() {
		// order must be non-null; the result is the ServiceApi response for its id.
		return ServiceApi.deleteOrder(order.getOrderId());
	}

	
	
}
