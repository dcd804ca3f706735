/*
 * Handles the result of a place search: when a SearchAdBean arrives, every item is marked with
 * source "map" and the bean is posted to the activity's handler as message 200. A null result
 * posts nothing, so the screen then gets no message.
 */
package com.lanviria.hotel.view;

import android.os.Message;

import com.lanviria.hotel.model.SearchAdBean;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;

import java.util.Iterator;

final class AdSearchResultCallback implements TaskCallback {
	final SearchClickListener clickListener;

	AdSearchResultCallback(SearchClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public final void onTaskResult(Object data, BaseTask baseTask, Exception error) {
		if (data != null) {
			SearchAdBean bean = (SearchAdBean) data;
			for (Iterator<SearchAdBean.Items> iterator = bean.result.iterator(); iterator
					.hasNext();) {
				iterator.next().source = "map";
			}
			Message.obtain(clickListener.activity.handler, 200, bean)
					.sendToTarget();
		}
	}
	
}
