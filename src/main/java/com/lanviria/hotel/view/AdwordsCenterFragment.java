/*
 * Center panel of the destination picker, showing the sub-places of the category held in the
 * static adResult, which this class reads but never assigns. onCreateView fills mainList when the
 * category has entries and shows a no-data notice otherwise. A picked place becomes an InnLocation
 * that is set as the activity result, reported through AdwordsFeedBackTask and stored in history.
 * Then the hotel search opens if a search option is set; otherwise the activity finishes. The host
 * must be AdwordsActivity, because sendFeedback casts to it.
 */
package com.lanviria.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanviria.hotel.data.HistoryStore;
import com.lanviria.hotel.location.InnLocation;
import com.lanviria.hotel.model.AdwordsBean;
import com.lanviria.hotel.model.AdwordsBean.ADResult;
import com.lanviria.hotel.model.AdwordsFeedBack;
import com.lanviria.hotel.task.AdwordsFeedBackTask;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.utility.ActivityTransition;

import java.util.HashMap;
import java.util.List;

/**
 * adwords center fragment
 */
public class AdwordsCenterFragment extends InnFragment implements
        AdapterView.OnItemClickListener {

    ListView mainList;

    ListView infoList;

    CenterResultAdapter resultAdapter;
    SubItemAdapter expandAdapter;
    InnLocation location;
    NearbyAddressAdapter itemAdapter;
    String savedCity;
    boolean firstLoad = true;
    static InnLocation innLocation;
    static int pageIndex = 0;
    /**
     * Static, so messages can be sent to it before any instance exists, as
     * AdwordsLeftContentFragment.showCenterContent does.
     */
    public static Handler handler = new AdwordsHandler();

    static ADResult adResult;

    static HotelSearchActivity.SearchOption searchOption;

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences preferences = getActivity().getSharedPreferences("lastCity", Activity.MODE_PRIVATE);
        // Re-read on every resume from the file AdwordsActivity writes; a fixed city is the
        // default when none is saved.
        savedCity = preferences.getString("lastCity", "武汉");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Created whatever the data, so onItemClick always has an adapter to read from.
        resultAdapter = new CenterResultAdapter(this, getActivity());

        ADResult adResult = AdwordsCenterFragment.adResult;

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.ad_expand_view, null);
        mainList = (ListView) view.findViewById(R.id.sub_main);
        infoList = (ListView) view.findViewById(R.id.sub_info);

        // A null or empty category hides both lists and shows the no-data text instead.
        if (adResult != null && adResult.results.size() > 0) {
            expandAdapter = new SubItemAdapter(this, adResult);
            mainList.setAdapter(expandAdapter);
            mainList.setOnItemClickListener(new CategoryClickListener(this));
        }  else {
            mainList.setVisibility(View.GONE);
            infoList.setVisibility(View.GONE);
            view.findViewById(R.id.nodata_tv).setVisibility(View.VISIBLE);
        }


        return view;
    }

    /**
     * 回退返回结果
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        Intent intent = new Intent();

        ADResult.Results results = (ADResult.Results) resultAdapter.getItem(position);

        String location = results.location;
        // location holds "latitude,longitude": "30.5,114.3" gives latitude 30.5 and longitude
        // 114.3. A non-numeric part throws NumberFormatException, and a string without a comma
        // throws ArrayIndexOutOfBoundsException.
        String[] values = location.split(",");
        double lati = Double.parseDouble(values[0]);
        double lan = Double.parseDouble(values[1]);
        InnLocation inLocation = new InnLocation();
        inLocation.setLatitude(lati);
        inLocation.setLongitude(lan);
        // The city comes from the saved preference, not from the result.
        inLocation.setCity(savedCity);
        inLocation.setAddress(results.name);
        intent.putExtra("inLocation", inLocation);

        // The result is set before the activity can finish, so the caller receives it.
        getActivity().setResult(Activity.RESULT_OK, intent);

        AdwordsFeedBack challengeFeedBack = new AdwordsFeedBack();
        sendFeedback(
                challengeFeedBack,
                inLocation,
                results.name,
                location,
                position

        );

        saveHistory(results.name, inLocation);
        if (searchOption != null) {
            // With a search option, the hotel search opens directly and this activity is not
            // finished here.
            HotelSearchActivity.launchWithLocation(getActivity(), searchOption, inLocation);
        } else {
            finishAndReport(getActivity());
        }
    }

    /**
     * 保存历史
     */
    static void saveHistory(String addressMapper, InnLocation inLocation) {
        // Same rule as AdwordsActivity.saveHistory: a new address is added, and the store is
        // capped at three by dropping the oldest entry.
        boolean flag = HistoryStore.contains(HotelApp.getInstance(), addressMapper);
        if (!flag) {
            List<InnLocation> innLocations = HistoryStore.getHistory(HotelApp.getInstance());

            if (innLocations.size() < 3) {
                HistoryStore.add(HotelApp.getInstance(), inLocation);
            } else {
                HistoryStore.removeOldest(HotelApp.getInstance());
                HistoryStore.add(HotelApp.getInstance(), inLocation);
            }
        }
    }


    @Override
    protected final String getPageName() {
        return null;
    }

    static void finishAndReport(FragmentActivity activity) {
        // Finishes first, then applies the slide-right transition.
        activity.finish();
        ActivityTransition.slideRight(activity);
    }

    final void sendFeedback(AdwordsFeedBack feedBack,
                            InnLocation inLocation,
                            String addressMapper,
                            String location,
                            int index
    ) {

        // Reported as an initial-search pick with no keyword and no tag; the visit id comes from
        // AdwordsActivity.startTime.
        feedBack.curcity = savedCity;
        feedBack.city = inLocation.getCity();
        feedBack.source = AdwordsBean.initsearch;
        feedBack.keyword = null;
        feedBack.uuid = Long.toString(((AdwordsActivity) getActivity()).startTime);

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sitename", addressMapper);
        hashMap.put("location", location);
        hashMap.put("tag", null);

        feedBack.result = hashMap;
        feedBack.index = Integer.toString(index);

        AdwordsFeedBackTask feedbackTask = new AdwordsFeedBackTask(getActivity(), feedBack);
        TaskExecutor.execute(feedbackTask);
    }

}
