/*
 * Lays out a header TextView above a scrolling view that a subclass builds, and turns a downward
 * drag into a header that grows with the finger. onInterceptTouchEvent decides when a drag belongs
 * to the pull; onTouchEvent sizes the header and, on release, either starts a refresh or hides the
 * header. Subclasses only build T and say when it is at its top. While the shared refreshing flag
 * is true every touch passes through, and only setRefreshing(false) clears it.
 */
package com.lanviria.hotel.widget.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanviria.hotel.utility.DensityUtils;
import com.lanviria.hotel.view.R;

/**
 * A scrolling view (T) with a header above it. Pulling down while T is at its top opens the
 * header; letting go after 60dp or more starts a refresh and tells the listener, shorter pulls
 * spring back. The header stays up with the refreshing label until setRefreshing(false).
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    final TextView header;
    final T refreshableView;
    final int touchSlop;
    final int triggerDistance;
    OnRefreshListener<T> refreshListener;
    String refreshingLabel = "正在刷新...";
    boolean refreshing;
    boolean pulling;
    float startY;
    int pullDistance;

    protected PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(getResources().getColor(R.color.widget_text_grey));
        header.setTextSize(13);
        header.setVisibility(GONE);
        // The header starts with height 0 and GONE; showHeader sets its real height each time it
        // opens.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60dp in pixels; at density 2 this is a 120px header, so 240px of finger travel given the
        // halving in onTouchEvent.
        triggerDistance = DensityUtils.dipToPx(context, 60);
    }

    protected abstract T createRefreshableView(Context context);

    /** Whether T is scrolled to its top, so a downward drag pulls instead of scrolling. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public final void setRefreshingLabel(String label) {
        refreshingLabel = label;
    }

    /** Shows or takes down the refreshing header; the listener is not told. */
    public final void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            showHeader(refreshingLabel, LayoutParams.WRAP_CONTENT);
        } else {
            header.setVisibility(GONE);
        }
    }

    void showHeader(String text, int height) {
        header.setText(text);
        // Setting the height on the existing params and requesting layout grows the header in
        // place and pushes T down.
        header.getLayoutParams().height = height;
        header.setVisibility(VISIBLE);
        header.requestLayout();
    }

    /** Children given in a layout go into T when it is a plain container. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A null refreshableView means the constructor is still adding its own children.
        // AdapterViews reject addView, so children given in a layout stay in this layout instead.
        if (refreshableView == null || child == refreshableView
                || !(refreshableView instanceof ViewGroup) || refreshableView instanceof AdapterView) {
            super.addView(child, index, params);
        } else {
            ((ViewGroup) refreshableView).addView(child, index, params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = event.getY();
            pulling = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                && event.getY() - startY > touchSlop && isReadyForPull()) {
            // Only downward travel beyond the touch slop, with T at its top, claims the gesture,
            // so taps and upward scrolls still reach T.
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            startY = event.getY();
            // A down that no child took arrives here; the gesture is kept only when a pull could
            // start.
            return isReadyForPull();
        case MotionEvent.ACTION_MOVE:
            // The header opens at half the finger's travel.
            pullDistance = Math.max(0, (int) (event.getY() - startY) / 2);
            pulling = true;
            // Travel is measured from the down point: 150px gives a 75px header, and the label
            // switches once that reaches triggerDistance. Upward travel clamps to 0.
            showHeader(pullDistance >= triggerDistance ? "松开刷新" : "下拉刷新", pullDistance);
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Only a lift counts; a cancel, or a lift short of the trigger, just closes the
            // header.
            boolean release = pulling && pullDistance >= triggerDistance
                    && event.getActionMasked() == MotionEvent.ACTION_UP;
            pulling = false;
            pullDistance = 0;
            if (release) {
                // The header stays open with the refreshing label, and touches are ignored until
                // setRefreshing(false) is called.
                setRefreshing(true);
                if (refreshListener != null) {
                    refreshListener.onRefresh(this);
                }
            } else {
                header.setVisibility(GONE);
            }
            return true;
        default:
            // Other actions, such as extra pointers, stay with the pull only while one is under
            // way.
            return pulling;
        }
    }
}
