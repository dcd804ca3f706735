/*
 * Click handler that closes the PriceDetailDialog it was built with; that dialog attaches it to
 * its backpg view.
 */
package com.lanviria.hotel.order;

import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {

	final PriceDetailDialog dialog;
	
	DialogDismissClickListener(PriceDetailDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
