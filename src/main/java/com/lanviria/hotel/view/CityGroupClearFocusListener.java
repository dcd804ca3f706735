/*
 * Clears focus from a city group header when it is tapped. The adapter reference is kept but
 * onClick does not read it.
 */
package com.lanviria.hotel.view;

import android.view.View;

/** 城市分组--点击分组时，让其失去焦点 */
final class CityGroupClearFocusListener implements View.OnClickListener {
	
    final CityListAdapter adapter;

    CityGroupClearFocusListener(CityListAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View v) {
        v.clearFocus();
    }
}
