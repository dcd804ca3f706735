package com.lanviria.hotel.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.model.HotelCard;
import com.lanviria.hotel.model.Hotels;
import com.lanviria.hotel.model.Order;
import com.lanviria.hotel.model.SearchAdBean;
import com.lanviria.hotel.protocol.model.AuthPicUrl;
import com.lanviria.hotel.protocol.model.FavoriteBean;
import com.lanviria.hotel.protocol.model.HotelDetailResult;
import com.lanviria.hotel.protocol.model.OrderListResult;
import com.lanviria.hotel.protocol.parser.CityParser;
import com.lanviria.stub.backend.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;

/** Each group of backend endpoints answers the app's own request code (ServiceApi, BaseProtocol, HttpManager). */
@RunWith(RobolectricTestRunner.class)
public class ServiceApiTest {
    static final String IN = LocalDate.now().plusDays(1).toString(), OUT = LocalDate.now().plusDays(3).toString();

    @Before
    public void start() throws Exception {
        AppConfig.baseUrl = "http://127.0.0.1:" + StandInServer.start(0);
        // An empty token means each test begins signed out. addFavorite depends on this: it must
        // fail before signIn.
        AppConfig.setToken("");
    }

    @After
    public void stop() {
        StandInServer.stop();
        AppConfig.setToken("");
    }

    static void signIn(String phone) {
        // "0" means no picture code is needed. That is expected for a number's first request;
        // usersSignIn shows the third request answering "1".
        assertEquals("0", ServiceApi.verifyPhone(phone, null).validateCode);
        AppConfig.setToken(ServiceApi.authPhone(StandInServer.state().smsCodes.get(phone), phone, null, null).getToken());
    }

    @Test
    public void hotelsAreFoundNearAPlaceAndShownWithRoomsAndFavourites() {
        Hotels hotels = ServiceApi.searchHotels("39.9087", "116.3975", IN, OUT, "2");
        assertEquals(2, hotels.getHotels().size());
        assertEquals("H102", hotels.getHotels().get(0).getHid());
        assertEquals(2, ServiceApi.getScreening("39.9", "116.4", "北京").getContitions().size());
        HotelDetailResult detail = ServiceApi.getHotelDetail("H102", IN, OUT, "2", "f", "1", null, null);
        assertEquals(3, detail.getRoomGroup().getHdRooms().size());
        assertEquals(0, ServiceApi.clientGrab("H102", IN, OUT).getGrab().size());
        // A stat of 1 means success throughout these tests. While signed out the favourite is
        // refused.
        assertNotEquals(1, ServiceApi.addFavorite("H102").getStat());
        signIn("13800000001");
        assertEquals(1, ServiceApi.addFavorite("H102").getStat());
        // getFavorites returns raw JSON text, so fastjson maps it onto FavoriteBean here.
        FavoriteBean favourites = JSON.parseObject(ServiceApi.getFavorites(), FavoriteBean.class);
        assertEquals("H102", favourites.result.get(0).hotels.get(0).hid);
        // A second detail request made after the favourite was added must report isFavorite as 1.
        assertEquals(1, ServiceApi.getHotelDetail("H102", IN, OUT, "1", "f", "1", null, null).getDetail().getIsFavorite());
        assertEquals(1, ServiceApi.cancelFavorite("H102").getStat());
    }

    @Test
    public void destinationsComeFromTheCityTable() throws Exception {
        assertEquals(5, new CityParser().parse(new JSONObject(ServiceApi.getCityList(""))).size());
        assertTrue(ServiceApi.initSearch("上海").contains("陆家嘴"));
        SearchAdBean found = JSON.parseObject(ServiceApi.autocomplete("上海", "外滩", "1"), SearchAdBean.class);
        assertEquals("外滩", found.result.get(0).sitename);
        assertTrue(ServiceApi.getBizInfo("杭州", "viewp").contains("西湖"));
        assertEquals(2, ServiceApi.getHomepage(30.27, 120.15).hpPics.size());
        // The feedback reply is JSON text, read for its stat field with getIntValue.
        assertEquals(1, JSON.parseObject(ServiceApi.submitFeedback("上海", "上海", "map", "外滩", new ArrayList<String>(),
                new HashMap<String, String>(), "0", "1")).getIntValue("stat"));
    }

    @Test
    public void usersSignInByCodeCaptchaOrWeChatAndSignOut() {
        String phone = "13800000002";
        ServiceApi.verifyPhone(phone, null);
        ServiceApi.verifyPhone(phone, null);
        // The first two requests for a number pass. The third asks for a picture code, shown by
        // validateCode "1".
        assertEquals("1", ServiceApi.verifyPhone(phone, null).validateCode);
        AuthPicUrl pic = JSON.parseObject(ServiceApi.getValidateCode(), AuthPicUrl.class);
        String captcha = pic.result.codeUrl.replaceAll(".*/|\\.png", "");
        assertEquals("0", ServiceApi.verifyPhone(phone, captcha).validateCode);
        // A wrong SMS code gives no successful stat, so nothing is signed in before the real code
        // below.
        assertNotEquals(1, ServiceApi.authPhone("000000", phone, null, null).getStat());
        AppConfig.setToken(ServiceApi.authPhone(StandInServer.state().smsCodes.get(phone), phone, null, null).getToken());
        assertEquals(1, ServiceApi.updateSetting("李四", "110101199001011234").getStat());
        assertEquals("李四", ServiceApi.getUser().getName());
        assertEquals(1, ServiceApi.authWx("wx-device-1").getStat());
        // With phone and WeChat both bound the user reports 3. After unbindWx it drops back to 1,
        // the phone-only value.
        assertEquals(3, ServiceApi.getUser().getBindingPhoneAndWx());
        assertEquals(1, ServiceApi.unbindWx().getStat());
        assertEquals(1, ServiceApi.getUser().getBindingPhoneAndWx());
        assertEquals("success", ServiceApi.logout().getMsg());
        // After logout the same token no longer fetches the user.
        assertNotEquals(1, ServiceApi.getUser().getStat());
        // The text that sendSms returns keeps a {{vcode}} placeholder.
        assertTrue(ServiceApi.sendSms(phone).getContent().contains("{{vcode}}"));
        // After sendSms the code "4321" signs the same phone in, as getUser's phone confirms.
        AppConfig.setToken(ServiceApi.authPhone("4321", phone, null, null).getToken());
        assertEquals(phone, ServiceApi.getUser().getPhone());
        AppConfig.setToken("");
        // Device authorisation succeeds with no token at all.
        assertEquals(1, ServiceApi.authDevice().getStat());
    }

    @Test
    public void ordersAreTranslatedVerifiedUploadedListedAndDeleted() {
        signIn("13800000003");
        Order order = new Order();
        order.setHid("H301");
        order.setRoomType("H30103");
        order.setCheckIn(IN);
        order.setCheckOut(OUT);
        order.setRoomNum(2);
        assertNotEquals(1, ServiceApi.verifyOrder(order).getStat());
        order.setRoomType("H30101");
        assertEquals("verify_order", ServiceApi.translateOrder(order).getAction());
        assertEquals(1, ServiceApi.verifyOrder(order).getStat());
        // The same order uploads three times and the fourth upload is refused, so a limit of three
        // orders is enforced here.
        for (int i = 0; i < 3; i++) {
            assertEquals(1, ServiceApi.uploadOrder(order).getStat());
        }
        assertNotEquals(1, ServiceApi.uploadOrder(order).getStat());
        // Pages run from sinceId "0" with two orders per page. Three orders give a first page of
        // two; the second page carries sinceId "0", which marks the end.
        OrderListResult page = ServiceApi.getOrderList("0", "2");
        assertEquals(2, page.getOrders().size());
        page = ServiceApi.getOrderList(page.getSinceId(), "2");
        assertEquals("0", page.getSinceId());
        Order first = ServiceApi.getOrderDetail(page.getOrders().get(0).getOrderId());
        assertEquals("H301", first.getHid());
        // Deleting is refused while the order keeps the status it was uploaded with. After status
        // 2 is set and uploaded, the delete succeeds.
        assertNotEquals(1, ServiceApi.deleteOrder(first.getOrderId()).getStat());
        first.setStatus(2);
        ServiceApi.uploadOrder(first);
        assertEquals(1, ServiceApi.deleteOrder(first.getOrderId()).getStat());
        // Three orders minus the deleted one leave two, even when a page of four is asked for.
        assertEquals(2, ServiceApi.getOrderList("0", "4").getOrders().size());
    }

    @Test
    public void memberCardsAreBoundShownAndUnbound() {
        signIn("13800000004");
        // Four brands are offered for binding before any card is bound.
        assertEquals(4, ServiceApi.getBoundCards().getCanbinding().size());
        HotelCard card = ServiceApi.bindCard("2", "m2", "C2", "金卡", "13800000004", "1500", null, null, null);
        assertTrue(card.isBind());
        // The points passed to bindCard come back from getMyCard for the same brand id.
        assertEquals("1500", ServiceApi.getMyCard("2").getPoint());
        assertEquals(1, ServiceApi.getBoundCards().getBinding().size());
        assertEquals(1, ServiceApi.queryCardPassword("2").getStat());
        assertEquals(1, ServiceApi.unbindCard("2", "m2").getStat());
        assertEquals(0, ServiceApi.getBoundCards().getBinding().size());
    }

    @Test
    public void messagesAndSystemInfoAnswer() throws Exception {
        signIn("13800000005");
        // The uploaded message is echoed back with its text.
        assertEquals("你好", ServiceApi.uploadMessage("g1", "1", "你好", null).text);
        // Two messages are returned: the user's own and one reply.
        assertEquals(2, ServiceApi.getNewMessages("").msgs.size());
        // Entry 2 of the pull list counts the one unread reply. Marking it with updateMessages
        // drops the count to 0.
        assertEquals(1, ServiceApi.getPullList().getPulls().get(2).getCount());
        String reply = ServiceApi.getNewMessages("").msgs.get(1).msgid;
        assertEquals(1, ServiceApi.updateMessages(reply, 1).getStat());
        assertEquals(0, ServiceApi.getPullList().getPulls().get(2).getCount());
        assertEquals("0", ServiceApi.checkVersion().force);
        assertEquals(6, ServiceApi.getUserCenter().getItems().size());
        assertTrue(ServiceApi.getUserAbout().contains("share"));
        assertEquals(1, ServiceApi.getStartInfo().getStat());
        assertEquals(1, ServiceApi.reportWebAction("u", "1", "login", "f", "0", "1.0", "1", "wifi", "", "", "").getStat());
    }
}
