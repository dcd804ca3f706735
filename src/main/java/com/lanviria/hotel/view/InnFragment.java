/*
 * Abstract fragment that reports page start and end to analytics as it is resumed, paused, hidden
 * or shown, so a hidden fragment does not count as on screen. Subclasses inflate their layout with
 * inflateRootView before onCreateView, which returns that stored view.
 */
package com.lanviria.hotel.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanviria.hotel.analytics.Analytics;
import com.lanviria.hotel.utility.Logger;
import com.lanviria.hotel.utility.inject.Injector;

public abstract class InnFragment extends Fragment {
    /**
     * Set in onAttach only when the host activity implements LoadCallback; otherwise it stays
     * null.
     */
    LoadCallback hostCallback;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("fragment", "onResume");
        // A fragment resumed while hidden does not start a page; onHiddenChanged(false) starts it
        // when it is shown.
        if (!isHidden()) onPageShow();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("fragment", "onPause");
        // A hidden fragment already ended its page in onHiddenChanged.
        if (!isHidden()) onPageHide();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.debug("fragment", "onHiddenChanged:" + hidden);
        // Hide and show bracket analytics pages; for example, switching tabs in MainActivity ends
        // the old tab's page and starts the new one.
        if (hidden) {
            onPageHide();
        } else {
            onPageShow();
        }
    }

    protected abstract String getPageName();

    protected void onPageShow() {
        getActivity();
        Analytics.onPageStart(getPageName());
    }

    protected void onPageHide() {
        trackPageEnd();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    View rootView;

    /**
     * load layout to rootView
     */
    protected final void inflateRootView(int resId) {
        // Inflated with no parent, so the root's layout_ attributes are not applied; onCreateView
        // returns this view later.
        rootView = LayoutInflater.from(getActivity()).inflate(resId, null);
        Injector.injectViews(this, rootView, 0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            if (activity instanceof LoadCallback) {
                hostCallback = (LoadCallback) activity;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returns null when inflateRootView was not called, leaving the fragment with no view.
        return rootView;
    }

    protected final View findRootViewById(int viewId) {
        return rootView.findViewById(viewId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    protected void trackPageEnd() {
        Analytics.onPageEnd(getPageName(), null);
    }

    /**
     * 关闭承载当前fragment的activity
     */
    protected final void closeHost() {
        // Prefers finishSelf on InnActivity hosts so any override of it applies; other hosts are
        // finished directly.
        if (getActivity() instanceof InnActivity) {
            ((InnActivity) getActivity()).finishSelf();
        } else {
            getActivity().finish();
        }
    }
}
