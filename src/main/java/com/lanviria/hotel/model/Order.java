/*
 * Holds one booking, both as filled in on the device before it is sent and as read back from the
 * order detail call, as plain bean properties. Lists, maps and nested objects are stored and
 * returned by reference, except the form groups, which the setter copies. webOrderInfo starts as
 * an empty map, so CreateOrderStateListener can put the brand site's order number into it and
 * getCreateTime can fall back to it without a null check. clone returns an Order through
 * super.clone and turns any CloneNotSupportedException into an unchecked exception.
 */
package com.lanviria.hotel.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单: 预订时本地填写, 订单详情(/order/v1/detail)由服务器返回; bookingType 0 = 走酒店官网; status 0/5 = 可操作
 */
public class Order extends BaseModel {
    /**
     * Backend id of the order; DeleteOrderTask sends exactly this value to delete it.
     */
    private String orderId;
    /**
     * Order number on the brand site, separate from orderId. CreateOrderStateListener sets it and
     * also writes it into webOrderInfo under order_id, so the two must be kept in step if either
     * is changed elsewhere.
     */
    private String outOid;
    private int status;
    private String statusDesc;
    private int bookingType;
    private String hid;
    private String hotelName;
    private String hotelTel;
    private String hotelAddress;
    private String hotelBrand;
    private double lat;
    private double lnt;
    private String webHotelId;
    private String roomType;
    private String internalRoomType;
    private String roomTypeName;
    private String ratePlanId;
    private String channelDesc;
    private int roomNum;
    /**
     * ItemClickListener builds its room count choices from OrderFormItem's roomMaxNum, not from
     * this field, so changing this field alone does not change that dialog.
     */
    private int roomMaxNum;
    private int ifCustomer;
    private int person;
    private String payment;
    private String checkIn;
    private String checkOut;
    /**
     * Kept as a string exactly as given, so nothing here parses, rounds or checks it.
     */
    private String totalPrice;
    /**
     * Only a number here; the coupon form rows themselves come from couponEngine.
     */
    private int coupon;
    private String userRank;
    private String tips;
    private String guestName;
    private String guestPhone;
    private String realCheckName;
    private String realCheckPhone;
    private String tel400;
    /**
     * May stay null for orders built on the device; getCreateTime then reads webOrderInfo instead.
     */
    private String createTime;
    private int canDel;
    private String delDesc;
    /**
     * Defaults to false; nothing in this class sets or reads it besides the accessors.
     */
    private boolean localOrder;
    private OrderComment comments;
    private PayInfo payInfo;
    private CouponEngine couponEngine;
    /**
     * Created eagerly so readers and writers find a map without a null check, unless
     * setWebOrderInfo(null) is called. Values are untyped Objects, so each reader casts, as
     * getCreateTime does for client_ordercreatetime.
     */
    private HashMap<String, Object> webOrderInfo = new HashMap<String, Object>();
    private ArrayList<OrderFormItem> weborderForms;
    /**
     * The setter stores a fresh copy of the list, so later changes to the caller's list do not
     * show here, though the groups inside it are shared.
     */
    private ArrayList<OrderFormItem.OrderFormItemGroup> orderFormItemGroups;
    /**
     * Choice pairs are stored and returned by reference, with no copy on set, unlike the form
     * groups.
     */
    private ArrayList<KeyValueModel> choiceData;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOutOid() {
        return outOid;
    }

    public void setOutOid(String outOid) {
        this.outOid = outOid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public int getBookingType() {
        return bookingType;
    }

    public void setBookingType(int bookingType) {
        this.bookingType = bookingType;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getHotelTel() {
        return hotelTel;
    }

    public void setHotelTel(String hotelTel) {
        this.hotelTel = hotelTel;
    }

    public String getHotelAddress() {
        return hotelAddress;
    }

    public void setHotelAddress(String hotelAddress) {
        this.hotelAddress = hotelAddress;
    }

    public String getHotelBrand() {
        return hotelBrand;
    }

    public void setHotelBrand(String hotelBrand) {
        this.hotelBrand = hotelBrand;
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

    public String getWebHotelId() {
        return webHotelId;
    }

    public void setWebHotelId(String webHotelId) {
        this.webHotelId = webHotelId;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getInternalRoomType() {
        return internalRoomType;
    }

    public void setInternalRoomType(String internalRoomType) {
        this.internalRoomType = internalRoomType;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }

    public String getRatePlanId() {
        return ratePlanId;
    }

    public void setRatePlanId(String ratePlanId) {
        this.ratePlanId = ratePlanId;
    }

    public String getChannelDesc() {
        return channelDesc;
    }

    public void setChannelDesc(String channelDesc) {
        this.channelDesc = channelDesc;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public int getRoomMaxNum() {
        return roomMaxNum;
    }

    public void setRoomMaxNum(int roomMaxNum) {
        this.roomMaxNum = roomMaxNum;
    }

    public int getIfCustomer() {
        return ifCustomer;
    }

    public void setIfCustomer(int ifCustomer) {
        this.ifCustomer = ifCustomer;
    }

    public int getPerson() {
        return person;
    }

    public void setPerson(int person) {
        this.person = person;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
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

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getCoupon() {
        return coupon;
    }

    public void setCoupon(int coupon) {
        this.coupon = coupon;
    }

    public String getUserRank() {
        return userRank;
    }

    public void setUserRank(String userRank) {
        this.userRank = userRank;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getGuestName() {
        return guestName;
    }

    public void setGuestName(String guestName) {
        this.guestName = guestName;
    }

    public String getGuestPhone() {
        return guestPhone;
    }

    public void setGuestPhone(String guestPhone) {
        this.guestPhone = guestPhone;
    }

    public String getRealCheckName() {
        return realCheckName;
    }

    public void setRealCheckName(String realCheckName) {
        this.realCheckName = realCheckName;
    }

    public String getRealCheckPhone() {
        return realCheckPhone;
    }

    public void setRealCheckPhone(String realCheckPhone) {
        this.realCheckPhone = realCheckPhone;
    }

    public String getTel400() {
        return tel400;
    }

    public void setTel400(String tel400) {
        this.tel400 = tel400;
    }

    /** For a local order (one the backend didn't take): the client time its web info holds. */
    public String getCreateTime() {
        // Checks createTime first: when it is set it wins, even if the map also holds a time. Only
        // when it is null and the map exists is client_ordercreatetime read and cast to String. A
        // missing key gives null, and a non-string value throws ClassCastException. localOrder is
        // not consulted.
        return createTime != null || webOrderInfo == null ? createTime : (String) webOrderInfo.get("client_ordercreatetime");
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCanDel() {
        return canDel;
    }

    public void setCanDel(int canDel) {
        this.canDel = canDel;
    }

    public String getDelDesc() {
        return delDesc;
    }

    public void setDelDesc(String delDesc) {
        this.delDesc = delDesc;
    }

    public boolean isLocalOrder() {
        return localOrder;
    }

    public void setLocalOrder(boolean localOrder) {
        this.localOrder = localOrder;
    }

    public OrderComment getComments() {
        return comments;
    }

    public void setComments(OrderComment comments) {
        this.comments = comments;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public CouponEngine getCouponEngine() {
        return couponEngine;
    }

    public void setCouponEngine(CouponEngine couponEngine) {
        this.couponEngine = couponEngine;
    }

    /**
     * Returns the live map, not a copy, so a put by any caller changes this order.
     */
    public HashMap<String, Object> getWebOrderInfo() {
        return webOrderInfo;
    }

    /**
     * Accepts null, after which getCreateTime returns createTime without touching the map.
     */
    public void setWebOrderInfo(HashMap<String, Object> webOrderInfo) {
        this.webOrderInfo = webOrderInfo;
    }

    public ArrayList<OrderFormItem> getWeborderForms() {
        return weborderForms;
    }

    public void setWeborderForms(ArrayList<OrderFormItem> weborderForms) {
        this.weborderForms = weborderForms;
    }

    public ArrayList<OrderFormItem.OrderFormItemGroup> getOrderFormItemGroups() {
        return orderFormItemGroups;
    }

    /**
     * Copies the elements into a new ArrayList; a null argument throws NullPointerException from
     * the copy constructor. The getter then hands out that copy by reference.
     */
    public void setOrderFormItemGroups(List<OrderFormItem.OrderFormItemGroup> orderFormItemGroups) {
        this.orderFormItemGroups = new ArrayList<OrderFormItem.OrderFormItemGroup>(orderFormItemGroups);
    }

    public ArrayList<KeyValueModel> getChoiceData() {
        return choiceData;
    }

    public void setChoiceData(ArrayList<KeyValueModel> choiceData) {
        this.choiceData = choiceData;
    }

    /**
     * The covariant return type lets callers get an Order without casting. The checked
     * CloneNotSupportedException is wrapped in IllegalStateException, so callers need no try block
     * and a failure surfaces as a runtime error.
     */
    @Override
    public Order clone() {
        try {
            return (Order) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * needPay 2 = 需在payBeforeTime前支付; payStatus 0 = 未支付
     */
    public static class PayInfo implements InnModel {
        private int needPay;
        private int payStatus;
        /**
         * The deadline is kept as the server's string; nothing here parses it or compares it with
         * the clock.
         */
        private String payBeforeTime;

        public int getNeedPay() {
            return needPay;
        }

        public void setNeedPay(int needPay) {
            this.needPay = needPay;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public String getPayBeforeTime() {
            return payBeforeTime;
        }

        public void setPayBeforeTime(String payBeforeTime) {
            this.payBeforeTime = payBeforeTime;
        }
    }

    /**
     * 服务器给出的优惠券表单行, 选用优惠券时加入订单表单
     */
    public static class CouponEngine implements InnModel {
        /**
         * Shared by reference with callers of getForms and createOrderForms, so their changes
         * reach this engine.
         */
        private ArrayList<OrderFormItem> forms;

        public ArrayList<OrderFormItem> getForms() {
            return forms;
        }

        public void setForms(ArrayList<OrderFormItem> forms) {
            this.forms = forms;
        }

        /**
         * Returns the same forms list when selected is true and null when it is false, even if
         * forms holds rows. A caller merging the result into an order form must handle the null
         * case.
         */
        public List<OrderFormItem> createOrderForms(boolean selected) {
            return selected ? forms : null;
        }
    }
}
