/*
 * Loads hotels for a SearchOption in the background and applies the outcome to
 * HotelSearchActivity. doInBackground first asks CardDatabase for hotels matching the coordinates
 * and dates. Only on a miss does it post a progress dialog, call ServiceApi.searchHotels,
 * recompute distances from the search point and save a copy of the option to SearchCache.
 * onPostExecute dismisses the dialog. On success it installs the new option and hotels and reloads
 * the views. On failure or an empty list it shows the map tab or an error view with a retry
 * listener.
 */
package com.lanviria.hotel.view;

import android.content.Context;
import android.text.TextUtils;

import com.lanviria.hotel.data.CardDatabase;
import com.lanviria.hotel.data.SearchCache;
import com.lanviria.hotel.http.exception.HttpErrorHandler;
import com.lanviria.hotel.model.Hotels;
import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.utility.HotelBoundsUtils;
import com.lanviria.hotel.widget.CustomProgressDialog;
import com.lanviria.hotel.widget.ToastUtils;

final class HotelSearchTask extends BaseTask
{
    /**
     * The option this search uses; it replaces activity.searchOption only on a successful, stat-1
     * reply.
     */
    HotelSearchActivity.SearchOption searchOption;
    /**
     * Set by ProgressDialogRunnable; stays null when results come from the database or showDialog
     * is false.
     */
    CustomProgressDialog progressDialog;
    final HotelSearchActivity activity;

    public HotelSearchTask(HotelSearchActivity activity, Context context, HotelSearchActivity.SearchOption searchOption) {
        super(context, false);
        this.activity = activity;
        this.searchOption = searchOption;
    }

    protected final Object doInBackground() throws CloneNotSupportedException {
        Hotels hotels = null;
        // Without a location or a check-in date nothing is searched and null is returned, which
        // onPostExecute handles as a failure.
        if (this.searchOption != null && this.searchOption.loc != null && !TextUtils.isEmpty(this.searchOption.in)) {
            CardDatabase database = CardDatabase.getInstance(HotelApp.getInstance());
            hotels = database.findHotels(this.searchOption.loc.getLatitude(), this.searchOption.loc.getLongitude(), this.searchOption.in, this.searchOption.out);
            if (hotels == null) {
                if (this.searchOption.showDialog) {
                    HotelApp.getInstance().post(new ProgressDialogRunnable(this));
                }
                String lat = String.valueOf(this.searchOption.loc.getLatitude());
                String lnt = String.valueOf(this.searchOption.loc.getLongitude());
                String in = this.searchOption.in;
                String out = this.searchOption.out;
                String resultcount = this.searchOption.resultcount;
                String from = this.searchOption.from;
                hotels = ServiceApi.searchHotels(lat, lnt, in, out, resultcount);
                HotelBoundsUtils.updateDistances(hotels.getHotels(),
                        this.searchOption.loc.getLatitude(), this.searchOption.loc.getLongitude());
                // The clone gets resultcount "300" before being cached, while the task's own
                // option keeps the count used for the request.
                HotelSearchActivity.SearchOption cacheOption = (HotelSearchActivity.SearchOption) this.searchOption.clone();
                cacheOption.resultcount = "300";
                SearchCache.getInstance();
                SearchCache.save(cacheOption);
            }
        }
        return hotels;
    }

    protected final void onPostExecute(Object data) {
        Hotels hotels = (Hotels) data;
        // The dialog is dismissed and the page shown (netContainer cleared) before any branch, so
        // every outcome starts from the same state.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        this.activity.showLoadingView();
        // Failure covers both a null result and any stat other than 1.
        if (hotels == null || hotels.getStat() != 1) {
            String error;
            if (hotels != null) {
                error = hotels.getMsg();
            } else {
                error = "";
            }
            // The HTTP error handler runs only when no server message is available; a non-empty
            // msg is not passed to it.
            if (TextUtils.isEmpty(error)) {
                HttpErrorHandler.handle(this.activity, this.exception);
            }
            // With the map tab checked and the list tab enabled, the map fragment is shown and the
            // list hidden; otherwise the list is hidden behind the error view. Either way the map
            // is emptied with showHotels(null, …) at the current search location, with a toast if
            // the map is visible.
            if (this.activity.radioButtons[1].isChecked()) {
                if (this.activity.radioButtons[0].isEnabled()) {
                    this.activity.getSupportFragmentManager().beginTransaction().show(this.activity.fragments[1])
                            .hide(this.activity.fragments[0]).commitAllowingStateLoss();
                } else {
                    this.activity.hideListFragment();
                    this.activity.showErrorView(this.activity.getString(R.string.error_network),
                            new SearchTabClickListener(this.activity));
                }
                if (!this.activity.fragments[1].isHidden()) {
                    ToastUtils.makeText(this.activity, "当前位置没有酒店~", ToastUtils.LENGTH_SHORT).show();
                }
                ((HotelMapFragment) this.activity.fragments[1]).showHotels(null, this.activity.searchOption.loc);
            } else {
                this.activity.hideListFragment();
                this.activity.showErrorView(this.activity.getString(R.string.error_network), new SearchTabClickListener(this.activity));
            }
        } else {
            // The task's option and hotels become the activity's state before onHotelsChanged
            // runs, so that call sees the new values.
            this.activity.searchOption = this.searchOption;
            this.activity.hotels = hotels;
            this.activity.onHotelsChanged();
            if (this.activity.hotels.getHotels() != null &&
                    this.activity.hotels.getHotels().size() > 0) {
                this.activity.loadHotels(true);
                this.activity.trackTab();
                this.activity.updateLocation(this.searchOption.loc);
                // Only viewMode 0 refreshes the list fragment here; other modes do nothing further
                // in this switch.
                switch (this.activity.viewMode) {
                    case 0:
                        ((HotelListFragment) this.activity.fragments[0]).refresh();
                        break;
                    default:
                        break;
                }
            } else if (this.activity.radioButtons[1].isChecked()) {
                if (this.activity.radioButtons[0].isEnabled()) {
                    this.activity.getSupportFragmentManager().beginTransaction().show(this.activity.fragments[1])
                            .hide(this.activity.fragments[0]).commitAllowingStateLoss();
                } else {
                    this.activity.hideListFragment();
                    this.activity.showErrorView(this.activity.getString(R.string.error_network),
                            new SearchTabClickListener(this.activity));
                }
                if (!this.activity.fragments[1].isHidden()) {
                    ToastUtils.makeText(this.activity, "当前位置没有酒店~", ToastUtils.LENGTH_SHORT).show();
                }
                ((HotelMapFragment) this.activity.fragments[1]).showHotels(null, this.activity.searchOption.loc);
            } else {
                this.activity.hideListFragment();
                this.activity.showErrorView(this.activity.getString(R.string.error_network), new SearchTabClickListener(this.activity));
            }
        }
    }
}
