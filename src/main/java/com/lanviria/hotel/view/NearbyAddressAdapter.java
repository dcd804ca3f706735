/*
 * Shows the centre fragment's address strings. Each string is parsed into an InnLocation, and only
 * the name from it is displayed.
 */
package com.lanviria.hotel.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanviria.hotel.location.InnLocation;

import java.util.List;

final class NearbyAddressAdapter extends BaseAdapter {
    final AdwordsCenterFragment centerFragment;
    List<String>                addresses;

    public NearbyAddressAdapter(AdwordsCenterFragment centerFragment, List addresses) {
        this.centerFragment = centerFragment;
        this.addresses = addresses;
    }

    @Override
    public final int getCount() {
        return addresses.size();
    }

    @Override
    public final Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = centerFragment.getActivity().getLayoutInflater().inflate(R.layout.sub_info_item, null);
        TextView addressView = (TextView) view.findViewById(R.id.sub_info_text);
        String str = addresses.get(position);
        // Strip the two wrapping characters on each side, then split into address and "lat,lng"
        str = str.substring(2, str.length() - 2);
        String[] strs = str.split(":");
        // Each call replaces centerFragment.location, so after a layout pass it holds the row
        // built last, not a tapped one.
        centerFragment.location = new InnLocation();
        // After stripping, A":"1.5,2.5 splits on colons into A" and "1.5,2.5, and removing quotes
        // gives name A, latitude 1.5 and longitude 2.5. Only the first two parts are read.
        String name = strs[0].replace("\"", "");
        String[] coords = strs[1].replace("\"", "").split(",");
        centerFragment.location.setAddress(name);
        centerFragment.location.setLatitude(Double.parseDouble(coords[0]));
        centerFragment.location.setLongitude(Double.parseDouble(coords[1]));
        addressView.setText(centerFragment.location.getAddress());
        return view;
    }
}
