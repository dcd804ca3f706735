/*
 * Callback that FloatingGroupExpandableListView calls after every draw of the floating group
 * header, passing that header view.
 */
package com.lanviria.hotel.widget.FloatingGroupExpandableListView;

import android.view.View;

/**
 * Told of the group header that floats over the top of a FloatingGroupExpandableListView each
 * time it is drawn there.
 */
public interface FloatingGroupListener {
    void onFloatingGroupDrawn(View floatingHeader);
}
