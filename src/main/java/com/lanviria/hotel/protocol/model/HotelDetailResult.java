/*
 * Property-mapped bean for the hotel detail response, filled by HotelDetailResultParser. JSON keys
 * must match the property names, and the nested classes give the shape: detail maps to HotelInfo
 * with share and hotelImg, roomGroup to RoomGroup with its hdRooms list of Room, each Room to a
 * RoomBooking (with RoomPrice and its MemberPrice list) plus a RoomDescription, and grab to a list
 * of ActionParam. The nested classes are static, so the mapper can create them without an outer
 * instance. When a key is absent, numeric fields default to 0 and object fields to null.
 */
package com.lanviria.hotel.protocol.model;

import com.lanviria.hotel.model.ActionParam;
import com.lanviria.hotel.model.BaseModel;
import com.lanviria.hotel.model.InnModel;
import com.lanviria.hotel.model.KeyValueModel;

import java.util.ArrayList;

/**
 * 酒店详情(/hotel/v1/hoteldetail): type 1 = 酒店信息, type 2 = 房型; grab = 需要客户端抓取的动作
 */
public class HotelDetailResult extends BaseModel {
    /**
     * Null when the response has no detail key; every caller must check it, and must check
     * roomGroup and grab the same way.
     */
    private HotelInfo detail;
    private RoomGroup roomGroup;
    /**
     * Actions in the order the server sent them; the getter returns the stored list, not a copy.
     */
    private ArrayList<ActionParam> grab;

    public HotelInfo getDetail() {
        return detail;
    }

    public void setDetail(HotelInfo detail) {
        this.detail = detail;
    }

    public RoomGroup getRoomGroup() {
        return roomGroup;
    }

    public void setRoomGroup(RoomGroup roomGroup) {
        this.roomGroup = roomGroup;
    }

    public ArrayList<ActionParam> getGrab() {
        return grab;
    }

    public void setGrab(ArrayList<ActionParam> grab) {
        this.grab = grab;
    }

    /**
     * Hotel fields under detail. The property names are the JSON keys, so renaming lnt or hid here
     * silently stops that value from being filled.
     */
    public static class HotelInfo implements InnModel {
        private String hid;
        private String fullName;
        private String shortName;
        /**
         * The coordinates are doubles, so a missing key leaves 0.0, which can't be told apart from
         * a real zero; the key for the second one is lnt.
         */
        private double lat;
        private double lnt;
        private String address;
        private String region;
        private String group;
        private String hotelGroupName;
        private String phone;
        private String service;
        private String commentDetail;
        /**
         * An int, so an absent key reads as 0, just like a sent 0.
         */
        private int isFavorite;
        /**
         * Kept as the raw string sent; this bean parses no dates, so comparing two values means
         * comparing their text.
         */
        private String detailChangeTime;
        /**
         * Null when the response has no share object; the share texts live there, not on
         * HotelInfo.
         */
        private HotelShare share;
        /**
         * Wraps the image list one level deep, so images are read as getHotelImg().getHotelImgs(),
         * and either step may be null.
         */
        private HotelImg hotelImg;

        public String getHid() {
            return hid;
        }

        public void setHid(String hid) {
            this.hid = hid;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLnt() {
            return lnt;
        }

        public void setLnt(double lnt) {
            this.lnt = lnt;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public String getHotelGroupName() {
            return hotelGroupName;
        }

        public void setHotelGroupName(String hotelGroupName) {
            this.hotelGroupName = hotelGroupName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getService() {
            return service;
        }

        public void setService(String service) {
            this.service = service;
        }

        public String getCommentDetail() {
            return commentDetail;
        }

        public void setCommentDetail(String commentDetail) {
            this.commentDetail = commentDetail;
        }

        public int getIsFavorite() {
            return isFavorite;
        }

        public void setIsFavorite(int isFavorite) {
            this.isFavorite = isFavorite;
        }

        public String getDetailChangeTime() {
            return detailChangeTime;
        }

        public void setDetailChangeTime(String detailChangeTime) {
            this.detailChangeTime = detailChangeTime;
        }

        public HotelShare getShare() {
            return share;
        }

        public void setShare(HotelShare share) {
            this.share = share;
        }

        public HotelImg getHotelImg() {
            return hotelImg;
        }

        public void setHotelImg(HotelImg hotelImg) {
            this.hotelImg = hotelImg;
        }
    }

    /**
     * dataStatus 2 = 房态需要刷新
     */
    public static class RoomGroup implements InnModel {
        /**
         * Both status and dataStatus are ints that read 0 when absent; the dataStatus value with a
         * meaning is given in the class comment, and other values are stored untouched.
         */
        private int status;
        private int dataStatus;
        /**
         * The stay dates are strings with no parsing, so their format is whatever the response
         * uses.
         */
        private String checkIn;
        private String checkOut;
        /**
         * Kept as raw text, like detailChangeTime in HotelInfo.
         */
        private String roomStatusChangeTime;
        /**
         * Rooms in the order the response lists them; null, not empty, when hdRooms is absent, and
         * the getter hands out the stored list.
         */
        private ArrayList<Room> hdRooms;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getDataStatus() {
            return dataStatus;
        }

        public void setDataStatus(int dataStatus) {
            this.dataStatus = dataStatus;
        }

        public String getCheckIn() {
            return checkIn;
        }

        public void setCheckIn(String checkIn) {
            this.checkIn = checkIn;
        }

        public String getCheckOut() {
            return checkOut;
        }

        public void setCheckOut(String checkOut) {
            this.checkOut = checkOut;
        }

        public String getRoomStatusChangeTime() {
            return roomStatusChangeTime;
        }

        public void setRoomStatusChangeTime(String roomStatusChangeTime) {
            this.roomStatusChangeTime = roomStatusChangeTime;
        }

        public ArrayList<Room> getHdRooms() {
            return hdRooms;
        }

        public void setHdRooms(ArrayList<Room> hdRooms) {
            this.hdRooms = hdRooms;
        }
    }

    /**
     * Exists only to hold the image list under hotelImg, matching the nesting of the JSON.
     */
    public static class HotelImg implements InnModel {
        private ArrayList<HotelImgItem> hotelImgs;

        public ArrayList<HotelImgItem> getHotelImgs() {
            return hotelImgs;
        }

        public void setHotelImgs(ArrayList<HotelImgItem> hotelImgs) {
            this.hotelImgs = hotelImgs;
        }
    }

    /**
     * One image entry; clipHeight is an int, so 0 when absent, while url and name stay null when
     * absent.
     */
    public static class HotelImgItem implements InnModel {
        private String url;
        private String name;
        private int clipHeight;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getClipHeight() {
            return clipHeight;
        }

        public void setClipHeight(int clipHeight) {
            this.clipHeight = clipHeight;
        }
    }

    /**
     * Share texts as sent; the three weixin values come from separate keys (weixin, weixintitle,
     * weixinurl), and each may be null on its own.
     */
    public static class HotelShare implements InnModel {
        private String weiboMessage;
        private String weixin;
        private String weixintitle;
        private String weixinurl;

        public String getWeiboMessage() {
            return weiboMessage;
        }

        public void setWeiboMessage(String weiboMessage) {
            this.weiboMessage = weiboMessage;
        }

        public String getWeixin() {
            return weixin;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        public String getWeixintitle() {
            return weixintitle;
        }

        public void setWeixintitle(String weixintitle) {
            this.weixintitle = weixintitle;
        }

        public String getWeixinurl() {
            return weixinurl;
        }

        public void setWeixinurl(String weixinurl) {
            this.weixinurl = weixinurl;
        }
    }

    /**
     * One entry of hdRooms; booking carries the ids, status, phone list and price, description
     * carries the texts, and each is null when its key is absent.
     */
    public static class Room implements InnModel {
        private String roomName;
        private String roomImg;
        private RoomBooking booking;
        private RoomDescription description;

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getRoomImg() {
            return roomImg;
        }

        public void setRoomImg(String roomImg) {
            this.roomImg = roomImg;
        }

        public RoomBooking getBooking() {
            return booking;
        }

        public void setBooking(RoomBooking booking) {
            this.booking = booking;
        }

        public RoomDescription getDescription() {
            return description;
        }

        public void setDescription(RoomDescription description) {
            this.description = description;
        }
    }

    /**
     * roomTips is a single string; roomDescriptions is a list of KeyValueModel pairs kept in
     * response order.
     */
    public static class RoomDescription implements InnModel {
        private String roomTips;
        private ArrayList<KeyValueModel> roomDescriptions;

        public String getRoomTips() {
            return roomTips;
        }

        public void setRoomTips(String roomTips) {
            this.roomTips = roomTips;
        }

        public ArrayList<KeyValueModel> getRoomDescriptions() {
            return roomDescriptions;
        }

        public void setRoomDescriptions(ArrayList<KeyValueModel> roomDescriptions) {
            this.roomDescriptions = roomDescriptions;
        }
    }

    /**
     * status 1 = 可订, 2 = 电话预订(tels)
     */
    public static class RoomBooking implements InnModel {
        /**
         * status and bookingType are ints, 0 when absent; the status values with a meaning are in
         * the class comment, and none are given here for bookingType.
         */
        private int status;
        private int bookingType;
        /**
         * Kept as strings exactly as sent, not as numbers, so leading zeros or letters survive.
         */
        private String roomId;
        private String ratePlanId;
        /**
         * Phone entries as KeyValueModel pairs in response order; null when the key is absent.
         */
        private ArrayList<KeyValueModel> tels;
        private RoomPrice roomPrice;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getBookingType() {
            return bookingType;
        }

        public void setBookingType(int bookingType) {
            this.bookingType = bookingType;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getRatePlanId() {
            return ratePlanId;
        }

        public void setRatePlanId(String ratePlanId) {
            this.ratePlanId = ratePlanId;
        }

        public ArrayList<KeyValueModel> getTels() {
            return tels;
        }

        public void setTels(ArrayList<KeyValueModel> tels) {
            this.tels = tels;
        }

        public RoomPrice getRoomPrice() {
            return roomPrice;
        }

        public void setRoomPrice(RoomPrice roomPrice) {
            this.roomPrice = roomPrice;
        }
    }

    /**
     * All amounts are strings, so they keep the server's formatting and need parsing before any
     * arithmetic. symbol is stored apart from them, so showing an amount means joining symbol and
     * amount text.
     */
    public static class RoomPrice implements InnModel {
        private String symbol;
        private String priceMarket;
        /**
         * member and price form one pair, shaped like a single MemberPrice, while memberPrices
         * holds further pairs of the same shape.
         */
        private String member;
        private String price;
        private ArrayList<MemberPrice> memberPrices;

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getPriceMarket() {
            return priceMarket;
        }

        public void setPriceMarket(String priceMarket) {
            this.priceMarket = priceMarket;
        }

        public String getMember() {
            return member;
        }

        public void setMember(String member) {
            this.member = member;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public ArrayList<MemberPrice> getMemberPrices() {
            return memberPrices;
        }

        public void setMemberPrices(ArrayList<MemberPrice> memberPrices) {
            this.memberPrices = memberPrices;
        }
    }

    /**
     * One member and price pair, both strings kept as sent.
     */
    public static class MemberPrice implements InnModel {
        private String member;
        private String price;

        public String getMember() {
            return member;
        }

        public void setMember(String member) {
            this.member = member;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
