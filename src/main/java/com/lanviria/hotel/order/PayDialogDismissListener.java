/*
 * Dialog button handler that only closes the dialog. The stored OrderPayActivity is not used by
 * the click.
 */
package com.lanviria.hotel.order;

import android.content.DialogInterface;

import com.lanviria.hotel.widget.DialogClickListener;

final class PayDialogDismissListener extends DialogClickListener {

	final OrderPayActivity payActivity;
	
	PayDialogDismissListener(OrderPayActivity act){
		payActivity = act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	
	
}
