/*
 * Holds 4×5 colour matrices in Android's ColorMatrix layout: one row per output channel R, G, B,
 * A, with the fifth column as an added offset. In soldOut the three weights sum to 1, so white
 * stays white and pure red 255,0,0 becomes a grey of about 76 in each channel. applyTo wires the
 * pressed matrix to a view's background through a touch listener.
 */
package com.lanviria.hotel.utility;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour matrices for tinting drawables: map markers of hotels with and without rooms, and the
 * pressed look of plain buttons.
 */
public final class ColorMatrices {
    /** Leaves the colours as they are. */
    public static final float[] available = {
            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0};
    /** Grey: every channel takes the pixel's luminance. */
    public static final float[] soldOut = {
            0.3f, 0.59f, 0.11f, 0, 0,
            0.3f, 0.59f, 0.11f, 0, 0,
            0.3f, 0.59f, 0.11f, 0, 0,
            0, 0, 0, 1, 0};
    /** Darkens each channel to 80 %. */
    static final float[] pressed = {
            0.8f, 0, 0, 0, 0,
            0, 0.8f, 0, 0, 0,
            0, 0, 0.8f, 0, 0,
            0, 0, 0, 1, 0};

    /**
     * Darkens the view's background while a finger is down on it. The touch is not consumed, so
     * the view's click listener still runs.
     */
    public static void applyTo(View view) {
        // setOnTouchListener replaces any touch listener the view already had.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Drawable background = v.getBackground();
                if (background != null) {
                    int action = event.getActionMasked();
                    if (action == MotionEvent.ACTION_DOWN) {
                        // Example: a channel value of 200 becomes 160 while the finger is down.
                        background.setColorFilter(new ColorMatrixColorFilter(pressed));
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        // Cancel is handled too, so a touch taken over by a scrolling parent does
                        // not leave the background dark. Move events keep the filter as it is.
                        background.clearColorFilter();
                    }
                    v.invalidate();
                }
                return false;
            }
        });
    }
}
