/*
 * Copies a message's payload into static fields of AdwordsCenterFragment: the object becomes the
 * ad result, arg1 the page index, and the "searchOption" and "innLocation" bundle entries the
 * option and location. The sender must fill all of these.
 */
package com.lanviria.hotel.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanviria.hotel.location.InnLocation;
import com.lanviria.hotel.model.AdwordsBean;

final class AdwordsHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		AdwordsCenterFragment.adResult = (AdwordsBean.ADResult) msg.obj;
		AdwordsCenterFragment.pageIndex = msg.arg1;
		Bundle bundle = msg.getData();
		AdwordsCenterFragment.searchOption = (HotelSearchActivity.SearchOption) bundle.getSerializable("searchOption");
		AdwordsCenterFragment.innLocation = (InnLocation) bundle.getSerializable("innLocation");
	}

}
