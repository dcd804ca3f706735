/*
 * List adapter over the static AdwordsCenterFragment.adResult.results, which every instance
 * shares. Each entry's name is shown in an adwords_center_item row.
 */
package com.lanviria.hotel.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;


final class CenterResultAdapter extends BaseAdapter {
    final AdwordsCenterFragment centerFragment;
    Context                     context;
    /**
     * Holds only the title view of the most recently built row and is overwritten on every getView
     * call.
     */
    private TextView            nameView;

    public CenterResultAdapter(AdwordsCenterFragment centerFragment, Context context) {
        this.centerFragment = centerFragment;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return AdwordsCenterFragment.adResult.results.size();
    }

    @Override
    public final Object getItem(int position) {
        return AdwordsCenterFragment.adResult.results.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Inflates from the fragment's activity rather than the stored context, so the fragment
        // must be attached while rows are built. The recycled convertView is not reused.
        View view = LayoutInflater.from(this.centerFragment.getActivity()).inflate(R.layout.adwords_center_item, null);
        nameView = (TextView) view.findViewById(R.id.titlename);
        nameView.setText(AdwordsCenterFragment.adResult.results.get(position).name);
        return view;
    }
}
