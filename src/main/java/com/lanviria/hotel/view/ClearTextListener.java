package com.lanviria.hotel.view;

import android.text.TextUtils;
import android.view.View;

final class ClearTextListener implements View.OnClickListener {
	final AdwordsActivity activity;

	ClearTextListener(AdwordsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (TextUtils.isEmpty(activity.searchEdit.getText())) {
			activity.searchEdit.setHint("酒店名/商圈/地址");
		}
		// Clearing the text runs AdwordsSearchTextWatcher's empty-text branch, which shows the history
		// again.
		activity.searchEdit.setText("");
	}
}
