/*
 * Centre-list adapter built from one ADResult's results. A row either shows a plain name, whose
 * sub-addresses appear in the fragment's infoList, or, when its entry has a location, a command
 * row that picks that location on click. It reads and changes the fragment's lists, adapters and
 * firstLoad flag, so it must run while the fragment is attached.
 */
package com.lanviria.hotel.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanviria.hotel.model.AdwordsBean;

import java.util.List;

final class SubItemAdapter extends BaseAdapter {
    final AdwordsCenterFragment centerFragment;
    private int                 selectedPosition = 0;
    AdwordsBean.ADResult        adwordsResult;

    public SubItemAdapter(AdwordsCenterFragment centerFragment, AdwordsBean.ADResult adwordsResult) {
        this.centerFragment = centerFragment;
        this.adwordsResult = adwordsResult;
    }

    public final void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public final int getCount() {
        // A null adwordsResult makes the list report zero rows, so no rows are built from it.
        if (adwordsResult == null) {
            return 0;
        }
        return adwordsResult.results.size();
    }

    @Override
    public final Object getItem(int position) {
        if (adwordsResult == null) {
            return null;
        }
        // Returns the entry's items list rather than the entry itself.
        return adwordsResult.results.get(position).items;
    }

    @Override
    public final long getItemId(int position) {
        if (adwordsResult == null) {
            return 0;
        }
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = centerFragment.getActivity()
                .getLayoutInflater()
                .inflate(R.layout.sub_mian_items, null);
        TextView subItem = (TextView) view.findViewById(R.id.twoitem_text);
        View addCommand = view.findViewById(R.id.no2item_item);
        TextView command = (TextView) addCommand.findViewById(R.id.no2_text);
        // On the first row built after a load, item 0 of expandAdapter becomes the infoList
        // content through a new NearbyAddressAdapter. firstLoad is then cleared so later calls
        // keep the user's choice.
        if (centerFragment.firstLoad) {
            List strings = (List) centerFragment.expandAdapter.getItem(0);
            centerFragment.itemAdapter = new NearbyAddressAdapter(centerFragment, strings);
            centerFragment.infoList.setAdapter(centerFragment.itemAdapter);
            centerFragment.firstLoad = false;
        }
        if (position == this.selectedPosition) {
            if (adwordsResult != null && TextUtils.isEmpty(adwordsResult.results.get(position).location)) {
                subItem.setTextColor(centerFragment.getResources()
                        .getColor(R.color.white));
            }
            // The infoList click listener is bound to the selected row's position, so infoList
            // taps are reported against that entry's name.
            centerFragment.infoList.setOnItemClickListener(new SubItemClickListener(this, position));
        } else {
            subItem.setBackgroundColor(centerFragment.getResources()
                    .getColor(R.color.transparent));
            subItem.setTextColor(centerFragment.getResources()
                    .getColor(R.color.normal_textcolor));
        }
        // An entry with a location becomes a command row: infoList and the plain text are hidden.
        // mainList is restyled with a transparent selector, no divider, wrap-content height and a
        // white background, and this is repeated for every such row.
        if (adwordsResult != null && !TextUtils.isEmpty(adwordsResult.results.get(position).location)) {
            centerFragment.infoList.setVisibility(View.GONE);
            subItem.setVisibility(View.GONE);
            addCommand.setVisibility(View.VISIBLE);
            command.setText(adwordsResult.results.get(position).name);
            centerFragment.mainList.setSelector(centerFragment.getResources()
                    .getDrawable(R.drawable.list_item_transparent_selector));
            centerFragment.mainList.setDivider(null);
            centerFragment.mainList.setCacheColorHint(centerFragment.getResources()
                    .getColor(R.color.transparent));
            centerFragment.mainList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            centerFragment.mainList.setBackgroundColor(Color.WHITE);
            addCommand.setOnClickListener(new SubItemRowClickListener(this, position));
        } else {
            subItem.setText(adwordsResult.results.get(position).name);
        }
        return view;
    }
}
