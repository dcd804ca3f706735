/*
 * Overlays a loading or error state on screen content: init() builds the inflated parts lazily,
 * each show method calls it first and then shows one part while hiding the other. The container
 * itself is visible only while a state shows, and showContent() just hides it again.
 */
package com.lanviria.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanviria.hotel.view.R;

/**
 * Stands in for a screen's content while it loads or after loading failed. It shows either a
 * loading indicator or an error message that retries when tapped, and steps aside for the content.
 */
public class NetBaseContainer extends FrameLayout {
    View loadingView;
    View errorView;
    TextView errorText;

    public NetBaseContainer(Context context) {
        super(context);
    }

    public NetBaseContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the loading and error parts once; the container starts hidden. */
    public void init() {
        // loadingView doubles as the built flag, so later calls neither inflate twice nor hide a
        // container already showing.
        if (loadingView != null) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.widget_netbase, this, true);
        loadingView = findViewById(R.id.netbase_loading);
        errorView = findViewById(R.id.netbase_error);
        errorText = (TextView) findViewById(R.id.netbase_error_tv);
        setVisibility(GONE);
    }

    public void showLoading() {
        init();
        errorView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /** A tap anywhere on the error runs retryListener. */
    public void showError(String message, OnClickListener retryListener) {
        init();
        // Only one part shows at a time, because each show method hides the other.
        loadingView.setVisibility(GONE);
        errorText.setText(message);
        // Each call replaces the previous retry listener.
        errorView.setOnClickListener(retryListener);
        errorView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /** Hides the container so the content behind it shows. */
    public void showContent() {
        // Needs no init(): before any show call the parts do not exist, and hiding is all there is
        // to do.
        setVisibility(GONE);
    }
}
