/*
 * Clears focus from a favourites group header when it is tapped. The adapter reference is stored
 * but not used by onClick.
 */
package com.lanviria.hotel.view;

import android.view.View;

/** 收藏--分组点击时取消选中 */
final class FavoriteGroupClearFocusListener implements android.view.View.OnClickListener {

    final FavoriteListAdapter adapter;

    FavoriteGroupClearFocusListener(FavoriteListAdapter favoriteadapter) {
        adapter = favoriteadapter;
    }

    public final void onClick(View v) {
        v.clearFocus();
    }
}
