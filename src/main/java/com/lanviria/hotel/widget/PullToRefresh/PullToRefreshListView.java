/*
 * Supplies a ListView as the pulled view and judges its top from the first visible row.
 */
package com.lanviria.hotel.widget.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list that refreshes when pulled down from its first row.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPull() {
        ListView list = getRefreshableView();
        // An empty list counts as being at its top, so it can still be pulled.
        if (list.getChildCount() == 0) {
            return true;
        }
        View first = list.getChildAt(0);
        // Both checks are needed: row 0 must be visible and not scrolled partly above the top
        // padding; a top 5px above it means the list can still scroll up.
        return list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }
}
