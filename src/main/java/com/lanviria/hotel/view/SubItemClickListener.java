/*
 * Handles a tap in the fragment's infoList and parses the tapped address string into an
 * InnLocation, which becomes the activity result. It then sends feedback for the selected entry,
 * saves the location to history, and either opens hotel search or finishes the screen.
 */
package com.lanviria.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanviria.hotel.location.InnLocation;
import com.lanviria.hotel.model.AdwordsFeedBack;

final class SubItemClickListener implements AdapterView.OnItemClickListener {
    final SubItemAdapter adapter;
    final int            position;

    SubItemClickListener(SubItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        String str = (String) adapter.centerFragment.itemAdapter.getItem(position);
        // Uses the same format as NearbyAddressAdapter: two characters are stripped from each
        // side, the rest is split on the colon, and quotes are dropped. The stripped string is
        // kept in location for the feedback.
        str = str.substring(2, str.length() - 2);
        String location = str;
        String[] strs = str.split(":");
        adapter.centerFragment.location = new InnLocation();
        String name = strs[0].replace("\"", "");
        String[] coords = strs[1].replace("\"", "").split(",");
        adapter.centerFragment.location.setAddress(name);
        adapter.centerFragment.location.setCity(adapter.centerFragment.savedCity);
        adapter.centerFragment.location.setLatitude(Double.parseDouble(coords[0]));
        adapter.centerFragment.location.setLongitude(Double.parseDouble(coords[1]));
        intent.putExtra("inLocation", this.adapter.centerFragment.location);
        adapter.centerFragment.getActivity().setResult(Activity.RESULT_OK, intent);
        adapter.centerFragment.sendFeedback(new AdwordsFeedBack(), adapter.centerFragment.location, adapter.adwordsResult.results.get(this.position).name, location, this.position);
        adapter.centerFragment.saveHistory(adapter.centerFragment.location.getAddress(), adapter.centerFragment.location);
        // With a search option, the location becomes its loc with type 3 before
        // HotelSearchActivity is launched. Otherwise finishAndReport ends the screen with the
        // result set above.
        if (adapter.centerFragment.searchOption != null && adapter.centerFragment.location != null) {
            adapter.centerFragment.searchOption.loc = adapter.centerFragment.location;
            adapter.centerFragment.location.setType(3);
            HotelSearchActivity.launchWithLocation(adapter.centerFragment.getActivity(), adapter.centerFragment.searchOption, adapter.centerFragment.location);
        } else {
            adapter.centerFragment.finishAndReport(adapter.centerFragment.getActivity());
        }
    }
}
