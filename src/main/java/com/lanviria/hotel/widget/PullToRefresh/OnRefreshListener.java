/*
 * One callback, handed the pulled view so one listener can serve several.
 */
package com.lanviria.hotel.widget.PullToRefresh;

import android.view.View;

/**
 * Told when the user pulled a PullToRefreshBase down far enough and let go.
 */
public interface OnRefreshListener<T extends View> {
    void onRefresh(PullToRefreshBase<T> refreshView);
}
