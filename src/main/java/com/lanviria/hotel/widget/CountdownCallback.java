/*
 * Receives each second value CountdownButton shows, from the starting count down to 1.
 */
package com.lanviria.hotel.widget;

/**
 * Told each second of a CountdownButton's countdown, with the seconds left.
 */
public interface CountdownCallback {
    void onCountdown(int second);
}
