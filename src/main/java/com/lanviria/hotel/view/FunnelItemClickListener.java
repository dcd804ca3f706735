/*
 * Handles a tap in the condition title list. It records the tapped Condition's type as the
 * activity's current conditionType and refreshes the titles. It then replaces the option list with
 * a new FunnelConditionAdapter for that condition's items.
 */
package com.lanviria.hotel.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.lanviria.hotel.model.FunnelForm;

/** 漏斗--点击某竖项监听 */
final class FunnelItemClickListener implements AdapterView.OnItemClickListener {

    final FunnelActivity activity;

    FunnelItemClickListener(FunnelActivity activity) {
        this.activity =activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> av, View view, int position, long id) {
        FunnelForm.Condition condition = (FunnelForm.Condition) av.getAdapter()
                .getItem(position);
        if (condition != null) {
            // conditionType changes before the refresh so the title adapter redraws with the new
            // current type.
            activity.conditionType = condition.getType();
            // 重新加载标题
            ((BaseAdapter) av.getAdapter()).notifyDataSetChanged();
        }

        // The condition type goes in as selectedIndex, so the new adapter checks options against
        // that type's saved selections.
        FunnelConditionAdapter conditionAdapter = new FunnelConditionAdapter(activity,
                condition.getCondition(), condition.getType());
        activity.listView.setAdapter(conditionAdapter);
    }
}
