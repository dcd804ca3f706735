/*
 * Search button handler. The footer switches from its tag text to a progress indicator, and a
 * MapSearchTask for the trimmed text runs without a loading dialog. AdSearchResultCallback then
 * posts its result to the activity.
 */
package com.lanviria.hotel.view;

import android.view.View;

import com.lanviria.hotel.task.TaskExecutor;

final class SearchClickListener implements View.OnClickListener {
	final AdwordsActivity activity;

	SearchClickListener(AdwordsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.footerView.findViewById(R.id.tag_text).setVisibility(
				View.GONE);
		activity.footerView.findViewById(R.id.load_progress).setVisibility(
				View.VISIBLE);
		MapSearchTask word = new MapSearchTask(activity, activity,
				activity.searchEdit.getText().toString().trim());
		word.setShowLoading(false);
		word.setTaskCallback(new AdSearchResultCallback(this));
		TaskExecutor.getInstance();
		TaskExecutor.execute(word);
	}
}
