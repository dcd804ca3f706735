/*
 * Runs a once-per-second countdown on the view's own message queue. startCountdown resets or
 * resumes currentSecond and calls tick, which shows the seconds, notifies the callback and posts
 * run one second later. run counts down and either ticks again or ends the countdown. The counting
 * flag, set at the start and cleared at the end, decides whether onClick asks the confirm listener
 * to start again.
 */
package com.lanviria.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A button that counts seconds down (e.g. before a text message may be sent again). While it
 * counts it shows the seconds left and ignores taps; afterwards a tap goes to the confirm listener.
 */
public class CountdownButton extends TextView implements View.OnClickListener, Runnable {
    static final int SECONDS = 60;
    /** Seconds left; a countdown started while this is above 0 goes on from it. */
    public int currentSecond;
    /** Told each second. */
    public CountdownCallback listener;
    ConfirmListener confirmListener;
    boolean counting;

    public CountdownButton(Context context) {
        this(context, null);
    }

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void startCountdown() {
        if (currentSecond <= 0) {
            currentSecond = SECONDS;
        }
        // Drops any pending run first, so repeated starts never leave two chains counting down
        // twice as fast.
        removeCallbacks(this);
        counting = true;
        tick();
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    void tick() {
        setText(currentSecond + "秒后重发");
        if (listener != null) {
            listener.onCountdown(currentSecond);
        }
        postDelayed(this, 1000);
    }

    /** One second has passed. */
    @Override
    public void run() {
        // Starting from 60, the callback sees 60 down to 1; when the count reaches 0 the countdown
        // ends without another tick.
        currentSecond--;
        if (currentSecond > 0) {
            tick();
        } else {
            counting = false;
            setText("重新发送");
        }
    }

    @Override
    public void onClick(View v) {
        if (!counting && confirmListener != null && confirmListener.onRetry()) {
            startCountdown();
        }
    }
}
