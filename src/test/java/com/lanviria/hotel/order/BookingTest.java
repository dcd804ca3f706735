package com.lanviria.hotel.order;

import static com.lanviria.hotel.view.HotelDetailTest.openFromResults;
import static com.lanviria.hotel.view.HotelDetailTest.started;
import static com.lanviria.hotel.view.HotelSearchTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.model.Order;
import com.lanviria.hotel.model.OrderFormItem;
import com.lanviria.hotel.view.HotelApp;
import com.lanviria.hotel.view.HotelDetailActivity;
import com.lanviria.hotel.view.R;
import com.lanviria.hotel.view.WebViewActivity;
import com.lanviria.hotel.webhacker.TaskConfigManager;
import com.lanviria.hotel.webhacker.WebSession;
import com.lanviria.hotel.webhacker.fetcher.ContentFetcher;
import com.lanviria.hotel.widget.HuoliInputItem;
import com.lanviria.stub.backend.BrandSite;
import com.lanviria.stub.backend.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** A room booked on the brand site from the hotel detail, a form refused, and the booked order paid. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    @Before
    public void start() throws Exception {
        AppConfig.baseUrl = "http://127.0.0.1:" + StandInServer.start(0);
        BrandSite.install();
        // the process-wide instances of an earlier test hold that test's application
        TaskConfigManager.instance = null;
        java.lang.reflect.Field sessions = WebSession.class.getDeclaredField("sessions");
        sessions.setAccessible(true);
        sessions.set(null, null);
        ContentFetcher.reset(HotelApp.getInstance());
    }

    @After
    public void stop() {
        StandInServer.stop();
    }

    /** The confirm screen of the detail's first room, reached through the brand member's login. */
    static OrderConfirmActivity confirm() throws Exception {
        HotelDetailActivity detail = openFromResults();
        WebSession.getInstance(detail, 1).saveValue("username", "13800000000");
        WebSession.getInstance(detail, 1).saveValue("passwd", "123456");
        ListView rooms = (ListView) detail.findViewById(R.id.roomlistview);
        rooms.getAdapter().getView(0, null, rooms).findViewById(R.id.book_btn).performClick();
        waitFor(5);
        return started(detail, OrderConfirmActivity.class);
    }

    static void fill(OrderConfirmActivity confirm, String name, String phone) {
        for (OrderFormItem item : confirm.editItems) {
            HuoliInputItem row = (HuoliInputItem) confirm.orderInfoForm.findViewWithTag(item);
            row.setValue("customerName".equals(item.getId()) ? name : phone);
        }
    }

    static OrderSuccessActivity book() throws Exception {
        OrderConfirmActivity confirm = confirm();
        fill(confirm, "张三", "13912345678");
        confirm.nextButton.performClick();
        waitFor(6);
        return started(confirm, OrderSuccessActivity.class);
    }

    @Test
    public void aRoomIsBookedOnTheBrandSiteUploadedAndTheSuccessScreenOpensTheOrder() throws Exception {
        OrderSuccessActivity success = book();
        Order order = success.order;
        assertTrue(order.getOutOid().length() > 0);
        assertEquals(order.getOutOid(), order.getWebOrderInfo().get("order_id"));
        assertEquals(1, StandInServer.state().orders.size());
        assertEquals(order.getHotelName(),
                ((android.widget.TextView) success.basicInfoView.findViewById(R.id.basicinfo_hotel_tv)).getText().toString());
        success.nextButton.performClick();
        Intent detail = shadowOf(success).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(order.getOrderId(), detail.getStringExtra("oid"));
    }

    @Test
    public void aFormWithoutAGuestNameOrWithAShortPhoneIsRefused() throws Exception {
        OrderConfirmActivity confirm = confirm();
        fill(confirm, "", "13912345678");
        confirm.nextButton.performClick();
        assertEquals("请填写完整入住人姓名~", ShadowToast.getTextOfLatestToast());
        fill(confirm, "张三", "139123");
        confirm.nextButton.performClick();
        assertEquals("请填写正确的联系电话~", ShadowToast.getTextOfLatestToast());
        waitFor(1);
        assertNull(shadowOf(confirm).getNextStartedActivity());
        assertEquals(0, StandInServer.state().orders.size());
    }

    @Test
    public void theBookedOrderIsPaidOnThePayPage() throws Exception {
        Order order = book().order;
        HashMap<String, Object> payParam = new HashMap<String, Object>();
        payParam.put("pay_type", "2");
        payParam.put("pay_first", "0");
        payParam.put("pay_total_price", order.getTotalPrice());
        Intent intent = new Intent(HotelApp.getInstance(), OrderPayActivity.class)
                .putExtra("order", order).putExtra("payParam", payParam);
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
        pay.payAllTv.performClick();
        java.lang.reflect.Field list = com.lanviria.hotel.widget.CustomAlertDialog.class.getDeclaredField("listView");
        list.setAccessible(true);
        ListView methods = (ListView) list.get(ShadowDialog.getLatestDialog());
        assertEquals(1, methods.getCount());
        methods.performItemClick(null, 0, 0);
        waitFor(3);
        Intent page = shadowOf(pay).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains(AppConfig.payPageUrl + "?toAliPay&content="));
        assertTrue(pay.payPending);
    }
}
