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
		
		PayMethodClickListener(OrderPayActivity ac,int qrIdx,int webIdx,String selectValue){
			this.activity = ac;
			this.qrCodeIndex = qrIdx;
			this.htmlIndex = webIdx;
			this.selectValue = selectValue;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			String bizName = "";
		
			if (which == qrCodeIndex) {
				bizName = "paywithqrcode";
			} else if (which == htmlIndex) {
				bizName = "paywithhtml";
			}
			WebFlowTask webTask = WebFlowTask.create(activity,bizName, BrandUtil.getBrandId(StringUtils.getString(activity.order.getWebOrderInfo(), "rule")));
			webTask.putParam("pay_select_first", selectValue);
			webTask.addParams(activity.order.getWebOrderInfo());
			webTask.addParams(activity.payParams);
			
			// PayResultCallback keys on the raw position, treating 0 as the wallet app and 1 as
			// the web page, so qrCodeIndex and htmlIndex must be 0 and 1.
			webTask.setListener(new PayResultCallback(this,which));
			TaskExecutor.ensureStarted();
			TaskExecutor.execute(webTask);
			// Closes once the task is queued, before any result arrives.
			dialog.dismiss();
		}
	    
	  
	    
	}
