/*
 * Listener interface that reports a new integer index through onIndexChanged.
 */
package com.lanviria.hotel.widget;

public interface IndexChangeListener {
    void onIndexChanged(int index);
}
