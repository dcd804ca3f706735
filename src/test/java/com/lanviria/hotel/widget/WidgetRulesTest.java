/*
 * Tests custom widgets on a bare Activity under a plain Application, so the app's own Application
 * class plays no part. The tests cover the pull distance that triggers a refresh, the countdown
 * button's ticks and retry, and the input field's clear button. Touches are synthetic events, and
 * time moves through the main looper's fake clock.
 */
package com.lanviria.hotel.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.lanviria.hotel.widget.PullToRefresh.PullToRefreshBase;
import com.lanviria.hotel.widget.PullToRefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WidgetRulesTest {

    static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Sends one gesture at x = 10: down, a move to the midpoint, a move to the end, then up, 10 ms
     * apart. The widget therefore sees the pull in steps.
     */
    static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void pullingFarEnoughRefreshesAndAShortPullDoesNot() {
        Activity activity = activity();
        PullToRefreshListView list = new PullToRefreshListView(activity, null);
        activity.setContentView(list);
        final List<PullToRefreshBase<ListView>> refreshed = new ArrayList<>();
        list.setOnRefreshListener(refreshed::add);

        // A 50 px pull is too short to refresh; the 390 px pull below is enough.
        drag(list, 10, 60);
        assertTrue(refreshed.isEmpty());

        drag(list, 10, 400);
        assertEquals(1, refreshed.size());
        // A second long pull while the first refresh is still on adds nothing.
        drag(list, 10, 400);
        assertEquals(1, refreshed.size());

        list.setRefreshing(false);
        drag(list, 10, 400);
        assertEquals(2, refreshed.size());
    }

    @Test
    public void countdownEndsAndThenRetriesOnTap() {
        Activity activity = activity();
        CountdownButton button = new CountdownButton(activity);
        activity.setContentView(button);
        final List<Integer> seconds = new ArrayList<>();
        button.listener = seconds::add;
        final int[] retries = {0};
        // Counts each confirm and returns true, which lets the countdown restart.
        button.setConfirmListener(() -> ++retries[0] > 0);
        // Shortened to 3 s so the test can run the countdown out. The restart below shows 60
        // again.
        button.currentSecond = 3;

        button.startCountdown();
        assertEquals("3秒后重发", button.getText().toString());
        // A tap during the countdown doesn't reach the confirm listener.
        button.performClick();
        assertEquals(0, retries[0]);

        // Three seconds of looper time give one tick per second: 3, 2, 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of(3, 2, 1), seconds);
        assertEquals("重新发送", button.getText().toString());

        button.performClick();
        assertEquals(1, retries[0]);
        assertEquals("60秒后重发", button.getText().toString());
    }

    @Test
    public void clearButtonShowsForTextInAFocusedFieldAndEmptiesIt() {
        Activity activity = activity();
        HuoliInputItem item = new HuoliInputItem(activity);
        activity.setContentView(item);
        // The field must be editable and its editor set up before the clear button reacts.
        item.setInputEditable(true);
        item.initEditor();

        item.setValue("张三");
        // Text alone leaves the button hidden; the field must also have focus.
        assertEquals(View.GONE, item.clearButton.getVisibility());
        item.editText.requestFocus();
        assertEquals(View.VISIBLE, item.clearButton.getVisibility());

        item.clearButton.performClick();
        assertEquals("", item.getInputText());
        assertEquals(View.GONE, item.clearButton.getVisibility());
    }
}
