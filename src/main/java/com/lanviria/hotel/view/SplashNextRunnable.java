/*
 * A Runnable that calls the splash's openNext when it runs; the splash posts it with a delay.
 */
package com.lanviria.hotel.view;

/**
 * Leaves the splash screen once its display time is over.
 */
final class SplashNextRunnable implements Runnable {

    final SplashActivity splash;

    SplashNextRunnable(SplashActivity splash) {
        this.splash = splash;
    }

    @Override
    public final void run() {
        splash.openNext();
    }
}
