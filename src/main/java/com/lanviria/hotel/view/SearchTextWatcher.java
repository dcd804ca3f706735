/*
 * Watches the search box text. Non-empty input shows a clear button and runs a city search. Empty
 * input hides the button and the result list and sets the window to pan for the keyboard.
 */
package com.lanviria.hotel.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

// 输入搜索watcher
public final class SearchTextWatcher implements TextWatcher {
	final CityListActivity activity;

	public SearchTextWatcher(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Nothing to do
	}

	// 显示隐藏x 判断是否有搜索内容
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each change that leaves text installs a new clear listener and searches the whole
		// current text, not just the changed part.
		if (!TextUtils.isEmpty(s)) {// 有文字输入
			// 显示清除按钮
			activity.clearButton.setVisibility(View.VISIBLE);
			// 点击清除按钮事件
			activity.clearButton.setOnClickListener(new ClearTextClickListener(this));
			// 根据输入的关键字搜索
			CityListActivity.searchCities(activity, s.toString());
		} else {
			// 隐藏清除按钮
			activity.clearButton.setVisibility(View.GONE);
			activity.searchResultList.setVisibility(View.GONE);
			// Adjust-pan makes the keyboard shift the window instead of resizing it.
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Nothing to do
	}

}
