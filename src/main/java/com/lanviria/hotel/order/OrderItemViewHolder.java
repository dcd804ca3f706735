/*
 * Holds the title, value and subtitle text views of one order list row, together with its
 * OrderListAdapter.
 */
package com.lanviria.hotel.order;

import android.widget.TextView;

final class OrderItemViewHolder {
	
	final OrderListAdapter parent;
	
	TextView titleView;
	TextView valueView;
	TextView subtitleView;
	
	OrderItemViewHolder(OrderListAdapter parent){
		this.parent = parent;
	}
	
}
