/*
 * Cancel button handler. When the search box still shows the default hint, it first reports
 * RESULT_OK with an empty Intent. In every case it then finishes the activity through finishSelf.
 */
package com.lanviria.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final AdwordsActivity activity;

	CancelClickListener(AdwordsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (TextUtils.equals(activity.searchEdit.getHint(), "酒店名/商圈/地址")) {
			activity.setResult(Activity.RESULT_OK, new Intent());
		}

		if (TextUtils.equals(activity.searchEdit.getHint(), "酒店名/商圈/地址")
				&& activity.searchOption != null) {
			TextUtils.isEmpty(activity.searchOption.scene);
		}
		activity.finishSelf();

	}
}
