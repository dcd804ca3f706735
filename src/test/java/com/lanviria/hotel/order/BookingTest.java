/*
 * Walks a booking through the app's activities against StandInServer and the web flows set up by
 * WebFlowTest.start. confirm() opens a hotel detail, gives the app a backend token and brand
 * member credentials, and taps the first room's book button. fill() writes the form, and book()
 * submits it and returns the success screen. The tests check the uploaded order, the total for
 * several rooms, an order kept on the device when the upload is refused, form validation, room
 * booking types, the pay countdown and the pay methods. stop() clears the static state the tests
 * leave behind.
 */
package com.lanviria.hotel.order;

import static com.lanviria.hotel.view.HotelDetailTest.openFromResults;
import static com.lanviria.hotel.view.HotelDetailTest.started;
import static com.lanviria.hotel.view.HotelSearchTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lanviria.hotel.data.AppConfig;
import com.alibaba.fastjson.JSON;
import com.lanviria.hotel.model.Hotel;
import com.lanviria.hotel.model.Order;
import com.lanviria.hotel.model.OrderFormItem;
import com.lanviria.hotel.pay.DownloadAlipayService;
import com.lanviria.hotel.protocol.model.HotelDetailResult;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.view.HotelApp;
import com.lanviria.hotel.view.HotelDetailActivity;
import com.lanviria.hotel.view.R;
import com.lanviria.hotel.view.WebViewActivity;
import com.lanviria.hotel.webhacker.WebFlowTask;
import com.lanviria.hotel.webhacker.WebFlowTest;
import com.lanviria.hotel.webhacker.WebSession;
import com.lanviria.hotel.widget.HuoliInputItem;
import com.lanviria.stub.backend.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** A room booked on the brand site from the hotel detail, a form refused, and the booked order paid. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    @Before
    public void start() throws Exception {
        // Reuses WebFlowTest's own setup instead of repeating it here.
        new WebFlowTest().start();
    }

    @After
    public void stop() throws Exception {
        // Pending tasks are finished first, then the server is stopped. The static token is
        // cleared so the next test starts without a backend sign-in.
        com.lanviria.hotel.view.StartTest.finishTasks();
        StandInServer.stop();
        AppConfig.authToken = null;
    }

    /** The confirm screen of the detail's first room, reached through the brand member's login. */
    static OrderConfirmActivity confirm() throws Exception {
        StandInServer.Account user = new StandInServer.Account();
        user.phone = "13900001111";
        // The token is registered for an account on the server before the app is given it, so the
        // app's requests carrying it are accepted.
        StandInServer.state().tokens.put("booking-token", user);
        HotelDetailActivity detail = openFromResults();
        AppConfig.authToken = "booking-token";
        // The member's credentials are saved in WebSession under the same index 1 that
        // WebFlowTask.create is given elsewhere, so the brand site flows can sign in.
        WebSession.getInstance(detail, 1).saveValue("username", "13800000000");
        WebSession.getInstance(detail, 1).saveValue("passwd", "123456");
        ListView rooms = (ListView) detail.findViewById(R.id.roomlistview);
        // The row is built straight from the adapter rather than found among the list's children,
        // and its book button is clicked.
        rooms.getAdapter().getView(0, null, rooms).findViewById(R.id.book_btn).performClick();
        waitFor(5);
        return started(detail, OrderConfirmActivity.class);
    }

    /** Fills the guest rows (a room's guest after the first gets a number: each room's name differs) and the phone. */
    static void fill(OrderConfirmActivity confirm, String name, String phone) {
        // Example with two guest rows and the name N. The first guest row sees guests at 0 and
        // gets N, and guests becomes 1. The second sees 1, becomes 2 and gets N2. Every row whose
        // id is not customerName gets the phone.
        int guests = 0;
        for (OrderFormItem item : confirm.editItems) {
            HuoliInputItem row = (HuoliInputItem) confirm.orderInfoForm.findViewWithTag(item);
            boolean guest = "customerName".equals(item.getId());
            row.setValue(guest ? (guests++ == 0 ? name : name + guests) : phone);
        }
    }

    static OrderSuccessActivity book() throws Exception {
        OrderConfirmActivity confirm = confirm();
        fill(confirm, "张三", "13912345678");
        confirm.nextButton.performClick();
        // The wait gives the brand site booking and the upload time to finish before the success
        // screen is looked for.
        waitFor(6);
        return started(confirm, OrderSuccessActivity.class);
    }

    @Test
    public void aRoomIsBookedOnTheBrandSiteUploadedAndTheSuccessScreenOpensTheOrder() throws Exception {
        OrderSuccessActivity success = book();
        Order order = success.order;
        // outOid is the brand site's order number. It is also kept in webOrderInfo as order_id.
        assertTrue(order.getOutOid().length() > 0);
        assertEquals(order.getOutOid(), order.getWebOrderInfo().get("order_id"));
        // A single order held by the server shows the booking was uploaded once.
        assertEquals(1, StandInServer.state().orders.size());
        assertEquals(order.getHotelName(),
                ((android.widget.TextView) success.basicInfoView.findViewById(R.id.basicinfo_hotel_tv)).getText().toString());
        success.nextButton.performClick();
        Intent detail = shadowOf(success).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The success screen's next button opens the order detail, keyed by the order id in the
        // "oid" extra.
        assertEquals(order.getOrderId(), detail.getStringExtra("oid"));
    }

    @Test
    public void theTotalFollowsTheRoomCountChosenOnTheConfirmScreen() throws Exception {
        OrderConfirmActivity confirm = confirm();
        // the app's own guest and phone rows, no others
        assertEquals(2, confirm.editItems.size());
        // The price text is a currency sign followed by an integer, and substring(1) drops the
        // sign. For example, "¥200" gives 200.
        int one = Integer.parseInt(confirm.btmPriceText.getText().toString().substring(1));
        // The first item of the first group is the room-count picker. Clicking its row opens a
        // list dialog, and position 2 is picked, which is three rooms as the next checks show.
        OrderFormItem rooms = confirm.order.getOrderFormItemGroups().get(0).getItems().get(0);
        confirm.orderInfoForm.findViewWithTag(rooms).performClick();
        ((ListView) field(ShadowDialog.getLatestDialog(), "listView")).performItemClick(null, 2, 0);
        waitFor(5);
        // Three rooms give three guest rows plus the phone row. The total triples: with one room
        // at 200 the text becomes "¥600".
        assertEquals(4, confirm.editItems.size());
        assertEquals("\uffe5" + 3 * one, confirm.btmPriceText.getText().toString());

        fill(confirm, "张三", "13912345678");
        confirm.nextButton.performClick();
        waitFor(6);
        started(confirm, OrderSuccessActivity.class);
        // The server keeps totalPrice as a string holding the same number.
        assertEquals(String.valueOf(3 * one), StandInServer.state().orders.firstEntry().getValue().getString("totalPrice"));
    }

    @Test
    public void anOrderTheBackendRefusesIsKeptOnTheDeviceWithTheBrandSitesStatus() throws Exception {
        OrderConfirmActivity confirm = confirm();
        // signed in at the brand site only: the upload is refused
        AppConfig.authToken = null;
        fill(confirm, "张三", "13912345678");
        confirm.nextButton.performClick();
        waitFor(6);
        started(confirm, OrderSuccessActivity.class);
        assertEquals(0, StandInServer.state().orders.size());

        AppConfig.authToken = "booking-token";
        // The token is restored so the order list can load. The device-kept order shows the brand
        // site's confirmed status.
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        waitFor(3);
        assertEquals("已确认", OrdersTest.text(list.adapter.getView(0, null, list.orderListView.getRefreshableView()), R.id.orderStats_tv));
        OrderDetailActivity detail = OrdersTest.openDetail(list, 0);
        assertEquals("已确认", detail.statusText.getText().toString());

        // cancelled on the brand site meanwhile: a refresh redraws the status line
        WebFlowTask cancel = WebFlowTask.create(detail, "cancel_order", 1);
        cancel.addParams(detail.order.getWebOrderInfo());
        cancel.putParam("username", "13800000000");
        cancel.putParam("passwd", "123456");
        TaskExecutor.execute(cancel);
        waitFor(3);
        // A pull on the detail's scroll view triggers the refresh. Afterwards the status line
        // reads cancelled and the action button offers deletion.
        OrdersTest.pull(detail.contentScroll);
        waitFor(3);
        assertEquals("已取消", detail.statusText.getText().toString());
        assertEquals("删除订单", detail.actionButton.getText().toString());
    }

    @Test
    public void aVerificationWithoutTheTranslatedParamsStillAsksTheBrandSite() throws Exception {
        OrderConfirmActivity confirm = confirm();
        // Both leading arguments are null, so the translated params are missing. The confirm
        // screen's own callback shows the site's refusal as a toast.
        new BookingFlow(confirm, confirm.order, confirm.hotel).verifyOrderWithCallback(null, null, new OrderCreateCallback(confirm));
        waitFor(5);
        // without the translate's room type the site finds no room, and says so
        assertEquals("没有找到该房型", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPayCountdownOfFifteenMinutesEndsFifteenMinutesAfterTheOrderIsMade() {
        Order order = new Order();
        order.getWebOrderInfo().put("client_ordercreatetime", "2026-01-01 10:00:00");
        order.getWebOrderInfo().put("pay_countdown", "15");
        // The countdown end is the creation time plus pay_countdown minutes: 10:00:00 plus 15
        // gives 10:15:00. It is stored under client_pay_countdown in the same format.
        OrderHelper.fillClientPayCountdown(order);
        assertEquals("2026-01-01 10:15:00", order.getWebOrderInfo().get("client_pay_countdown"));
    }

    @Test
    public void aFormWithoutAGuestNameOrWithAShortPhoneIsRefused() throws Exception {
        OrderConfirmActivity confirm = confirm();
        // An empty guest name is refused first. A six-digit phone is refused next, each with its
        // own toast.
        fill(confirm, "", "13912345678");
        confirm.nextButton.performClick();
        assertEquals("请填写完整入住人姓名~", ShadowToast.getTextOfLatestToast());
        fill(confirm, "张三", "139123");
        confirm.nextButton.performClick();
        assertEquals("请填写正确的联系电话~", ShadowToast.getTextOfLatestToast());
        // The short wait lets any stray task run before checking that no screen was started and no
        // order was stored.
        waitFor(1);
        assertNull(shadowOf(confirm).getNextStartedActivity());
        assertEquals(0, StandInServer.state().orders.size());
    }

    @Test
    public void aPhoneRoomOffersTheHotelsNumbersAndAnotherBookingTypeIsRefused() throws Exception {
        // A bare Activity is enough for the handler to show dialogs and toasts. The Order and
        // Hotel are empty.
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        RoomBookingHandler handler = new RoomBookingHandler(new Order(), new Hotel(), activity);
        // Status 2 with tels makes the handler show a list dialog of the numbers' keys. Its item 0
        // is the first entry's key.
        handler.handleRoomBooking(JSON.parseObject(
                "{booking:{status:2,tels:[{key:'前台',value:'021-1'}]}}", HotelDetailResult.Room.class));
        assertEquals("前台", ((ListView) field(ShadowDialog.getLatestDialog(), "listView")).getAdapter().getItem(0));
        // Status 1 with bookingType 1 is refused by a toast, and no activity is started.
        handler.handleRoomBooking(JSON.parseObject("{booking:{status:1,bookingType:1}}", HotelDetailResult.Room.class));
        assertEquals("抱歉，当前版本不支持预订该房型~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Reads a private field of CustomAlertDialog by reflection. If the latest dialog is not that
     * class, get throws IllegalArgumentException.
     */
    static Object field(Object dialog, String name) throws Exception {
        java.lang.reflect.Field field = com.lanviria.hotel.widget.CustomAlertDialog.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(dialog);
    }

    /** Picks the pay page's method at {@code index} for the full amount; returns what it started. */
    static Intent payWith(OrderPayActivity pay, int index) throws Exception {
        // payAllTv opens the method list for the full amount, and exactly two methods are
        // expected. Index 0 is the wallet app and index 1 the web pay page, as the test below
        // shows.
        pay.payAllTv.performClick();
        ListView methods = (ListView) field(ShadowDialog.getLatestDialog(), "listView");
        assertEquals(2, methods.getCount());
        methods.performItemClick(null, index, 0);
        waitFor(3);
        // This is null when nothing was started, as in the case without the wallet app.
        return shadowOf(pay).getNextStartedActivity();
    }

    @Test
    public void theBookedOrderIsPaidFromItsDetailInTheWalletOrOnThePayPage() throws Exception {
        OrderSuccessActivity success = book();
        success.nextButton.performClick();
        OrderDetailActivity detail = started(success, OrderDetailActivity.class);
        waitFor(5);
        View payRow = null;
        // The pay row is the touchable whose tag is an OrderFormItem of type "pay". If several
        // match, the last one wins.
        for (View row : detail.orderFormContainer.getTouchables()) {
            if (row.getTag() instanceof OrderFormItem && "pay".equals(((OrderFormItem) row.getTag()).getType())) payRow = row;
        }
        payRow.performClick();
        OrderPayActivity pay = started(detail, OrderPayActivity.class);

        Intent page = payWith(pay, 1);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains(AppConfig.payPageUrl + "?toAliPay&content="));
        // The pay page is marked pending once the web page has been started.
        assertTrue(pay.payPending);

        Intent wallet = payWith(pay, 0);
        // The wallet choice starts an intent aimed at the wallet's package, with an alipayqr
        // scheme URI.
        assertEquals("com.eg.android.AlipayGphone", wallet.getPackage());
        assertTrue(wallet.getDataString().startsWith("alipayqr://"));

        // without the wallet: the secure-pay plugin's download starts
        shadowOf(HotelApp.getInstance()).checkActivities(true);
        assertNull(payWith(pay, 0));
        assertEquals(DownloadAlipayService.class.getName(),
                shadowOf(HotelApp.getInstance()).getNextStartedService().getComponent().getClassName());
    }
}
