package com.lanviria.hotel.order;

import android.content.Context;

import com.lanviria.hotel.task.BaseTask;

public final class OrderTask extends BaseTask {

	public OrderTask(Context context, String displayText) {
		super(context, displayText);
	}

	@Override
	protected final Object doInBackground() {
		return null;
	}
}
