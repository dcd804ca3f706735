/*
 * Main-thread handler that writes search data into the activity's fields, chosen by message code:
 * 3 shows the retry view, 1 shows a new search result, 2 fills the left-hand list, and 200 adds
 * another page to the results already shown.
 */
package com.lanviria.hotel.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanviria.hotel.model.SearchAdBean;

import java.util.List;

final class SearchAdHandler extends Handler {

	final AdwordsActivity activity;
	
	SearchAdHandler(AdwordsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case 3:
			activity.progressBar.setVisibility(View.GONE);
			activity.retryView.setVisibility(View.VISIBLE);
			// Each failure attaches a new ToggleViewClickListener that holds this handler.
			activity.retryButton
					.setOnClickListener(new ToggleViewClickListener(this));

			break;
		case 1:
			// 得到并展示搜索列表
			activity.adBean = (SearchAdBean) msg.obj;
			// The popup is dismissed and the result shown only when the result list has items; a
			// null or empty result leaves the screen as it is.
			if (activity.adBean != null && activity.adBean.result != null&&activity.adBean.result.size()>0&&!activity.adBean.result.isEmpty()) {
				activity.popupWindow.dismiss();
				activity.showSearchResult(activity.adBean);
			}
			break;
		case 2:
			activity.adResults =(List) msg.obj;
			if (activity.adResults != null) {
				// The progress layout is swapped for both content panes only when a list arrived;
				// null leaves the progress showing.
				activity.progressLayout.setVisibility(View.GONE);
				activity.leftContentView.setVisibility(View.VISIBLE);
				activity.contentView.setVisibility(View.VISIBLE);
				activity.showLeftContent();
			}
			break;
		case 200:
			SearchAdBean searchAdBean = (SearchAdBean) msg.obj;
			activity.pendingKeyword="byMap";
			// The next page's items are appended to the list already shown, then the loading
			// footer is removed and the adapter refreshed, so the list grows in place.
			activity.adBean.result.addAll(searchAdBean.result);
			activity.resultList.removeFooterView(activity.footerView);
			activity.resultAdapter.notifyDataSetChanged();
			break;
		}
	
	
		
	}

}
