/*
 * Text watcher on the adwords search box that drives the AdwordsActivity screen. Before each edit
 * it records the old length in searchFlag. On change it resets search state if the length differs,
 * then shows the history dropdown for empty text or starts a search thread for non-empty text.
 * After the edit it keeps the trimmed keyword. The three callbacks run in that order for every
 * edit and share state only through the activity's fields.
 */
package com.lanviria.hotel.view;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.lanviria.hotel.data.DatabaseManager;
import com.lanviria.hotel.utility.DensityUtils;
import com.lanviria.hotel.utility.Logger;

public final class AdwordsSearchTextWatcher implements TextWatcher {

	final AdwordsActivity activity;

	public AdwordsSearchTextWatcher(AdwordsActivity activity) {
		this.activity = activity;
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Remembers the length before the edit so onTextChanged can tell whether the length
		// changed.
		activity.searchFlag = s.length();
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		boolean hasHistory = false;

		// Search state is reset only when the length changes, so replacing text with an
		// equal-length text keeps it.
		if (activity.searchFlag != s.length()) {
			activity.resetSearch();
		}
		// Empty text shows the history list, but only if the adwordshistory table has rows, and
		// hides the results.
		if (TextUtils.isEmpty(s) || s.length() <= 0) {
			// The count query runs on the UI thread every time the box becomes empty.
			SQLiteDatabase db = DatabaseManager.getInstance(activity)
					.getWritableDatabase();
			SQLiteStatement stmt = db
					.compileStatement("select count(*) from "
							+ "adwordshistory");
			if (stmt.simpleQueryForLong() > 0) {
				hasHistory = true;
			}
			if (hasHistory && activity.historyList != null) {
				activity.historyList.setVisibility(View.VISIBLE);
			}
			// Results and the clear button are hidden even when there is no history to show in
			// their place.
			activity.resultList.setVisibility(View.GONE);
			activity.clearTextButton.setVisibility(View.GONE);
			if (activity.popupWindow != null) {
				// Dropdown sits 7 dp below the search box.
				activity.popupWindow.showAsDropDown(activity.searchEdit, 0,
						DensityUtils.dipToPx(activity, 7));
			}
			activity.commonLayout.setVisibility(View.VISIBLE);
		} else {
			Logger.debug("serchBox", s.toString());

			activity.clearTextButton.setVisibility(View.VISIBLE);
			activity.historyList.setVisibility(View.GONE);
			// A search starts on every change that leaves non-empty text, deletions included, and
			// always uses the full current text.
			activity.startSearchThread(s.toString());

			// remember the newly typed part of the keyword
			if (activity.searchFlag < s.length()) {
				// Only when the text grew: start and count mark the inserted span. For example,
				// typing "e" after "hot" has start 3 and count 1, which adds "e"; a paste adds the
				// whole pasted text, trimmed.
				activity.keywordSet.add(s.toString()
						.substring(start, start + count).trim());
			}

		}
	}

	public final void afterTextChanged(Editable s) {
		// The trimmed text is kept as the current keyword.
		activity.keyword = s.toString().trim();

	}
}
