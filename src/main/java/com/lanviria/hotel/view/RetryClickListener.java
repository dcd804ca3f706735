/*
 * Retry click handler, owned by the single-date load task, that asks its activity to reload the ad
 * data.
 */
package com.lanviria.hotel.view;

import android.view.View;

// 数据加载出错后，点击重试。
final class RetryClickListener implements View.OnClickListener {
	final SingleBizLoadTask owner;

	RetryClickListener(SingleBizLoadTask outer) {
		this.owner = outer;
	}

	@Override
	public final void onClick(View v) {
		owner.activity.loadAdwords();
	}

}
