/*
 * Gathers the client's server calls into static methods that share one pattern: the arguments
 * become NameValue pairs, the endpoint path goes through BaseProtocol.buildUrl, and both go to
 * BaseProtocol.of together with the expected result class and, where one is given, a parser.
 * Calling execute on that object returns the typed result to the caller. Some methods pick
 * METHOD.POST or pass extra boolean flags to a wider overload of of. A few read shared state at
 * call time: AppConfig fields and the app's location manager. uploadMessage alone bypasses
 * BaseProtocol; it posts a file through HttpManager and parses the JSON reply with fastjson.
 */
package com.lanviria.hotel.protocol;

import com.alibaba.fastjson.JSON;
import com.lanviria.hotel.data.AppConfig;
import com.lanviria.hotel.http.HttpManager;
import com.lanviria.hotel.location.InnLocation;
import com.lanviria.hotel.model.ActionParam;
import com.lanviria.hotel.model.ActionParamParser;
import com.lanviria.hotel.model.ActionParams;
import com.lanviria.hotel.model.AppStartInfo;
import com.lanviria.hotel.model.BaseModel;
import com.lanviria.hotel.model.CardPwd;
import com.lanviria.hotel.model.ConsumerServiceMsgList;
import com.lanviria.hotel.model.ConsumerServiceMsgModel;
import com.lanviria.hotel.model.FunnelForm;
import com.lanviria.hotel.model.HotelCard;
import com.lanviria.hotel.model.Hotels;
import com.lanviria.hotel.model.MainNotice;
import com.lanviria.hotel.model.Order;
import com.lanviria.hotel.model.OrderVerifyInfo;
import com.lanviria.hotel.model.OrderVerifyInfoParser;
import com.lanviria.hotel.model.UpSmsResult;
import com.lanviria.hotel.model.UploadOrderResult;
import com.lanviria.hotel.model.User;
import com.lanviria.hotel.model.UserAuthResult;
import com.lanviria.hotel.order.OrderHelper;
import com.lanviria.hotel.protocol.BaseProtocol.METHOD;
import com.lanviria.hotel.protocol.model.CardListResult;
import com.lanviria.hotel.protocol.model.CheckVersionBean;
import com.lanviria.hotel.protocol.model.HotelDetailResult;
import com.lanviria.hotel.protocol.model.OrderListResult;
import com.lanviria.hotel.protocol.model.PullListResult;
import com.lanviria.hotel.protocol.model.UserCenterResult;
import com.lanviria.hotel.protocol.model.VerifyPhone;
import com.lanviria.hotel.protocol.parser.HotelCardParser;
import com.lanviria.hotel.protocol.parser.HotelsParser;
import com.lanviria.hotel.protocol.parser.MainNoticeParser;
import com.lanviria.hotel.protocol.parser.OrderDetailParser;
import com.lanviria.hotel.protocol.parser.OrderListParser;
import com.lanviria.hotel.utility.Logger;
import com.lanviria.hotel.view.HotelApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Final and made only of static members, so callers reach every endpoint without creating or
 * holding an instance.
 */
public final class ServiceApi {
    public static final Object placeholder = null;

    /**
     * Coordinates, dates and count are sent as the caller's strings, unchanged. tudemode is always
     * "0", and from is read from AppConfig.appSource on every call, so a later change to that
     * field shows up in the next search.
     */
    public static Hotels searchHotels(String lat, String lnt, String checkIn, String checkOut, String resultCount) {
        return BaseProtocol.of(BaseProtocol.buildUrl("/hotel/v1/speedsearch")
                , Hotels.class, new HotelsParser(), new NameValue("lat", lat), new NameValue("lnt", lnt), new NameValue("checkIn", checkIn), new NameValue("checkOut", checkOut),
                new NameValue("resultCount", resultCount), new NameValue("tudemode", "0"), new NameValue("from", AppConfig.appSource)).execute();
    }

    /**
     * Uses the FunnelFormParser from the model package, not one from protocol.parser, to turn the
     * reply into a FunnelForm.
     */
    public static FunnelForm getScreening(String lat, String lnt, String city) {
        return BaseProtocol.of(BaseProtocol.buildUrl("/hotel/v1/screening")
                , FunnelForm.class, new com.lanviria.hotel.model.FunnelFormParser(), new NameValue("lat", lat), new NameValue("lnt", lnt), new NameValue("city", city)).execute();
    }

    /**
     * The POST overload takes no parser argument, and the result class is String, so the caller
     * gets text back and must interpret it itself; autocomplete and getCityList below work the
     * same way.
     */
    public static String initSearch(String city) {
        return BaseProtocol.of(BaseProtocol.buildUrl("/hotelsearch/v1/initsearch"), METHOD.POST
                , String.class, new NameValue("city", city)).execute();
    }

    public static String autocomplete(String city, String keyword, String uuid) {
        return BaseProtocol.of(BaseProtocol.buildUrl("/hotelsearch/v1/autocomplete"), METHOD.POST
                , String.class, new NameValue("city", city), new NameValue("keyword", keyword),
                new NameValue("uuid", uuid)).execute();
    }

    /**
     * Sends only the versionDate string the caller holds; what the reply holds for a given date is
     * decided by the server.
     */
    public static String getCityList(String versionDate) {
        return BaseProtocol.of(BaseProtocol.buildUrl("/city/list"), METHOD.POST, String.class, new NameValue("versionDate", versionDate)).execute();
    }

    public static String getFavorites() {
        return BaseProtocol.of(BaseProtocol.buildUrl("/userhome/v1/myfavorites"), METHOD.POST, String.class).execute();
    }

    /**
     * The push token is read from AppConfig when the request is built, so calling this before that
     * field is set sends whatever value it holds at that moment.
     */
    public static UserAuthResult authDevice() {
        return BaseProtocol.of(BaseProtocol.buildUrl("/user/v1/authdevice")
                , UserAuthResult.class, null, new NameValue("pushToken", AppConfig.pushToken)).execute();
    }

    /**
     * Adds the device's current position to the detail request when the location manager has one.
     */
    public static HotelDetailResult getHotelDetail(String hid, String checkIn, String checkOut, String type, String op, String fromSource, String detailChangeTime, String roomStatusChangeTime) {
        InnLocation loc = HotelApp.getInstance().locationManager.getLocation();
        String curLat = "";
        String curLnt = "";
        // With no known location both coordinates stay empty strings and are still sent, so the
        // server always gets curLat and curLnt keys.
        if (loc != null) {
            // Concatenating with "" turns the double into its decimal text, e.g. a latitude of
            // 31.25 is sent as "31.25".
            curLat = loc.getLatitude() + "";
            curLnt = loc.getLongitude() + "";
        }
        return BaseProtocol.of(BaseProtocol.buildUrl("/hotel/v1/hoteldetail"), HotelDetailResult.class,
                new com.lanviria.hotel.protocol.model.HotelDetailResultParser(),
                new NameValue("type", type), new NameValue("op", op), new NameValue("fromSource", fromSource),
                new NameValue("hid", hid), new NameValue("curLnt", curLnt), new NameValue("checkIn", checkIn), new NameValue("checkOut", checkOut),
                new NameValue("curLat", curLat), new NameValue("detailChangeTime", detailChangeTime), new NameValue("roomStatusChangeTime", roomStatusChangeTime)).execute();
    }

    /**
     * Every field is read from the Order. roomNum and coupon go through String.valueOf, so a room
     * count of 2 is sent as "2".
     */
    public static OrderVerifyInfo verifyOrder(Order order) {
        return BaseProtocol.of(BaseProtocol.buildUrl("/order/v1/verify"), OrderVerifyInfo.class, new OrderVerifyInfoParser(),
                new NameValue("hid", order.getHid()), new NameValue("roomType", order.getRoomType()), new NameValue("checkIn", order.getCheckIn()),
                new NameValue("checkOut", order.getCheckOut()), new NameValue("userRank", order.getUserRank()),
                new NameValue("roomNum", String.valueOf(order.getRoomNum())), new NameValue("coupon", String.valueOf(order.getCoupon()))).execute();
    }

    /**
     * The server's roomId parameter is filled from order.getRoomType(), and bookingType is turned
     * into text with String.valueOf; the reply is parsed by ActionParamParser.
     */
    public static ActionParam translateOrder(Order order) {
        return BaseProtocol.of(BaseProtocol.buildUrl("/order/v1/translate"), ActionParam.class, new ActionParamParser(),
                new NameValue("hid", order.getHid()), new NameValue("roomId", order.getRoomType()), new NameValue("checkIn", order.getCheckIn()),
                new NameValue("checkOut", order.getCheckOut()), new NameValue("ratePlanId", order.getRatePlanId()),
                new NameValue("bookingType", String.valueOf(order.getBookingType()))).execute();
    }

    public static VerifyPhone verifyPhone(String phone, String validateCode) {
        // Logs a fixed marker only; neither the phone number nor the code is written to the log.
        Logger.debug("PhoneVerify", "0");
        return BaseProtocol.of(BaseProtocol.buildUrl("/user/v1/phoneauth"), VerifyPhone.class, null,
                new NameValue("phone", phone), new NameValue("validateCode", validateCode)).execute();
    }

    /**
     * Passes null for both the parser and the parameters, so the request carries no fields of its
     * own.
     */
    public static String getValidateCode() {
        return BaseProtocol.of(BaseProtocol.buildUrl("/user/v1/validatecode"), String.class, null, null).execute();
    }

    public static UserAuthResult authPhone(String verify, String phone, String name, String idcard) {
        return BaseProtocol.of(BaseProtocol.buildUrl("/user/v1/authphone"), UserAuthResult.class, null,
                new NameValue("verify", verify), new NameValue("phone", phone), new NameValue("name", name), new NameValue("idcard", idcard)).execute();
    }

    public static UserAuthResult authWx(String code) {
        return BaseProtocol.of(BaseProtocol.buildUrl("/user/v1/authwx"), UserAuthResult.class, null,
                new NameValue("code", code)).execute();
    }

    public static UploadOrderResult uploadOrder(Order order) {
        // The request fields come from OrderHelper.buildParams, so what is uploaded is decided
        // there, not in this method. This call uses the POST overload with extra boolean flags.
        return BaseProtocol.of(BaseProtocol.buildUrl("/order/v1/upload"), METHOD.POST, true, UploadOrderResult.class, null,
                OrderHelper.buildParams(order), false).execute();
    }

    public static OrderListResult getOrderList(String sinceId, String pageSize) {
        // Pages through orders: sinceId marks where the page starts and pageSize how many to
        // return, both passed as strings.
        return BaseProtocol.of(BaseProtocol.buildUrl("/order/v1/list"), OrderListResult.class, new OrderListParser(),
                new NameValue("sinceId", sinceId), new NameValue("pageSize", pageSize)).execute();
    }

    public static Order getOrderDetail(String innerId) {
        // Only the innerId is sent; OrderDetailParser builds the full Order from the reply.
        return BaseProtocol.of(BaseProtocol.buildUrl("/order/v1/detail"), Order.class, new OrderDetailParser(), new NameValue("innerId", innerId)).execute();
    }

    public static BaseModel deleteOrder(String innerId) {
        // Delete and cancel below both identify the order by innerId alone and return a plain
        // BaseModel.
        return BaseProtocol.of(BaseProtocol.buildUrl("/order/v1/delete"), BaseModel.class, null, new NameValue("innerId", innerId)).execute();
    }

    public static BaseModel cancelOrder(String innerId) {
        return BaseProtocol.of(BaseProtocol.buildUrl("/order/v1/cancel"), BaseModel.class, null, new NameValue("innerId", innerId)).execute();
    }

    public static UserCenterResult getUserCenter() {
        return BaseProtocol.of(BaseProtocol.buildUrl("/userhome/v1/homeinfo"), UserCenterResult.class, null, null).execute();
    }

    public static CardListResult getBoundCards() {
        return BaseProtocol.of(BaseProtocol.buildUrl("/mmb/v1/boundlist"), CardListResult.class, null, null).execute();
    }

    public static HotelCard bindCard(String brandType, String username, String cardNo, String cardName, String mobile, String userpoint, String name, String idcard, String email) {
        // Nine card and identity fields are sent in the order of the parameters. The null parser
        // means the HotelCard reply is not built by HotelCardParser, unlike getMyCard.
        return BaseProtocol.of(BaseProtocol.buildUrl("/mmb/v1/binding"), HotelCard.class, null,
                new NameValue("brandType", brandType), new NameValue("username", username), new NameValue("cardNo", cardNo),
                new NameValue("cardName", cardName), new NameValue("mobile", mobile), new NameValue("userpoint", userpoint),
                new NameValue("name", name), new NameValue("idcard", idcard), new NameValue("email", email)
        ).execute();
    }

    public static HotelCard getMyCard(String brandType) {
        // Reads the same HotelCard type as bindCard but passes HotelCardParser, so both paths must
        // stay in step if the card fields change.
        return BaseProtocol.of(BaseProtocol.buildUrl("/mmb/v1/mycard"), HotelCard.class
                , new HotelCardParser(), new NameValue("brandType", brandType)).execute();
    }

    public static BaseModel unbindCard(String brandType, String loginName) {
        return BaseProtocol.of(BaseProtocol.buildUrl("/mmb/v1/unbinding"), BaseModel.class, null,
                new NameValue("brandType", brandType), new NameValue("loginName", loginName)
        ).execute();
    }

    public static String getUserAbout() {
        return BaseProtocol.of(BaseProtocol.buildUrl("/userhome/v1/userabout"), String.class, null, null).execute();
    }

    public static ConsumerServiceMsgList getNewMessages(String timeline) {
        return BaseProtocol.of(BaseProtocol.buildUrl("/usermsg/v1/getNewMessages"), ConsumerServiceMsgList.class, null,
                new NameValue("timeline", timeline)).execute();
    }

    public static BaseModel updateMessages(String msgIds, int opType) {
        // The keys are lower case (msgids, optype), unlike the parameter names. The int opType
        // goes to NameValue directly, without String.valueOf.
        return BaseProtocol.of(BaseProtocol.buildUrl("/usermsg/v1/updateMessages"), BaseModel.class, null
                , new NameValue("msgids", msgIds), new NameValue("optype", opType)).execute();
    }

    /**
     * Builds the message upload by hand instead of going through BaseProtocol. The list is sized
     * for four entries, but only three text fields are added; the file goes separately.
     */
    public static ConsumerServiceMsgModel uploadMessage(String msgGuid, String msgType, String text, String filePath) throws IOException {
        ArrayList<NameValue> nv = new ArrayList<NameValue>(4);
        nv.add(new NameValue("msgguid", msgGuid));
        nv.add(new NameValue("msgtype", msgType));
        nv.add(new NameValue("text", text));
        // Posts the text fields with the file at filePath under the field name "image", reads the
        // reply as a string and maps it to ConsumerServiceMsgModel with fastjson. An IOException
        // from the upload is not caught and goes to the caller.
        return JSON.parseObject(HttpManager.getInstance().postFile(BaseProtocol.buildUrl("/usermsg/v1/uploadMessage"), nv, "image", filePath, "").readString(),
                ConsumerServiceMsgModel.class);
    }

    /**
     * 完善用户信息,提交姓名和身份证号
     *
     * @param name   姓名
     * @param idcard 身份证号
     * @return 更新结果
     */
    public static BaseModel updateSetting(String name, String idcard) {
        // Sent with METHOD.POST and no parser argument; the reply is read as a plain BaseModel.
        return BaseProtocol.of(BaseProtocol.buildUrl("/user/v1/setting"), METHOD.POST, BaseModel.class
                , new NameValue("name", name), new NameValue("idcard", idcard)).execute();
    }

    public static BaseModel logout() {
        // Passes null as the only argument after the result class, so the request carries no
        // fields.
        return BaseProtocol.of(BaseProtocol.buildUrl("/user/v1/logout"), METHOD.POST, BaseModel.class, null).execute();
    }

    public static BaseModel cancelFavorite(String hid) {
        // cancelFavorite uses the POST overload, while addFavorite below uses the overload with a
        // parser argument and names no method, so the two requests are built through different
        // paths.
        return BaseProtocol.of(BaseProtocol.buildUrl("/hotel/v1/cancelfavorite"), METHOD.POST, BaseModel.class, new NameValue("hid", hid)).execute();
    }

    public static BaseModel addFavorite(String hid) {
        return BaseProtocol.of(BaseProtocol.buildUrl("/hotel/v1/addfavorite"), BaseModel.class, null, new NameValue("hid", hid)).execute();
    }

    /**
     * 上报webview操作结果
     */
    public static BaseModel reportWebAction(String loginname, String channelId, String action, String function, String runidx, String cfgVersion, String result, String nettype, String data, String updata, String errmsg) {
        // Uses the overload with two boolean flags. The camel-case parameters channelId and
        // cfgVersion go out under the snake-case keys channel_id and cfg_version; the other keys
        // match their parameter names.
        return BaseProtocol.of(BaseProtocol.buildUrl("/webcfg/v1/webreport"), METHOD.POST, true, true, BaseModel.class, null
                , new NameValue("loginname", loginname), new NameValue("channel_id", channelId),
                new NameValue("action", action), new NameValue("function", function),
                new NameValue("runidx", runidx), new NameValue("cfg_version", cfgVersion),
                new NameValue("result", result), new NameValue("nettype", nettype),
                new NameValue("data", data), new NameValue("updata", updata), new NameValue("errmsg", errmsg)
        ).execute();
    }

    public static UpSmsResult sendSms(String mobile) {
        // Sends only the mobile number; the reply is mapped to UpSmsResult with no custom parser.
        return BaseProtocol.of(BaseProtocol.buildUrl("/assist/sm/upsmsto"), UpSmsResult.class, null, new NameValue("mobile", mobile)).execute();
    }

    public static CardPwd queryCardPassword(String brandType) {
        return BaseProtocol.of(BaseProtocol.buildUrl("/webcfg/v1/querypasswd"),
                CardPwd.class, null, new NameValue("brandType", brandType)).execute();
    }

    /**
     * Returns the reply as a String for the given city and stype, the same way initSearch does.
     */
    public static String getBizInfo(String city, String stype) {
        return BaseProtocol.of(BaseProtocol.buildUrl("/hotelsearch/v1/biz"), String.class, null,
                new NameValue("city", city), new NameValue("stype", stype)).execute();
    }

    public static CheckVersionBean checkVersion() {
        // POST with a null after the result class, so no fields are sent; the reply is mapped to
        // CheckVersionBean.
        return BaseProtocol.of(BaseProtocol.buildUrl("/system/v1/checkversion"), METHOD.POST, CheckVersionBean.class, null).execute();
    }

    /**
     * [获取用户信息]<br/>
     */
    public static User getUser() {
        // Uses the shortest form of of, with only the result class and null. getPullList, unbindWx
        // and getStartInfo below are built the same way and send no fields.
        return BaseProtocol.of(BaseProtocol.buildUrl("/user/v1/show"), User.class, null).execute();
    }

    public static PullListResult getPullList() {
        return BaseProtocol.of(BaseProtocol.buildUrl("/system/v1/getpulllist"), PullListResult.class, null).execute();
    }

    /**
     * 解除微信绑定
     */
    public static UserAuthResult unbindWx() {
        return BaseProtocol.of(BaseProtocol.buildUrl("/user/v1/unbindingwx"), UserAuthResult.class, null).execute();
    }

    /**
     * 打开应用
     */
    public static AppStartInfo getStartInfo() {
        return BaseProtocol.of(BaseProtocol.buildUrl("/system/v1/iamcoming"), AppStartInfo.class, null).execute();
    }

    /**
     * 客户端抓取
     */
    public static ActionParams clientGrab(String hid, String checkIn, String checkOut) {
        // Sends the hotel id and stay dates and reads the reply as ActionParams, a set of results
        // where translateOrder reads a single ActionParam.
        return BaseProtocol.of(BaseProtocol.buildUrl("/hotel/v1/clientgrab"), ActionParams.class, null, new NameValue("hid", hid)
                , new NameValue("checkIn", checkIn), new NameValue("checkOut", checkOut)).execute();
    }

    /**
     * 获取主页信息
     */
    public static MainNotice getHomepage(double lat, double lnt) {
        // The coordinates go to NameValue as doubles, not as text, and MainNoticeParser builds the
        // MainNotice from the reply.
        return BaseProtocol.of(BaseProtocol.buildUrl("/home/v1/homepage"), MainNotice.class
                , new MainNoticeParser(), new NameValue("lat", lat), new NameValue("lnt", lnt)).execute();
    }

    /**
     * 提交搜索反馈
     */
    public static String submitFeedback(String curcity, String city, String source, String keyword, ArrayList<String> keywordList, HashMap<String, String> result, String index, String uuid) {
        // Uses the POST overload with two boolean flags. keywordList and result go to NameValue as
        // a list and a map rather than as strings, so how they are encoded is decided by NameValue
        // and BaseProtocol.
        return BaseProtocol.of(BaseProtocol.buildUrl("/hotelsearch/v1/feedback"), METHOD.POST, true, true, String.class, null, new NameValue("curcity", curcity)
                , new NameValue("city", city), new NameValue("source", source), new NameValue("keyword", keyword), new NameValue("keywordlist", keywordList)
                , new NameValue("result", result), new NameValue("index", index), new NameValue("uuid", uuid)).execute();
    }
}
