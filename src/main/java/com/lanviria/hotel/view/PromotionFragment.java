/*
 * Fragment that inflates the promotion layout in onCreate, titles its injected TitleBar and
 * reports "brandpromotionview" as its page name.
 */
package com.lanviria.hotel.view;

import android.os.Bundle;

import com.lanviria.hotel.utility.inject.InjectView;
import com.lanviria.hotel.widget.TitleBar;

/*
 *活动
 */
public class PromotionFragment extends InnFragment {
	@InjectView(id = R.id.titlebar)
	TitleBar titleBar;
	
	@Override
	protected final String getPageName() {
		return "brandpromotionview";
	}

	@Override
	public void onCreate(Bundle savedInstanceSate) {
		super.onCreate(savedInstanceSate);
		inflateRootView(R.layout.promotionactivity);
		titleBar.setTitle(("活动"));
	}
}
