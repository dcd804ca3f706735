/*
 * Click handler, created by the search text watcher, that empties the activity's city search box.
 */
package com.lanviria.hotel.view;

import android.view.View;

// 清空搜索输入框内容。
final class ClearTextClickListener implements View.OnClickListener {
	final SearchTextWatcher owner;

	ClearTextClickListener(SearchTextWatcher outer) {
		this.owner = outer;
	}

	@Override
	public final void onClick(View v) {
		owner.activity.searchBox.setText("");
	}
}
