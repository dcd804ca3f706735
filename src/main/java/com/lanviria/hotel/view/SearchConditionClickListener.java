/*
 * Click handler that sends SearchConditionActivity back through its goBack method, whichever view
 * was clicked.
 */
package com.lanviria.hotel.view;

import android.view.View;

final class SearchConditionClickListener implements View.OnClickListener {

    private final SearchConditionActivity scene;

    SearchConditionClickListener(SearchConditionActivity scene) {
        this.scene = scene;
    }

    @Override
    public final void onClick(View view) {
        scene.goBack();
    }
}
