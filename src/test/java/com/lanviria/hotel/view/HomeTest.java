/*
 * Walks the home tab, city picker, calendars, district list and destination search screen through
 * the intents they really start, against a StandInServer started fresh for each test. open asserts
 * that an intent targets the expected class, builds that activity with it and settles, so a test
 * chains screens by taking the next started intent of one and opening it. locate feeds a GPS fix
 * through the shadow system location manager to the app's own location manager and waits until it
 * reports. The city list cache is steered through the upDateTime value of the cityVersion
 * preferences: a time long past forces the picker to fetch the list again.
 */
package com.lanviria.hotel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.data.CityDbUtils;
import com.lanviria.hotel.location.InnLocation;
import com.lanviria.hotel.model.City;
import com.lanviria.hotel.utility.PrefUtil;
import com.lanviria.hotel.widget.CalendarListView.SimpleMonthAdapter;
import com.lanviria.stub.backend.StandInServer;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

/** Home tab, city picker, calendars (issue 8), destination search and districts (issue 9), with the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The application context, used for intents, preferences and the city database.
     */
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        AppConfig.baseUrl = "http://127.0.0.1:" + StandInServer.start(0);
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    static <T extends Activity> T open(Intent intent, Class<T> type) throws Exception {
        // Fails at once if the previous screen started something else; an intent without a
        // component would throw here instead.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Lets the screen's requests to the server finish before the caller asserts on its views.
        StartTest.settle();
        return activity;
    }

    /** A fix in Beijing, handed to the app's location manager as the system would. */
    void locate() throws Exception {
        android.location.LocationManager system = app.getSystemService(android.location.LocationManager.class);
        // GPS is enabled before the app's request and the fix simulated after it, so the fix
        // reaches the listener that request registered.
        shadowOf(system).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        HotelApp.getInstance().locationManager.requestLocation();
        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9147);
        fix.setLongitude(116.411);
        fix.setTime(System.currentTimeMillis());
        shadowOf(system).simulateLocation(fix);
        // Up to 100 settles until a location is known; if none arrives it returns silently and
        // later asserts fail.
        for (int i = 0; i < 100 && HotelApp.getInstance().locationManager.getLocation() == null; i++) {
            StartTest.settle();
        }
    }

    @Test
    public void homeTabShowsTheBannerAndItsTripButtonsOpenTheirScreens() throws Exception {
        PrefUtil.putString(app, PrefUtil.DEFAULT_FILE, "lastversion", "1.0.0.0");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        locate();
        StartTest.settle();
        // sceneFragment is a SceneActivity; its banner and mode buttons are checked only after the
        // fix and a settle.
        SceneActivity scene = main.sceneFragment;
        assertEquals(View.VISIBLE, scene.bannerPager.getVisibility());
        assertTrue(scene.bannerAdapter.hasNotices);

        // Each button starts a different screen: business mode the city list with scene official
        // under searchOption, the other button the conditions screen, love mode the search with
        // scene appointment under the key mSearchOption.
        scene.businessModeView.performClick();
        Intent cities = shadowOf(main).getNextStartedActivity();
        assertEquals(CityListActivity.class.getName(), cities.getComponent().getClassName());
        assertEquals("official", ((HotelSearchActivity.SearchOption) cities.getSerializableExtra("searchOption")).scene);
        scene.otherView.performClick();
        assertEquals(SearchConditionActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        scene.loveModeView.performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(HotelSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("appointment", ((HotelSearchActivity.SearchOption) search.getSerializableExtra("mSearchOption")).scene);
        // closed, the home tab no longer takes the bus's events
        screen.destroy();
        assertFalse(EventBus.getDefault().isRegistered(scene));
    }

    @Test
    public void cityPickerLoadsSearchesAndGoesOnToTheCalendarThenTheDistricts() throws Exception {
        HotelSearchActivity.SearchOption option = new HotelSearchActivity.SearchOption();
        option.scene = "official";
        option.from = "2";
        // Eight days in milliseconds: 8 × 24 × 3600 × 1000 = 691,200,000; the long factor makes
        // the product long before the subtraction.
        long stale = System.currentTimeMillis() - 8 * 24 * 3600 * 1000L;
        app.getSharedPreferences("cityVersion", 0).edit().putLong("upDateTime", stale).commit();
        CityListActivity picker = open(new Intent(app, CityListActivity.class).putExtra("searchOption", option),
                CityListActivity.class);
        // a cache older than 7 days is fetched again from /city/list: "当前" first, then the letters
        assertEquals("当前", picker.groupNames.get(0));
        assertTrue(picker.groupNames.contains("B"));
        // A later stored time shows the list was fetched and the cache time renewed.
        assertTrue(app.getSharedPreferences("cityVersion", 0).getLong("upDateTime", 0) > stale);

        // One character filters at once, without a settle, and shows the result list with 上海
        // first.
        picker.searchBox.setText("上");
        assertEquals(View.VISIBLE, picker.searchResultList.getVisibility());
        assertEquals("上海", picker.searchResultList.getAdapter().getItem(0));
        picker.searchResultList.performItemClick(null, 0, 0);
        StartTest.settle();
        // Picking a search result records the city in the recent-cities group, once.
        assertEquals(1, CityDbUtils.queryGroups(app, new String[]{"最近访问的城市"}).size());

        // After the city, the picker starts the single-date calendar, which in turn starts the
        // district list.
        CalendarSingleActivity calendar = open(shadowOf(picker).getNextStartedActivity(), CalendarSingleActivity.class);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((SimpleMonthAdapter) calendar.dayPicker.getAdapter()).onDayClick(new SimpleMonthAdapter.CalendarDay(tomorrow));
        Intent next = shadowOf(calendar).getNextStartedActivity();
        Adwords_Biz biz = open(next, Adwords_Biz.class);
        // the districts of Shanghai from /hotelsearch/v1/biz; picking one searches there
        assertEquals(2, biz.bizListView.getAdapter().getCount());
        // The first district is tapped; the search it starts carries the district's place.
        biz.bizListView.performItemClick(null, 0, 0);
        StartTest.settle();
        Intent search = shadowOf(biz).getNextStartedActivity();
        assertEquals(HotelSearchActivity.class.getName(), search.getComponent().getClassName());
        HotelSearchActivity.SearchOption chosen = (HotelSearchActivity.SearchOption) search.getSerializableExtra("mSearchOption");
        // Type 3 and the city are what the picked district sets on the search's location.
        assertEquals(3, chosen.loc.getType());
        assertEquals("上海", chosen.loc.getCity());
        // The server's report log mentions biz, so the district pick was reported.
        assertTrue(StandInServer.state().reports.toString().contains("biz"));
    }

    /** The grid of a picker's group: 当前 is 0, then the recent cities once there are some, then the first letter. */
    static GridView grid(CityListActivity picker, int group) {
        // Child 0 of a group is the whole group drawn as one GridView; with a null convertView
        // each call binds a new grid.
        return (GridView) picker.cityListAdapter.getChildView(group, 0, false, null, picker.cityListView);
    }

    @Test
    public void cityPickedWithoutALocationIsReturnedAndTheRecentOnesShowNewestFirst() throws Exception {
        // the city list fetched afresh; a picker asked for a city alone, with no location, returns the tapped one
        app.getSharedPreferences("cityVersion", 0).edit().putLong("upDateTime", 0).commit();
        CityListActivity picker = open(new Intent(app, CityListActivity.class), CityListActivity.class);
        // No recent cities yet, so group 1 is the first letter's grid, whose first city here is
        // 北京.
        grid(picker, 1).performItemClick(null, 0, 0);
        // Opened without a search option, the picker returns the tapped city as its result and
        // finishes instead of going on.
        assertTrue(picker.isFinishing());
        assertEquals("北京", ((City) shadowOf(picker).getResultIntent().getSerializableExtra("city")).cityName);
        StartTest.settle();

        picker = open(new Intent(app, CityListActivity.class), CityListActivity.class);
        // blanks search nothing
        picker.searchBox.setText("  ");
        // A search pick makes 广州 the newest recent city.
        picker.searchBox.setText("广");
        picker.searchResultList.performItemClick(null, 0, 0);
        StartTest.settle();

        picker = open(new Intent(app, CityListActivity.class), CityListActivity.class);
        // the two picked, newest first, however often the row is bound
        assertEquals("最近访问的城市", picker.groupNames.get(1));
        // Bound twice, the row must keep 广州 first, so binding does not reorder or re-add the list.
        for (int bind = 0; bind < 2; bind++) {
            assertEquals("广州", ((City) grid(picker, 1).getAdapter().getItem(0)).cityName);
        }
    }

    @Test
    public void aFailedDistrictLoadOnTheSceneCalendarShowsItsErrorAndRetries() throws Exception {
        HotelSearchActivity.SearchOption option = new HotelSearchActivity.SearchOption();
        option.scene = "official";
        City city = new City();
        city.cityName = "上海";
        city.latitude = "31.2304";
        city.longitude = "121.4737";
        // the backend unreachable, then back for the retry
        StandInServer.stop();
        // The calendar with a scene loads districts on open; with the server down the error
        // container shows.
        CalendarActivity calendar = open(new Intent(app, CalendarActivity.class).putExtra("searchOption", option)
                .putExtra("city", city), CalendarActivity.class);
        assertEquals(View.VISIBLE, calendar.netContainer.getVisibility());

        // Restarted on a possibly new port, so baseUrl is updated before the retry.
        AppConfig.baseUrl = "http://127.0.0.1:" + StandInServer.start(0);
        // Tapping the error view retries the load; success hides it and shows the pager.
        calendar.netContainer.findViewById(R.id.netbase_error).performClick();
        StartTest.settle();
        assertEquals(View.GONE, calendar.netContainer.getVisibility());
        assertEquals(View.VISIBLE, calendar.pagerLayout.getVisibility());
    }

    @Test
    public void rangeCalendarReturnsCheckInAndCheckOut() throws Exception {
        Calendar in = Calendar.getInstance();
        in.add(Calendar.DAY_OF_MONTH, 2);
        Calendar out = Calendar.getInstance();
        out.add(Calendar.DAY_OF_MONTH, 4);
        // FROM_SEARCH makes the calendar pick a range and return it instead of starting another
        // screen.
        CalendarActivity calendar = open(new Intent(app, CalendarActivity.class).putExtra("from", CalendarActivity.FROM_SEARCH),
                CalendarActivity.class);
        SimpleMonthAdapter days = (SimpleMonthAdapter) calendar.dayPicker.getAdapter();
        // Check-in two days ahead, then check-out two days later; the second click ends the pick.
        days.onDayClick(new SimpleMonthAdapter.CalendarDay(in));
        days.onDayClick(new SimpleMonthAdapter.CalendarDay(out));
        StartTest.settle();
        assertEquals(Activity.RESULT_OK, shadowOf(calendar).getResultCode());
        ContentValues dates = shadowOf(calendar).getResultIntent().getParcelableExtra("contentValues");
        // %tF formats the calendar as year-month-day, the form the returned values are compared
        // in.
        assertEquals(String.format("%tF", in), dates.getAsString("beginDate"));
        assertEquals(String.format("%tF", out), dates.getAsString("endDate"));
    }

    @Test
    public void otherConditionsPickACityAndSearchThere() throws Exception {
        SearchConditionActivity conditions = open(new Intent(app, SearchConditionActivity.class), SearchConditionActivity.class);
        City city = new City();
        city.cityName = "杭州";
        city.latitude = "30.2741";
        city.longitude = "120.1551";
        conditions.cityView.performClick();
        // The picker's result is supplied by hand with the Hangzhou city, so no picker runs.
        Intent pick = shadowOf(conditions).getNextStartedActivityForResult().intent;
        assertEquals(CityListActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(conditions).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("city", city));
        assertEquals("杭州", conditions.cityView.getText().toString());
        conditions.searchButton.performClick();
        Intent search = shadowOf(conditions).getNextStartedActivity();
        HotelSearchActivity.SearchOption option = (HotelSearchActivity.SearchOption) search.getSerializableExtra("mSearchOption");
        // A search from the conditions screen has scene default and takes the picked city's
        // coordinates.
        assertEquals("default", option.scene);
        assertEquals(30.2741, option.loc.getLatitude(), 1e-6);
    }

    AdwordsActivity openFor(String city) throws Exception {
        InnLocation loc = new InnLocation();
        loc.setCity(city);
        // The location goes in under the key cityName; a screen opened without it has no city.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdwordsActivity.class).putExtra("cityName", loc);
        AdwordsActivity activity = Robolectric.buildActivity(AdwordsActivity.class, intent).setup().get();
        StartTest.settle();
        return activity;
    }

    static void type(AdwordsActivity activity, String text) throws Exception {
        long t = SystemClock.uptimeMillis();
        // A tap, down then up at the same time and point, is dispatched to the box before the text
        // is set, with a settle after each step.
        activity.searchEdit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        activity.searchEdit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        StartTest.settle();
        activity.searchEdit.setText(text);
        StartTest.settle();
    }

    @Test
    public void initialPanelThenTypedSuggestionsPickAPlaceAndReportIt() throws Exception {
        AdwordsActivity activity = openFor("北京");
        // categories on the left (商圈, 景点), the first one's places in the centre
        assertEquals(2, activity.adResults.size());
        assertEquals(View.VISIBLE, activity.leftContentView.getVisibility());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("AdwordsCenterFragment"));

        // Typed text shows the suggestion list; the first suggestion here is 王府井.
        type(activity, "王府");
        assertEquals(View.VISIBLE, activity.resultList.getVisibility());
        assertEquals("王府井", activity.adBean.result.get(0).sitename);
        activity.resultList.performItemClick(null, 0, 0);
        StartTest.settle();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        InnLocation chosen = (InnLocation) shadowOf(activity).getResultIntent().getSerializableExtra("inLocation");
        assertEquals("王府井", chosen.getAddress());
        assertEquals("北京", chosen.getCity());
        // The server's report log holds the picked place.
        assertTrue(StandInServer.state().reports.toString().contains("王府井"));
    }

    @Test
    public void withoutANetworkTheDistrictsOpenTheDestinationScreenWhichTakesTheLocatedCity() throws Exception {
        // the city list a picker visit leaves, which names the located city
        app.getSharedPreferences("cityVersion", 0).edit().putLong("upDateTime", 0).commit();
        // Finished at once; only the city list it stores is needed.
        open(new Intent(app, CityListActivity.class), CityListActivity.class).finish();
        HotelSearchActivity.SearchOption option = new HotelSearchActivity.SearchOption();
        option.scene = "official";
        City city = new City();
        city.cityName = "北京";
        // isNetAva false makes the district screen pass straight on to the destination screen.
        Adwords_Biz biz = open(new Intent(app, Adwords_Biz.class).putExtra("searchOption", option).putExtra("city", city)
                .putExtra("isNetAva", false), Adwords_Biz.class);
        Intent next = shadowOf(biz).getNextStartedActivity();
        // a city without coordinates goes on without a place, so the screen has no city and locates
        assertNull(next.getSerializableExtra("cityName"));
        AdwordsActivity activity = open(next, AdwordsActivity.class);
        // Without a city the screen has no categories until a location arrives.
        assertNull(activity.adResults);
        locate();
        StartTest.settle();
        // After the fix the screen loads the located city's two categories.
        assertEquals(2, activity.adResults.size());
    }

    @Test
    public void emptyKeywordShowsThePastPicksInsteadOfResults() throws Exception {
        // The first visit picks 外滩, which becomes a past pick for the next visit.
        AdwordsActivity first = openFor("上海");
        type(first, "外滩");
        first.resultList.performItemClick(null, 0, 0);
        StartTest.settle();

        AdwordsActivity activity = openFor("上海");
        type(activity, "外");
        // Clearing the text hides the results and shows past picks, newest first.
        activity.searchEdit.setText("");
        StartTest.settle();
        assertEquals(View.GONE, activity.resultList.getVisibility());
        assertEquals(View.VISIBLE, activity.historyList.getVisibility());
        assertEquals("外滩", activity.historyAdapter.getItem(0));
        // an unknown word falls back to the place search, which finds nothing here either
        type(activity, "zzzz");
        // The unknown word finds nothing in either search, so the result list stays hidden.
        assertEquals(View.GONE, activity.resultList.getVisibility());
    }
}
