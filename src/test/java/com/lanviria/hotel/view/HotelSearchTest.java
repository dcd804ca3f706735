/*
 * Drives the hotel search screen under Robolectric against a StandInServer started on a free local
 * port before each test, with AppConfig pointed at it and the token cleared after. Each test
 * builds HotelSearchActivity from an intent made by search(), then pumps the main looper with
 * waitFor so background replies land, and checks the list fragment (fragments[0]) or the map
 * fragment (fragments[1]). Helpers read what the screen starts next, open and tap the filter
 * screen, collect hotel pins from the map's child views, and feed synthetic touches to the map.
 * Server data sets the counts: three hotels near the Shanghai point, two near Hangzhou, none near
 * Wuhan.
 */
package com.lanviria.hotel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.location.InnLocation;
import com.lanviria.hotel.map.HuoliMapView;
import com.lanviria.hotel.model.FunnelForm;
import com.lanviria.hotel.model.Hotel;
import com.lanviria.hotel.utility.DateUtils;
import com.lanviria.hotel.utility.PrefUtil;
import com.lanviria.stub.backend.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Hotel search results (list, filters, map) from the screen's own start intent, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HotelSearchTest {

    /**
     * Application context of the Robolectric runtime, used for preferences and for system services
     * such as the location and notification managers.
     */
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // start(0) lets the server pick a free port and returns it; the screens build requests on
        // AppConfig.baseUrl, so it must be set before any activity is built.
        AppConfig.baseUrl = "http://127.0.0.1:" + StandInServer.start(0);
    }

    @After
    public void stopServer() {
        StandInServer.stop();
        // AppConfig is held statically, so a token set by a signed-in test would otherwise carry
        // into the next one.
        AppConfig.setToken("");
    }

    /** Background answers come in while the main looper runs about {@code seconds} of screen time. */
    public static void waitFor(int seconds) throws InterruptedException {
        // Each round sleeps 40 ms of real time for the server thread, then advances the main
        // looper 100 ms; waitFor(3) gives 30 rounds, about 1.2 s of wall time and 3 s of looper
        // time.
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(40);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Builds the start intent the search screen reads: a SearchOption with place, scene and source
     * code, staying from today to tomorrow in yyyy-MM-dd form, under the extra key mSearchOption.
     */
    static Intent search(String scene, String from, String city, double lat, double lng) {
        HotelSearchActivity.SearchOption option = new HotelSearchActivity.SearchOption();
        option.loc = new InnLocation();
        option.loc.setCity(city);
        option.loc.setLatitude(lat);
        option.loc.setLongitude(lng);
        option.scene = scene;
        option.from = from;
        option.in = DateUtils.todayString("yyyy-MM-dd");
        option.out = DateUtils.tomorrowString("yyyy-MM-dd");
        return new Intent(RuntimeEnvironment.getApplication(), HotelSearchActivity.class)
                .putExtra("mSearchOption", option);
    }

    /**
     * Reading the next started activity removes it from Robolectric's queue, so a second call sees
     * the start after it; the assert fails if the screen opened anything but the hotel detail.
     */
    static Hotel openedHotel(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotelDetailActivity.class.getName(), next.getComponent().getClassName());
        return (Hotel) next.getSerializableExtra("hotel");
    }

    @Test
    public void listShowsTheHotelsOfEachPlaceAndOpensOneAndAnEmptyPlaceSaysSo() throws Exception {
        ActivityController<HotelSearchActivity> screen =
                Robolectric.buildActivity(HotelSearchActivity.class, search("travel", "2", "上海", 31.2330, 121.4760)).setup();
        HotelSearchActivity activity = screen.get();
        waitFor(3);
        // The same fragment object is checked again after each newIntent below, so the screen is
        // expected to reload into it rather than replace it.
        HotelListFragment list = (HotelListFragment) activity.fragments[0];
        // The server's hint for a short list ("map") checks the map; the list button switches back.
        assertTrue(activity.radioButtons[1].isChecked());
        // Tab 0 is the list and tab 1 the map; a looper run after the click is needed before the
        // list view counts as shown.
        activity.radioButtons[0].performClick();
        waitFor(1);
        assertTrue(list.listView.isShown());
        assertEquals(3, list.listView.getAdapter().getCount());
        assertEquals("「上海」附近找到 3 家酒店", list.infoText.getText().toString());
        View row = list.listView.getAdapter().getView(0, null, list.listView);
        assertEquals("如家酒店-", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("人民广场店", ((TextView) row.findViewById(R.id.address_tv)).getText().toString());
        // Clicking row 0 must start the detail with that row's hotel, H201 being the first the
        // server returns for this point.
        list.listView.performItemClick(row, 0, 0);
        assertEquals("H201", openedHotel(activity).getHid());

        // newIntent hands a fresh search to the running activity instead of building a new one.
        screen.newIntent(search("travel", "2", "杭州", 30.2741, 120.1551));
        waitFor(3);
        assertEquals(2, list.adapter.getCount());

        // With no hotels near this point the screen reports it through a toast.
        screen.newIntent(search("travel", "2", "武汉", 30.5928, 114.3055));
        waitFor(3);
        assertEquals("当前位置没有酒店~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSignedInUsersFavouriteIsMarkedInTheList() throws Exception {
        // The account exists only in the server's token map; its favourites are what the search
        // answer marks.
        StandInServer.Account user = new StandInServer.Account();
        user.favourites.add("H201");
        StandInServer.state().tokens.put("search-token", user);
        // signed in: the token kept on the device and in use
        PrefUtil.putString(app, "user", "token", "search-token");
        // Set before the activity is built, so the very first search request already carries the
        // token.
        AppConfig.setToken("search-token");
        HotelSearchActivity activity = Robolectric.buildActivity(HotelSearchActivity.class,
                search("travel", "2", "上海", 31.2304, 121.4737)).setup().get();
        waitFor(3);
        activity.radioButtons[0].performClick();
        HotelListFragment list = (HotelListFragment) activity.fragments[0];
        assertEquals(3, list.adapter.getCount());
        for (int i = 0; i < list.adapter.getCount(); i++) {
            View row = list.adapter.getView(i, null, list.listView);
            // Every row is checked: only H201 shows the heart, and every other row's must be GONE,
            // not INVISIBLE.
            assertEquals("H201".equals(((Hotel) list.adapter.getItem(i)).getHid()) ? View.VISIBLE : View.GONE,
                    row.findViewById(R.id.favorite_img).getVisibility());
        }
    }

    /**
     * The filter screen is built from the very intent the search screen asked to start for a
     * result, so it gets the same extras; two seconds let its choices load.
     */
    static FunnelActivity openFilters(ShadowActivity.IntentForResult request) throws Exception {
        FunnelActivity filters = Robolectric.buildActivity(FunnelActivity.class, request.intent).setup().get();
        waitFor(2);
        return filters;
    }

    /**
     * Matches on the FunnelItem value, not its label; the view passed is null, so the click
     * reaches only the list's item listener.
     */
    static void tapChoice(FunnelActivity filters, String value) {
        for (int i = 0; i < filters.listView.getCount(); i++) {
            if (value.equals(((FunnelForm.FunnelItem) filters.listView.getItemAtPosition(i)).getValue())) {
                filters.listView.performItemClick(null, i, 0);
            }
        }
    }

    @Test
    public void filtersChosenOnTheFilterScreenNarrowTheListAndStayChosen() throws Exception {
        HotelSearchActivity activity = Robolectric.buildActivity(HotelSearchActivity.class,
                search("travel", "2", "上海", 31.2330, 121.4760)).setup().get();
        waitFor(3);
        activity.radioButtons[0].performClick();
        HotelListFragment list = (HotelListFragment) activity.fragments[0];
        list.funnelButton.performClick();
        // The request holds the intent the search screen sent, needed later to hand the result
        // back to it.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        FunnelActivity filters = openFilters(request);
        assertEquals("筛选出 3 家", filters.titleText.getText().toString());
        // One chosen value narrows the live count from 3 to 1 before anything is confirmed.
        tapChoice(filters, "汉庭");
        assertEquals("筛选出 1 家", filters.titleText.getText().toString());
        filters.doneButton.performClick();

        ShadowActivity result = shadowOf(filters);
        // Robolectric doesn't pass results between activities, so the filter screen's code and
        // intent are delivered to the search screen by hand, matched by the original request
        // intent.
        shadowOf(activity).receiveResult(request.intent, result.getResultCode(), result.getResultIntent());
        waitFor(1);
        assertEquals(1, list.adapter.getCount());
        assertEquals("H203", ((Hotel) list.adapter.getItem(0)).getHid());
        // The badge counts chosen filters, not hotels: one choice gives 1.
        assertEquals("1", list.funnelBadge.getText().toString());

        // Opened again, the screen loads its choices anew and still knows the one chosen.
        list.funnelButton.performClick();
        filters = openFilters(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("筛选出 1 家", filters.titleText.getText().toString());
        // Tapping the chosen value again clears it and the count goes back to all 3.
        tapChoice(filters, "汉庭");
        assertEquals("筛选出 3 家", filters.titleText.getText().toString());
    }

    /**
     * Pins are found among the map view's children by a Marker tag whose object is a Hotel;
     * markers carrying anything else are left out.
     */
    static ArrayList<Marker> hotelMarkers(HuoliMapView map) {
        ArrayList<Marker> markers = new ArrayList<Marker>();
        for (int i = 0; i < map.getChildCount(); i++) {
            Object tag = map.getChildAt(i).getTag();
            if (tag instanceof Marker && ((Marker) tag).getObject() instanceof Hotel) {
                markers.add((Marker) tag);
            }
        }
        return markers;
    }

    static void touch(HuoliMapView map, int action, long downTime, float x, float y) {
        // All events of one gesture must share the caller's downTime; the event is recycled after
        // dispatch because obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        map.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mapPinsOpenTheHotelMovingSearchesAgainLongPressNamesThePlaceLocateReturns() throws Exception {
        Location fix = new Location("gps");
        fix.setLatitude(31.2330);
        fix.setLongitude(121.4760);
        fix.setTime(System.currentTimeMillis());
        // Last known GPS location at the Shanghai point, so the locate button later has a position
        // to return to.
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation("gps", fix);
        HotelSearchActivity activity = Robolectric.buildActivity(HotelSearchActivity.class,
                search("appointment", "1", "上海", 31.2330, 121.4760)).setup().get();
        waitFor(3);
        HotelMapFragment mapPage = (HotelMapFragment) activity.fragments[1];
        HuoliMapView map = mapPage.mapView;
        assertTrue(map.isShown());
        assertEquals(View.VISIBLE, mapPage.recHotelView.getVisibility());
        assertEquals(3, hotelMarkers(map).size());
        View pin = null;
        for (int i = 0; i < map.getChildCount(); i++) {
            // Identity compare on the tag finds the view of the first hotel's marker.
            if (map.getChildAt(i).getTag() == hotelMarkers(map).get(0)) {
                pin = map.getChildAt(i);
            }
        }
        // A hotel with rooms (status 1) keeps its green pin when it isn't the selected one.
        assertEquals(1, ((Hotel) hotelMarkers(map).get(0).getObject()).getStatus());
        Bitmap icon = ((BitmapDrawable) ((ImageView) pin).getDrawable()).getBitmap();
        // Samples x = half the icon's width, y = 2, near its top; green must exceed red by more
        // than 50 out of 255.
        int colour = icon.getPixel(icon.getWidth() / 2, 2);
        assertTrue(Color.green(colour) > Color.red(colour) + 50);
        pin.performClick();
        assertEquals(((Hotel) hotelMarkers(map).get(0).getObject()).getHid(), openedHotel(activity).getHid());

        // Moving the map to Hangzhou searches around the new centre once the move settles.
        InnLocation hangzhou = new InnLocation();
        hangzhou.setLatitude(30.2741);
        hangzhou.setLongitude(120.1551);
        // moveToLocation only sets the camera; the drag after it is the user gesture whose end
        // brings the search around the new centre.
        map.moveToLocation(hangzhou, false);
        long down = SystemClock.uptimeMillis();
        touch(map, MotionEvent.ACTION_DOWN, down, 100, 100);
        touch(map, MotionEvent.ACTION_MOVE, down, 110, 100);
        touch(map, MotionEvent.ACTION_UP, down, 130, 100);
        waitFor(3);
        // Two pins, the Hangzhou count, replace the three of Shanghai.
        assertEquals(2, hotelMarkers(map).size());

        // A long press names the pressed place through the geocoder and searches there.
        down = SystemClock.uptimeMillis();
        touch(map, MotionEvent.ACTION_DOWN, down, map.getWidth() / 2f, map.getHeight() / 2f);
        // One second of looper time with the finger still down passes the long-press delay before
        // it lifts.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        touch(map, MotionEvent.ACTION_UP, down, map.getWidth() / 2f, map.getHeight() / 2f);
        // Checked before any waitFor, so the geocoder answer must already be in when the finger
        // lifts.
        assertEquals("上城区延安路", mapPage.searchState.location.getShortAddress());
        waitFor(3);
        assertEquals(2, hotelMarkers(map).size());

        // The locate button returns the camera to the user's position.
        mapPage.locationButton.performClick();
        // Read right after the click with no looper run, so the camera must move at once on the
        // main thread.
        LatLng centre = map.getMap().getCameraPosition().target;
        assertEquals(31.2330, centre.latitude, 0.001);
        assertEquals(121.4760, centre.longitude, 0.001);
        waitFor(3);
        assertEquals(3, hotelMarkers(map).size());

        // Two fingers held past the long-press time are a pinch, not a long press.
        InnLocation searched = mapPage.searchState.location;
        down = SystemClock.uptimeMillis();
        touch(map, MotionEvent.ACTION_DOWN, down, 100, 100);
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] points = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        fingers[1].id = 1;
        points[0].x = points[0].y = 100;
        points[1].x = points[1].y = 200;
        // POINTER_DOWN with pointer index 1 shifted into the action adds the second finger at
        // (200,200) while the first stays at (100,100); pointer count is 2 with ids 0 and 1.
        map.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers, points, 0, 0, 1, 1, 0, 0, 0, 0));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // assertSame, not equals: the very same location object shows no long-press search
        // started.
        assertSame(searched, mapPage.searchState.location);

        // A list with an empty entry still moves the camera to its hotels.
        map.moveToLocation(hangzhou, false);
        // A copy of the shown hotels plus a null entry, which showHotels must skip while fitting
        // the camera.
        ArrayList<Hotel> withGap = new ArrayList<Hotel>(mapPage.hotels);
        withGap.add(null);
        mapPage.mapPresenter.showHotels(withGap, true, null);
        // Though the camera was sent to Hangzhou just before, it ends within 0.1 degree of
        // Shanghai's 31.23, where the hotels are.
        assertEquals(31.23, map.getMap().getCameraPosition().target.latitude, 0.1);
    }
}
