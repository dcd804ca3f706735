/*
 * Lists the options of one funnel condition, each with a checkable image. selectedIndex is the
 * condition type, used as the key into activity.selectedItems. An option is checked when that
 * condition's selection list contains it. When there is no selection, only a first option with an
 * empty key is checked as the default.
 */
package com.lanviria.hotel.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanviria.hotel.model.FunnelForm.FunnelItem;
import com.lanviria.hotel.widget.CheckableRemoteImageView;

import java.util.ArrayList;

/**
 * 漏斗--item展示选择项的adapter
 */
final class FunnelConditionAdapter extends BaseAdapter {

    final FunnelActivity activity;

    ArrayList<FunnelItem> items;

    /**
     * Passed the condition's type by FunnelItemClickListener, and used only to look up that
     * condition's selections.
     */
    int selectedIndex;

    public FunnelConditionAdapter(FunnelActivity activity, ArrayList<FunnelItem> items,
                            int selectedIndex) {
        this.activity = activity;
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final int getCount() {
        // A null item list gives an empty list view instead of an exception.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	// Rows are recycled, so every bind below sets the checked state both ways instead of only
    	// setting it.
    	ImageTextViewHolder hotelCityViewHolder=null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity)
                    .inflate(R.layout.funnel_item, null);
            hotelCityViewHolder = new ImageTextViewHolder(this);
            hotelCityViewHolder.title = (TextView) convertView
                    .findViewById(R.id.content_tv);
            hotelCityViewHolder.image = (CheckableRemoteImageView) convertView
                    .findViewById(R.id.selcursor);
            convertView.setTag(hotelCityViewHolder);
        } else {
        	hotelCityViewHolder = (ImageTextViewHolder) convertView.getTag();
        }

        FunnelItem item = (FunnelItem) getItem(position);
        hotelCityViewHolder.title.setText(item.getValue());

        if (activity.selectedItems != null) {
            ArrayList<FunnelItem> list = activity.selectedItems.get(selectedIndex);
            // A non-empty list means the user picked something for this condition, so membership
            // alone decides the check mark.
            if (list != null && list.size() > 0) {// 非默认
                if (FunnelActivity.containsItem(item, list)) {
                    markChecked(hotelCityViewHolder);
                } else {
                    markUnchecked(hotelCityViewHolder);
                }
            } else {
                // Default case: only position 0 with an empty key is checked. For example, options
                // with keys "", "a" and "b" check only the first.
                if (TextUtils.isEmpty(item.getKey())&&position==0) {// "有则勾选，否则勾选"不限
                    markChecked(hotelCityViewHolder);
                } else {
                    markUnchecked(hotelCityViewHolder);
                }

            }
        } else {// 默认
            if (TextUtils.isEmpty(item.getKey())&&position==0) {// 默认勾选不限
                markChecked(hotelCityViewHolder);
            } else {
                markUnchecked(hotelCityViewHolder);
            }
        }

        return convertView;
    }
    /**勾选*/
    private static void markChecked(ImageTextViewHolder ImageTextViewHolder ) {
    	ImageTextViewHolder.image.setChecked(true);
    }
    /**不勾选*/
    private static void markUnchecked(ImageTextViewHolder ImageTextViewHolder ) {
    	ImageTextViewHolder.image.setChecked(false);
    }

}
