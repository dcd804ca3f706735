/*
 * Moves the left-list selection to the tapped row and redraws the list so the highlight follows.
 * It then shows that category in the centre pane and logs a selectlocation_direct analytics event
 * with the item title.
 */
package com.lanviria.hotel.view;

import android.view.View;
import android.widget.AdapterView;

import com.lanviria.hotel.analytics.Analytics;
import com.lanviria.hotel.model.AdwordsBean;

public final class LeftItemClickListener implements AdapterView.OnItemClickListener {
    final AdwordsLeftContentFragment fragment;

    public LeftItemClickListener(AdwordsLeftContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        fragment.adapter.setSelectedPosition(position);
        fragment.adapter.notifyDataSetChanged();
        fragment.showCenterContent((AdwordsBean.ADResult)fragment.adapter.getItem(position));
        Analytics.onEvent("selectlocation_direct", Analytics.buildParams("location", ((AdwordsBean.ADResult)fragment.adapter.getItem(position)).title));
    }
}
