/*
 * Promotion popup dialog, styled with promotion_window_style, that closes on a touch outside it.
 * Its get button posts a PromotionClickEvent on the EventBus and then dismisses the dialog.
 */
package com.lanviria.hotel.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public final class PromotionDialog extends Dialog implements View.OnClickListener {

	View getButton;

	public PromotionDialog(Context ctx) {
		super(ctx, R.style.promotion_window_style);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.promotion_window_view);
		setCanceledOnTouchOutside(true);
		// The button is looked up only after setContentView, so getButton stays null until
		// onCreate has run.
		getButton = findViewById(R.id.get_btn);
		getButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.get_btn:
			de.greenrobot.event.EventBus.getDefault().post(new PromotionClickEvent());
			this.dismiss();
			break;
		}
	}
}
