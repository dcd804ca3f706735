/*
 * Runnable that builds a PromotionDialog on the main activity and shows it when run.
 */
package com.lanviria.hotel.view;

final class MainActivityDialogRunnable implements Runnable {

    final MainActivity activity;

    MainActivityDialogRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final PromotionDialog dialog = new PromotionDialog(activity);
        dialog.show();
    }

}
