/*
 * Shows the rows of a hotel search plus a bottom bar with a keyword button and a filter button.
 * The hosting HotelSearchActivity pushes data in through setHotels, refresh and updateTitle.
 * Header and bar changes are posted to one handler as numbered messages instead of being done
 * directly. Row taps go back to the activity with the hotel and its position. The keyword popup
 * reads the activity's hotelList and dims its dimLayout. onCreate must run before the setters,
 * because it builds the adapter and the list it feeds.
 */
package com.lanviria.hotel.view;

import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanviria.hotel.model.Hotel;
import com.lanviria.hotel.utility.inject.InjectView;

import java.util.ArrayList;

/**
 * List page of the hotel search: a header naming the place and the count, the hotel rows, and a
 * bottom bar (hotel name keyword, filter with its badge) that slides away while the list scrolls.
 */
public class HotelListFragment extends InnFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    @InjectView(id = R.id.hotel_lv)
    ListView listView;

    @InjectView(id = R.id.info_tv)
    TextView infoText;

    @InjectView(id = R.id.list_bottom_bar)
    View slideView;

    @InjectView(id = R.id.keyword_tv)
    TextView keywordButton;

    @InjectView(id = R.id.funnel_tv)
    TextView funnelButton;

    @InjectView(id = R.id.funnelnum_tv)
    TextView funnelBadge;

    /**
     * Replaced as a whole by setHotels. onItemClick indexes it by the tapped position, so it must
     * hold the same rows, in the same order, that the adapter shows.
     */
    ArrayList<Hotel> hotels;
    HotelListAdapter adapter;
    TranslateAnimation showAnimation, hideAnimation;
    /**
     * Every header and bar change goes through this handler by message code, so callers only queue
     * the work and never change those views themselves.
     */
    private final Handler handler = new ListFragmentHandler(this);

    @Override
    protected final String getPageName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The injected views used below come from this layout, so it is inflated before any of
        // them is touched.
        inflateRootView(R.layout.hotel_list_fragment);
        adapter = new HotelListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        keywordButton.setOnClickListener(this);
        funnelButton.setOnClickListener(this);
    }

    /** The header text, built from "update", "city" and "num" (or the no-hotel text for null). */
    final void updateTitle(ContentValues values) {
        // Message 4 carries the values to the handler, so the header changes when the handler
        // runs, not during this call.
        handler.obtainMessage(4, values).sendToTarget();
    }

    final void setHotels(ArrayList<Hotel> hotels) {
        this.hotels = hotels;
        // The same adapter instance is kept; it is only told that the data changed.
        adapter.notifyDataSetChanged();
    }

    /** After a new search: back to the first row, with the bottom bar in. */
    final void refresh() {
        // Posted instead of run now, so it runs after work already queued on the list, such as the
        // layout for the new rows.
        listView.post(new ListScrollToTopRunnable(this));
        // Message 2 is the same code the scroll listener sends when scrolling stops.
        handler.sendEmptyMessage(2);
    }

    /**
     * The position is used directly as the index into hotels, so the list must have no header rows
     * in front of the data. The host must be a HotelSearchActivity for the cast to hold.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((HotelSearchActivity) getActivity()).openHotelDetail(hotels.get(position), position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.funnel_tv:
                // With no host callback set, a tap on the filter button does nothing.
                if (hostCallback != null) {
                    hostCallback.onFailure();
                }
                break;
            case R.id.keyword_tv:
                showKeywordPopup();
                break;
            default:
                break;
        }
    }

    /** Names of the first result list; picking one narrows the list to it. */
    private void showKeywordPopup() {
        // The names come from the activity's hotelList, not from this fragment's hotels.
        HotelSearchActivity activity = (HotelSearchActivity) getActivity();
        // Nothing to choose from means no popup, so the screen is never dimmed for an empty list.
        if (activity.hotelList == null || activity.hotelList.isEmpty()) {
            return;
        }
        // Names keep the order of hotelList, so a popup row's position is also that hotel's index
        // in hotelList.
        ArrayList<String> names = new ArrayList<String>(activity.hotelList.size());
        for (Hotel hotel : activity.hotelList) {
            names.add(hotel.getName());
        }
        ListView popupList = new ListView(activity);
        popupList.setBackgroundColor(Color.WHITE);
        popupList.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
        // The last argument makes the popup focusable, so it takes touches and key events while it
        // is open.
        PopupWindow popupWindow = new PopupWindow(popupList, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupList.setOnItemClickListener(new PopupItemClickListener(this, activity, popupWindow));
        // Set before the popup is shown, so every way it closes reaches this listener.
        popupWindow.setOnDismissListener(new HotelSearchDismissListener(this, activity));
        activity.dimLayout.setDimmed(true);
        // With bottom gravity the y offset lifts the popup, so it sits on top of the bar instead
        // of covering it; for example, a 120 px bar puts the popup's bottom edge 120 px above the
        // window's bottom.
        popupWindow.showAtLocation(slideView, Gravity.BOTTOM, 0, slideView.getHeight());
    }

    /**
     * Both touch scrolling and flinging count as moving: every state except idle sends 3.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The bar slides out while the list moves and back in when it stops.
        handler.sendEmptyMessage(scrollState == SCROLL_STATE_IDLE ? 2 : 3);
    }

    /**
     * Left empty because the bar reacts only to scroll-state changes, not to each position update.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
