/*
 * Left panel that lists the host activity's categories; clicks go to LeftItemClickListener, and
 * showCenterContent hands a category to a new center panel. onCreate copies startTime, adResults,
 * cityLocation and searchOption from the host. The host must therefore be AdwordsActivity, and
 * later reassignments of those fields are not seen here.
 */
package com.lanviria.hotel.view;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanviria.hotel.location.InnLocation;
import com.lanviria.hotel.model.AdwordsBean.ADResult;

import java.util.List;

/**
 * show left content fragment in Adwords page
 */
public class AdwordsLeftContentFragment extends InnFragment {

	LeftContentAdapter adapter;
	List<ADResult> adResults;
	boolean firstLoad = true;
	HotelSearchActivity.SearchOption searchOption;
	InnLocation innLocation;
	public long startTime;

	/**
	 * 把选中的分类交给中间页面并显示
	 */
	final void showCenterContent(ADResult result) {
		// The category and both extras are queued on the static AdwordsCenterFragment.handler,
		// then a new center fragment replaces the content panel.
		Message message = new Message();
		message.obj = result;
		Bundle bundle = new Bundle();
		bundle.putSerializable("searchOption", searchOption);
		bundle.putSerializable("innLocation", innLocation);
		message.setData(bundle);
		AdwordsCenterFragment.handler.sendMessage(message);
		AdwordsCenterFragment centerFragment = new AdwordsCenterFragment();
		getFragmentManager().beginTransaction().replace(R.id.ad_content_fl, centerFragment, "AdwordsCenterFragment")
				.commitAllowingStateLoss();
	}

	@Override
	protected final String getPageName() {
		return null;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startTime = ((AdwordsActivity)getActivity()).startTime;
		adResults = ((AdwordsActivity)getActivity()).adResults;
		innLocation = ((AdwordsActivity)getActivity()).cityLocation;
		searchOption = ((AdwordsActivity) getActivity()).searchOption;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		ListView leftListView = (ListView) inflater.inflate(R.layout.adwords_left_lv,null);

		leftListView.setOnItemClickListener(new LeftItemClickListener(this));
		// Built from the list copied in onCreate.
		adapter = new LeftContentAdapter(this, adResults);

		leftListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		return leftListView;
	}
}
