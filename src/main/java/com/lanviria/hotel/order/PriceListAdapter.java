/*
 * Feeds price rows to a ListView. The constructor parses room prices, then extra prices, into one
 * list of KeyValueModel. getView shows each key on the left and each value on the right, reusing a
 * PriceItemViewHolder stored in the row's tag. isEnabled returns false for every position, so rows
 * are display only.
 */
package com.lanviria.hotel.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanviria.hotel.model.KeyValueModel;
import com.lanviria.hotel.utility.StringUtils;
import com.lanviria.hotel.utility.inject.Injector;
import com.lanviria.hotel.view.R;

import java.util.ArrayList;

final class PriceListAdapter extends BaseAdapter {

	Context context;
	private ArrayList<KeyValueModel> items = null;

	// Entries are separated by "###", each entry holds key`value
	public PriceListAdapter(Context ctx, String roomprices, String extraprices) {
		context = ctx;
		if (items == null) {
			items = new ArrayList<KeyValueModel>(5);
		}

		if (!TextUtils.isEmpty(roomprices)) {
			String roomPriceItems[] = roomprices.split("###");
			if (roomPriceItems != null) {
				for (String entry : roomPriceItems) {
					// Empty entries and entries without a backtick are dropped. The -1 limit keeps
					// a trailing empty value, so "Breakfast`" gives key "Breakfast" and value "".
					// The contains check guarantees arr[1] exists, and any text after a second
					// backtick is ignored.
					if (!TextUtils.isEmpty(entry) && entry.contains("`")) {
						String arr[] = entry.split("`", -1);
						KeyValueModel model = new KeyValueModel();
						model.setKey(arr[0]);
						model.setValue(arr[1]);

						items.add(model);
					}
				}
			}
		}
		// Extra prices are parsed the same way and appended after every room price row.
		if (!TextUtils.isEmpty(extraprices)) {
			String extraPriceItems[] = extraprices.split("###");
			if (extraPriceItems != null) {
				for (String entry : extraPriceItems) {
					if (!TextUtils.isEmpty(entry) && entry.contains("`")) {
						String arr[] = entry.split("`", -1);
						KeyValueModel model = new KeyValueModel();
						model.setKey(arr[0]);
						model.setValue(arr[1]);

						items.add(model);
					}
				}
			}
		}

	}

	@Override
	public int getCount() {
		return StringUtils.sizeOf(items);
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PriceItemViewHolder holder = null;
		// A new row view gets its holder injected and the strike-through applied once. Recycled
		// views reuse the holder kept in their tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.order_price_summery_item, parent, false);
			holder = new PriceItemViewHolder(this);
			Injector.injectViews(holder, convertView, 1);
			holder.middleView.applyStrikeThrough();
			
			convertView.setTag(holder);
		}
		else{
			holder = (PriceItemViewHolder) convertView.getTag();
		}
		
		KeyValueModel item = (KeyValueModel) getItem(position);
		if(item !=null){
			holder.leftView.setText(item.getKey());
			holder.rightView.setText(item.getValue());
		}
		
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

}
