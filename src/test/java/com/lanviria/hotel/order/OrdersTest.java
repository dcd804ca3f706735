/*
 * Tests a signed-in user's order screens. start() points AppConfig.baseUrl at StandInServer, opens
 * MainActivity, and registers token t1 on the server. It signs in by posting a LoginEvent and
 * uploads one order the backend holds. That order is kept as backendOrder, the server's own JSON
 * object, so tests change it and read it in place. start() also inserts a cancelled, device-only
 * order into LocalOrderDatabase. The helpers open the list through the user centre, open a row's
 * detail, and pull to refresh. The tests rely on the device order being row 0 and the backend
 * order row 1.
 */
package com.lanviria.hotel.order;

import static com.lanviria.hotel.view.HotelDetailTest.started;
import static com.lanviria.hotel.view.StartTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.model.Hotel;
import com.lanviria.hotel.model.Order;
import com.lanviria.hotel.model.UserCenterItem;
import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.task.TaskExecutor;
import com.lanviria.hotel.view.HotelDetailActivity;
import com.lanviria.hotel.view.LoginEvent;
import com.lanviria.hotel.view.MainActivity;
import com.lanviria.hotel.view.R;
import com.lanviria.hotel.view.StartTest;
import com.lanviria.hotel.webhacker.WebFlowTask;
import com.lanviria.hotel.webhacker.WebSession;
import com.lanviria.hotel.webhacker.storage.LocalOrderDatabase;
import com.lanviria.stub.backend.BrandSite;
import com.lanviria.stub.backend.StandInServer;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.HashMap;

/**
 * A signed-in user's orders, opened from the user centre's "my orders": one the backend holds, and one
 * (cancelled) the backend didn't take, which the device keeps. Listed, opened, cancelled, deleted, the
 * hotel called and opened.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    MainActivity main;
    JSONObject backendOrder;

    @Before
    public void start() throws Exception {
        // Starting on port 0 lets a free port be chosen, and the chosen port is used to build the
        // base URL.
        AppConfig.baseUrl = "http://127.0.0.1:" + StandInServer.start(0);
        main = new StartTest().startMain();
        StandInServer.Account account = new StandInServer.Account();
        account.phone = "13800001111";
        StandInServer.state().tokens.put("t1", account);
        // The token is set first, then the LoginEvent is posted so screens listening on EventBus
        // see the sign-in. settle lets them react.
        AppConfig.setToken("t1");
        EventBus.getDefault().post(new LoginEvent(true));
        settle();
        ServiceApi.uploadOrder(order("H201", "H20101", 1));
        // Right after the first upload the server holds a single order, so firstEntry is that one.
        backendOrder = StandInServer.state().orders.firstEntry().getValue();
        Order local = order("H101", "H10101", 3);
        local.setOutOid("B001100009");
        local.setHotelName("如家酒店-王府井店");
        local.setTotalPrice("268");
        local.setLocalOrder(true);
        // Status 1 is the same value a cancelled backend order carries in cancelFromTheDetail, and
        // it is paired with the cancelled description.
        local.setStatus(1);
        local.setStatusDesc("已取消");
        // The creation time is written in the same pattern the brand site fields use, and set to
        // now.
        local.getWebOrderInfo().put("client_ordercreatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        LocalOrderDatabase.getInstance(main).insert(local);
    }

    @After
    public void stop() throws Exception {
        StartTest.finishTasks();
        StandInServer.stop();
        AppConfig.authToken = null;
    }

    /**
     * The stay starts days after today and lasts one night. The dates are relative to today, so
     * orders always lie in the future.
     */
    static Order order(String hid, String room, int days) {
        Order order = new Order();
        order.setHid(hid);
        order.setRoomType(room);
        order.setCheckIn(LocalDate.now().plusDays(days).toString());
        order.setCheckOut(LocalDate.now().plusDays(days + 1).toString());
        order.setRoomNum(1);
        return order;
    }

    /** The backend order's stay booked on the brand site by its member, as a booking does, and its number uploaded. */
    void bookOnBrandSite() throws Exception {
        // Runs login then create_order over the same stay map. The listener merges each flow's
        // result into stay, which is how the order_id from create_order is found afterwards.
        BrandSite.install();
        WebSession.getInstance(main, 1).saveValue("username", "13800000000");
        WebSession.getInstance(main, 1).saveValue("passwd", "123456");
        HashMap<String, Object> stay = new HashMap<>();
        stay.put("hotelid", "H201");
        stay.put("roomtype", "H20101");
        stay.put("checkin", backendOrder.getString("checkIn"));
        stay.put("checkout", backendOrder.getString("checkOut"));
        stay.put("guestname", "张三");
        stay.put("contactphone", "13912345678");
        for (String action : new String[] {"login", "create_order"}) {
            WebFlowTask flow = WebFlowTask.create(main, action, 1);
            flow.addParams(stay);
            flow.setListener((map, task, code, msg) -> stay.putAll(map));
            TaskExecutor.execute(flow);
            settle();
        }
        Order booked = order("H201", "H20101", 1);
        // The stay is uploaded again under the backend order's innerId, carrying the brand site's
        // order number. The detail can then sync that order with the site.
        booked.setOrderId(backendOrder.getString("innerId"));
        booked.setOutOid((String) stay.get("order_id"));
        ServiceApi.uploadOrder(booked);
    }

    OrderListActivity openList() throws Exception {
        // Switches to the user centre tab. It then taps the child of itemviewgroup whose tag is
        // the myorders item, which starts OrderListActivity.
        main.findViewById(R.id.usercenter_rb).performClick();
        settle();
        ViewGroup items = main.findViewById(R.id.itemviewgroup);
        for (int i = 0; i < items.getChildCount(); i++) {
            Object item = items.getChildAt(i).getTag();
            if (item instanceof UserCenterItem && "myorders".equals(((UserCenterItem) item).getType())) {
                items.getChildAt(i).performClick();
            }
        }
        OrderListActivity list = started(main, OrderListActivity.class);
        settle();
        return list;
    }

    /** The detail of the list's row, opened by a tap. */
    static OrderDetailActivity openDetail(OrderListActivity list, int row) throws Exception {
        // Taps the row on the inner ListView and waits for the started detail to settle.
        list.orderListView.getRefreshableView().performItemClick(null, row, 0);
        OrderDetailActivity detail = started(list, OrderDetailActivity.class);
        settle();
        return detail;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void myOrdersListsTheBackendsOrderAndTheDevicesAndAPullReloadsThem() throws Exception {
        OrderListActivity list = openList();
        ListView rows = list.orderListView.getRefreshableView();
        // The device order comes first and the backend order second. The backend order reads as
        // booked until the brand site confirms it.
        assertEquals(2, list.adapter.getCount());
        assertEquals("如家酒店-王府井店", text(list.adapter.getView(0, null, rows), R.id.hotelName_tv));
        assertEquals("已取消", text(list.adapter.getView(0, null, rows), R.id.orderStats_tv));
        assertEquals(backendOrder.getString("hotelName"), text(list.adapter.getView(1, null, rows), R.id.hotelName_tv));
        assertEquals("已预订", text(list.adapter.getView(1, null, rows), R.id.orderStats_tv));

        pull(list.orderListView);
        // A pull reloads the same two rows rather than appending more.
        assertEquals(2, list.adapter.getCount());
    }

    @Test
    public void aPullThatFindsNoOrdersEmptiesTheList() throws Exception {
        OrderListActivity list = openList();
        // Both sources are emptied before the pull, so the reload finds nothing and the empty view
        // is shown.
        StandInServer.state().orders.clear();
        LocalOrderDatabase.getInstance(list).deleteOrder(LocalOrderDatabase.getInstance(list).getAllOrders().get(0));
        pull(list.orderListView);
        assertEquals(0, list.adapter.getCount());
        assertEquals(View.VISIBLE, list.noOrderView.getVisibility());
    }

    /** A pull down on a list or page that refreshes when pulled: the first move is taken from the rows, the next pulls. */
    static void pull(View view) throws Exception {
        // Down at y 10, then a move to 200 that the rows take, then a move to 400 that pulls.
        // Release at 400 starts the refresh, and settle lets the reload finish.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 10, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
        settle();
    }

    @Test
    public void theFooterLoadsTheNextPageOfFour() throws Exception {
        // Four more uploads make five backend orders, plus the device order. The first page shows
        // four backend orders and the device one, 5 rows in all. The footer fetches the fifth
        // backend order, making 6.
        for (int day = 2; day <= 5; day++) {
            ServiceApi.uploadOrder(order("H201", "H20101", day));
        }
        OrderListActivity list = openList();
        assertEquals(5, list.adapter.getCount());
        list.footView.performClick();
        settle();
        assertEquals(6, list.adapter.getCount());
    }

    @Test
    public void anOrderOpensItsDetailSyncedWithTheBrandSite() throws Exception {
        bookOnBrandSite();
        OrderDetailActivity detail = openDetail(openList(), 1);
        // After the brand site booking, the detail shows confirmed, offers cancelling and shows
        // the room-hold tip.
        assertEquals("已确认", detail.statusText.getText().toString());
        assertEquals("取消订单", detail.actionButton.getText().toString());
        assertEquals("房间保留至入住日18:00", ((TextView) detail.tipContainer.getChildAt(0)).getText().toString());
        assertEquals(backendOrder.getString("hotelName"), text(detail.basicInfoView, R.id.basicinfo_hotel_tv));
        detail.bottomPriceView.performClick();
        // The price view opens a dialog listing one night, since every stay built by order() is
        // one night.
        ListView nights = ShadowDialog.getLatestDialog().findViewById(R.id.price_list);
        assertEquals(1, nights.getCount());
    }

    /** Cancels the backend order from its detail, the confirm dialog's button given. */
    void cancelFromTheDetail(int confirm) throws Exception {
        OrderDetailActivity detail = openDetail(openList(), 1);
        detail.actionButton.performClick();
        // The dialog button to press differs by how the order was booked. Afterwards the server's
        // record must hold status 1, and the detail must offer deletion.
        ShadowDialog.getLatestDialog().findViewById(confirm).performClick();
        settle();
        assertEquals(1, backendOrder.getIntValue("status"));
        assertEquals("已取消", detail.statusText.getText().toString());
        assertEquals("删除订单", detail.actionButton.getText().toString());
    }

    @Test
    public void anOrderIsCancelledOnTheBrandSite() throws Exception {
        bookOnBrandSite();
        // this dialog's "是的" is its negative button
        cancelFromTheDetail(R.id.negtive_btn);
    }

    @Test
    public void anOrderBookedOutsideTheBrandSiteIsCancelledOnTheBackend() throws Exception {
        // bookingType is set on the server's record before the detail loads, so this order is
        // cancelled through the backend and confirmed with the positive button.
        backendOrder.put("bookingType", 1);
        cancelFromTheDetail(R.id.positive_btn);
    }

    @Test
    public void ordersAreDeletedFromTheListAndFromTheDetail() throws Exception {
        // The backend order is cancelled first so the delete is offered. A long press on row 1
        // opens a menu whose item 0 deletes it from the server and the list.
        ServiceApi.cancelOrder(backendOrder.getString("innerId"));
        OrderListActivity list = openList();
        ListView rows = list.orderListView.getRefreshableView();
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 0);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 0, 0);
        settle();
        assertFalse(StandInServer.state().orders.containsValue(backendOrder));
        assertEquals(1, list.adapter.getCount());

        OrderDetailActivity detail = openDetail(list, 0);
        assertEquals("删除订单", detail.actionButton.getText().toString());
        detail.actionButton.performClick();
        // Deleting from the detail removes the device order at once. The list only learns of it
        // through onActivityResult, which is handed the detail's result, and a pull then shows the
        // empty view.
        assertEquals(0, LocalOrderDatabase.getInstance(list).getAllOrders().size());
        list.onActivityResult(1, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(0, list.adapter.getCount());
        pull(list.orderListView);
        assertEquals(View.VISIBLE, list.noOrderView.getVisibility());
    }

    @Test
    public void aCommentWithoutAColourIsShownInTheDefaultColour() throws Exception {
        // The colour is an empty string. The comment row must still show, with its note.
        backendOrder.put("comments", JSONObject.parseObject("{url:'http://127.0.0.1/comment',note:'点评得积分',color:'',star:4}"));
        OrderDetailActivity detail = openDetail(openList(), 1);
        assertEquals(View.VISIBLE, detail.commentView.getVisibility());
        assertEquals("点评得积分", detail.commentRightText.getText().toString());
    }

    @Test
    public void withoutTheBrandsCancelFlowTheDetailOffersTheHotline() throws Exception {
        ServiceApi.uploadOrder(order("H202", "H20201", 2));
        OrderListActivity list = openList();
        int row = 0;
        // The row is found by hid, so the test doesn't depend on where the new order falls in the
        // list.
        while (!"H202".equals(list.adapter.orders.get(row).getHid())) {
            row++;
        }
        OrderDetailActivity detail = openDetail(list, row);
        // With no brand cancel flow, the button opens a dialog asking the user to phone the
        // official hotline instead of cancelling.
        detail.actionButton.performClick();
        assertEquals("请致电官方400取消订单", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_tv)).getText().toString());
    }

    @Test
    public void theDetailCallsTheHotelAndOpensIt() throws Exception {
        OrderDetailActivity detail = openDetail(openList(), 1);
        // The phone text starts a dial intent with the hotel's number. The hotel name opens
        // HotelDetailActivity with a Hotel extra for H201.
        detail.telText.performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + backendOrder.getString("hotelTel"), dial.getDataString());
        detail.hotelNameText.performClick();
        Intent hotel = shadowOf(detail).getNextStartedActivity();
        assertEquals(HotelDetailActivity.class.getName(), hotel.getComponent().getClassName());
        assertEquals("H201", ((Hotel) hotel.getSerializableExtra("hotel")).getHid());
    }
}
