package com.lanviria.hotel.widget;

/**
 * Runs when a CountdownButton is tapped after its countdown ended.
 */
public interface ConfirmListener {
    /** @return true to start the countdown again */
    boolean onRetry();
}
