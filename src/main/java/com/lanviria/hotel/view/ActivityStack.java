/*
 * Once registered as activity lifecycle callbacks, it adds each activity when it is created and
 * removes it when it is destroyed, so the list holds the live activities. finishAll then finishes
 * them all. Only the create and destroy callbacks do anything.
 */
package com.lanviria.hotel.view;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The app's open screens, each kept from its creation to its destruction, so that a forced update
 * can close them all.
 */
public final class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private final ArrayList<Activity> activities = new ArrayList<Activity>();

    public void finishAll() {
        // Iterates over a copy because finishing leads to onActivityDestroyed removing entries.
        // finish only asks the activity to close, so the list empties as each destroy callback
        // arrives.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removes the same instance that onActivityCreated added.
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
