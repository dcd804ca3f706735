/*
 * Dialog button handler on the payment screen: it closes the dialog, then has the OrderPayActivity
 * close itself through finishSelf.
 */
package com.lanviria.hotel.order;

import android.content.DialogInterface;

import com.lanviria.hotel.widget.DialogClickListener;

final class PayDialogConfirmListener extends DialogClickListener {

	final OrderPayActivity payActivity;
	
	PayDialogConfirmListener(OrderPayActivity act){
		payActivity = act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		payActivity.finishSelf();
	}

	
	
}
