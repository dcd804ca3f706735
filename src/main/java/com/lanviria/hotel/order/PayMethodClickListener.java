/*
 * Handles the choice made in the payment-method dialog. The chosen index is mapped to a web flow
 * business name, and a WebFlowTask is built with pay_select_first, the order's web info and the
 * activity's payParams. The task's result is routed to PayResultCallback. The task runs on
 * TaskExecutor, and the dialog is closed right after the task is queued.
 */
package com.lanviria.hotel.order;

import android.content.DialogInterface;

import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.webhacker.BrandUtil;
import com.lanviria.hotel.webhacker.WebFlowTask;

final class PayMethodClickListener implements DialogInterface.OnClickListener {
		
		final OrderPayActivity activity;
		final int qrCodeIndex,htmlIndex;
		final String selectValue;
		
		PayMethodClickListener(OrderPayActivity activity,int qrCodeIndex,int htmlIndex,String selectValue){
			this.activity = activity;
			this.qrCodeIndex = qrCodeIndex;
			this.htmlIndex = htmlIndex;
			this.selectValue = selectValue;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// An index that matches neither option leaves the business name empty, yet the task is
			// still built and run, and the callback gets pay type 1 because only the QR index maps
			// to 0.
			String bizName = "";
		
			if (which == qrCodeIndex) {
				bizName = "paywithqrcode";
			} else if (which == htmlIndex) {
				bizName = "paywithhtml";
			}
			// The brand id is derived from the "rule" value in the order's web info.
			WebFlowTask webTask = WebFlowTask.create(activity,bizName, BrandUtil.getBrandId(StringUtils.getString(activity.order.getWebOrderInfo(), "rule")));
			webTask.putParam("pay_select_first", selectValue);
			webTask.addParams(activity.order.getWebOrderInfo());
			webTask.addParams(activity.payParams);
			
			// PayResultCallback takes 0 for the wallet app and 1 for the web page.
			webTask.setListener(new PayResultCallback(this, which == qrCodeIndex ? 0 : 1));
			TaskExecutor.ensureStarted();
			TaskExecutor.execute(webTask);
			dialog.dismiss();
		}
	    
	  
	    
	}
