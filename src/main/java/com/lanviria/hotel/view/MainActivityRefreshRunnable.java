/*
 * Runnable that switches the main activity to its user center tab when run.
 */
package com.lanviria.hotel.view;

final class MainActivityRefreshRunnable implements Runnable {

    final MainActivity activity;

    MainActivityRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.selectUserCenterTab();
    }

}
