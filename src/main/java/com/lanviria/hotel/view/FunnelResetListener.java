/*
 * Clears every funnel selection. Both lists are redrawn and the title is updated.
 */
package com.lanviria.hotel.view;

import android.view.View;
import android.widget.BaseAdapter;

/** 重置 */
final class FunnelResetListener implements View.OnClickListener {

	final FunnelActivity activity;

	FunnelResetListener(FunnelActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(View v) {
        // With selectedItems null, FunnelConditionAdapter falls back to checking only the
        // empty-key first option in every condition.
        activity.selectedItems = null;
        ((BaseAdapter) activity.listView.getAdapter()).notifyDataSetChanged();
        ((BaseAdapter) activity.titleGrid.getAdapter()).notifyDataSetChanged();
        // The title is updated after the selection is cleared, so it reflects the reset state.
        activity.updateTitle();
    }

}
