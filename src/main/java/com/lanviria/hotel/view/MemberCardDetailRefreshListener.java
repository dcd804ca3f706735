/*
 * Pull-to-refresh listener for the card detail scroll view: each pull calls the detail activity's
 * login with false instead of reloading the detail directly.
 */
package com.lanviria.hotel.view;

import android.widget.ScrollView;

import com.lanviria.hotel.widget.PullToRefresh.OnRefreshListener;
import com.lanviria.hotel.widget.PullToRefresh.PullToRefreshBase;

final class MemberCardDetailRefreshListener implements OnRefreshListener<ScrollView> {

    final MemberCardDetailActivity activity;

    MemberCardDetailRefreshListener(MemberCardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        MemberCardDetailActivity.login(activity, false);
    }

}
