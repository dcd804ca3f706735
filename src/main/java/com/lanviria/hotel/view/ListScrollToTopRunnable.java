/*
 * Runnable that jumps HotelListFragment's list view back to its first row when run.
 */
package com.lanviria.hotel.view;

final class ListScrollToTopRunnable implements Runnable {

    final HotelListFragment fragment;

    ListScrollToTopRunnable(final HotelListFragment fragmentParam) {
        super();
        this.fragment = fragmentParam;
    }

    @Override
    public final void run() {

        this.fragment.listView.setSelection(0);

    }

}
