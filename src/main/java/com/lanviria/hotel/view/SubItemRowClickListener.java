/*
 * Handles a click on a command row whose entry carries its own location string. It builds an
 * InnLocation from the entry's name and that string and sets it as the activity result. It then
 * sends feedback, saves history, and opens hotel search or finishes, following the same steps as
 * SubItemClickListener.
 */
package com.lanviria.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanviria.hotel.location.InnLocation;
import com.lanviria.hotel.model.AdwordsFeedBack;

final class SubItemRowClickListener implements View.OnClickListener {
    final SubItemAdapter adapter;
    final int            position;

    SubItemRowClickListener(SubItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        String str = adapter.adwordsResult.results.get(this.position).location;
        // Only the last two characters are cut, then the rest is split on a comma and quotes are
        // removed from each part. For example, 1.5,2.5 followed by two extra characters leaves
        // 1.5,2.5, which gives latitude 1.5 and longitude 2.5.
        str = str.substring(0, str.length() - 2);
        String location = str;
        String[] coords = str.split(",");
        adapter.centerFragment.location = new InnLocation();
        String lat = coords[0].replace("\"", "");
        String lng = coords[1].replace("\"", "");
        adapter.centerFragment.location.setAddress(adapter.adwordsResult.results.get(this.position).name);
        adapter.centerFragment.location.setCity(adapter.centerFragment.savedCity);
        adapter.centerFragment.location.setLatitude(Double.parseDouble(lat));
        adapter.centerFragment.location.setLongitude(Double.parseDouble(lng));
        intent.putExtra("inLocation", adapter.centerFragment.location);
        adapter.centerFragment.getActivity().setResult(Activity.RESULT_OK, intent);
        // position here is the field, so the feedback refers to the same entry the name came from.
        adapter.centerFragment.sendFeedback(new AdwordsFeedBack(), adapter.centerFragment.location, adapter.adwordsResult.results.get(this.position).name, location, position);
        adapter.centerFragment.saveHistory(adapter.centerFragment.location.getAddress(), adapter.centerFragment.location);
        if (adapter.centerFragment.searchOption != null && adapter.centerFragment.location != null) {
            adapter.centerFragment.searchOption.loc = adapter.centerFragment.location;
            adapter.centerFragment.location.setType(3);
            HotelSearchActivity.launchWithLocation(adapter.centerFragment.getActivity(), adapter.centerFragment.searchOption, adapter.centerFragment.location);
        } else {
            adapter.centerFragment.finishAndReport(adapter.centerFragment.getActivity());
        }
    }
}
