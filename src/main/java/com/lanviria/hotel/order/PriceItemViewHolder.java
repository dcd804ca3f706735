/*
 * Holds the left, middle and right text views of one price row. Injector fills them from the
 * annotated ids, using the same type value the adapter passes to it. The middle view is a
 * StrikThruTextView.
 */
package com.lanviria.hotel.order;

import android.widget.TextView;

import com.lanviria.hotel.utility.inject.InjectView;
import com.lanviria.hotel.view.R;
import com.lanviria.hotel.widget.StrikThruTextView;

final class PriceItemViewHolder {

	final PriceListAdapter adapter;
	
	PriceItemViewHolder(PriceListAdapter adapter){
		this.adapter = adapter;
	}
	
	@InjectView(id=R.id.left_tv,type=1)
	TextView leftView;
	@InjectView(id=R.id.right_tv,type=1)
	TextView rightView;
	@InjectView(id=R.id.middle_tv,type=1)
	StrikThruTextView middleView;
	
	
	
}
