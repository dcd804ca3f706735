/*
 * Shows the "load more" footer once the result list is scrolled to its end. It acts only when the
 * last row is visible and no search is marked as running. It also skips the case where the pending
 * keyword is "byMap", so map-based results never get the footer.
 */
package com.lanviria.hotel.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	final AdwordsActivity activity;

	private LoadMoreScrollListener(AdwordsActivity activity) {
		this.activity = activity;
	}

	LoadMoreScrollListener(AdwordsActivity activity, byte unused) {
		this(activity);
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem + visibleItemCount == totalItemCount && !activity.searching
				&& !TextUtils.equals("byMap", activity.pendingKeyword)) {
			// Removing the footer before adding it keeps it from being attached twice.
			activity.resultList.removeFooterView(activity.footerView);
			activity.resultList.addFooterView(activity.footerView);
			activity.footerView.findViewById(R.id.tag_text).setVisibility(
					View.VISIBLE);
			activity.footerView.findViewById(R.id.load_progress)
					.setVisibility(View.GONE);
			// Shown once: the footer itself loads more, until the next search resets this.
			activity.searching = true;
		}
	}
}
