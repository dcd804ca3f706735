/*
 * Opens a hotel's detail the way a user reaches it: a Shanghai search, a tap on the first hotel of
 * the list tab, then the detail built from the intent the results screen started, all against a
 * fresh StandInServer with BrandSite installed. openFromResults and started are public static so
 * other test classes reuse them; started asserts the next started intent's target and builds that
 * activity. Each test then follows one path out of the detail: rooms, favourite, photos, route map
 * or street view. stopServer also clears AppConfig.authToken, which the favourite test sets.
 */
package com.lanviria.hotel.view;

import static com.lanviria.hotel.view.HotelSearchTest.search;
import static com.lanviria.hotel.view.HotelSearchTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.protocol.model.HotelDetailResult.HotelImgItem;
import com.lanviria.stub.backend.BrandSite;
import com.lanviria.stub.backend.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** A hotel opened from the results list: rooms, favourite, photos, route and street view. */
@RunWith(RobolectricTestRunner.class)
public class HotelDetailTest {

    @Before
    public void startServer() throws Exception {
        AppConfig.baseUrl = "http://127.0.0.1:" + StandInServer.start(0);
        BrandSite.install();
    }

    @After
    public void stopServer() {
        StandInServer.stop();
        AppConfig.authToken = null;
    }

    /** The detail of the first hotel of Shanghai's results list, loaded. */
    public static HotelDetailActivity openFromResults() throws Exception {
        HotelSearchActivity results = Robolectric.buildActivity(HotelSearchActivity.class,
                search("travel", "2", "上海", 31.2330, 121.4760)).setup().get();
        waitFor(3);
        // The first radio button selects fragments[0], the list tab, whose list is tapped next.
        results.radioButtons[0].performClick();
        HotelListFragment list = (HotelListFragment) results.fragments[0];
        list.listView.performItemClick(null, 0, 0);
        Intent detail = shadowOf(results).getNextStartedActivity();
        HotelDetailActivity activity = Robolectric.buildActivity(HotelDetailActivity.class, detail).setup().get();
        waitFor(3);
        return activity;
    }

    public static <T> T started(android.app.Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The raw Class lets any activity type be built, and the result is cast back to T
        // unchecked.
        return (T) Robolectric.buildActivity((Class) type, next).setup().get();
    }

    @Test
    public void detailShowsTheHotelAndTheRoomsOfTheDatesAndARoomOpensItsDialog() throws Exception {
        HotelDetailActivity activity = openFromResults();
        // H201 is the first hotel the server lists for Shanghai.
        assertEquals("H201", activity.hotel.getHid());
        assertEquals(activity.hotel.getName(),
                ((TextView) activity.infoView.findViewById(R.id.hotelname_tv)).getText().toString());
        assertEquals(View.VISIBLE, activity.toolbarView.getVisibility());
        assertTrue(activity.roomAdapter.getCount() > 0);
        // Opened with the search's default dates, the stay reads one day.
        assertEquals("住1天", activity.daysText.getText().toString());

        activity.roomListView.performItemClick(null, 0, 0);
        // The tapped room's dialog is the latest one shown, and its back button closes it.
        RoomDetailDialog dialog = (RoomDetailDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.roomAdapter.getItem(0).getRoomName(), dialog.roomNameTv.getText().toString());
        dialog.backPage.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void favouriteIsAddedAndCancelledOnTheServer() throws Exception {
        StandInServer.Account user = new StandInServer.Account();
        user.phone = "13800001234";
        StandInServer.state().tokens.put("detail-token", user);
        HotelDetailActivity activity = openFromResults();
        // Set after opening, so the detail loads without the token and only the favourite calls
        // carry it.
        AppConfig.authToken = "detail-token";
        assertEquals("收藏", activity.favButton.getText().toString());

        // Each click flips the button text and adds or removes the hotel in the account's
        // favourites.
        activity.favButton.performClick();
        waitFor(2);
        assertEquals("已收藏", activity.favButton.getText().toString());
        assertTrue(user.favourites.contains("H201"));

        activity.favButton.performClick();
        waitFor(2);
        assertEquals("收藏", activity.favButton.getText().toString());
        assertFalse(user.favourites.contains("H201"));
    }

    static String title(HotelPhotoActivity photos) {
        // The photo screen's title is read from the title bar's text view.
        return ((TextView) photos.titleBar.findViewById(R.id.titlebar_title)).getText().toString();
    }

    @Test
    public void aPhotoOpensThePagerTitledByEachPhotosName() throws Exception {
        HotelDetailActivity activity = openFromResults();
        ViewPager pager = (ViewPager) activity.infoView.findViewById(R.id.img_pager);
        // Child 0 of the image pager is the first photo, whose click starts the photo screen.
        pager.getChildAt(0).performClick();
        HotelPhotoActivity photos = started(activity, HotelPhotoActivity.class);
        ArrayList<HotelImgItem> imgs = photos.photoList;
        assertTrue(imgs.size() > 1);
        assertEquals(imgs.get(0).getName(), title(photos));
        ((ViewPager) photos.findViewById(R.id.photo_page)).setCurrentItem(1);
        assertEquals(imgs.get(1).getName(), title(photos));
    }

    @Test
    public void theAddressOpensTheMapWithTheHotelAndItsPopupNavigates() throws Exception {
        HotelDetailActivity activity = openFromResults();
        activity.infoView.findViewById(R.id.address_tv).performClick();
        HotelRouteActivity route = started(activity, HotelRouteActivity.class);
        waitFor(1);
        assertEquals("酒店地址：" + activity.hotel.getAddress(), route.addressText.getText().toString());
        View popup = null;
        // The map's children are searched for the one holding hotelName_tv; the last match wins,
        // and none leaves popup null so the next line throws.
        for (int i = 0; i < route.mapView.getChildCount(); i++) {
            View child = route.mapView.getChildAt(i);
            if (child.findViewById(R.id.hotelName_tv) != null) {
                popup = child;
            }
        }
        assertEquals(activity.hotel.getName(), ((TextView) popup.findViewById(R.id.hotelName_tv)).getText().toString());
        popup.performClick();
        Intent navigation = shadowOf(route).getNextStartedActivity();
        // Navigation starts a geo URI that begins with the hotel's latitude.
        assertTrue(navigation.getData().toString().startsWith("geo:" + activity.hotel.getLat()));
    }

    @Test
    public void streetViewShowsThePlaceAndClosesBackToThePicture() throws Exception {
        HotelDetailActivity activity = openFromResults();
        activity.infoView.findViewById(R.id.streetview_tv).performClick();
        StreetViewActivity street = started(activity, StreetViewActivity.class);
        waitFor(1);
        assertEquals(View.VISIBLE, street.streetViewContainer.getVisibility());
        // The street view is read as a TextView whose text begins with 街景 and the city.
        assertTrue(((TextView) street.streetView).getText().toString().startsWith("街景 上海"));
        assertEquals(View.GONE, street.loadingView.getVisibility());
        // The listener is called directly with a null view; it hides the street view container.
        new StreetViewClickListener(street).onClick(null);
        assertEquals(View.GONE, street.streetViewContainer.getVisibility());
    }
}
