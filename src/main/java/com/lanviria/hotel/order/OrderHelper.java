/*
 * Static helpers that turn an Order into request fields and keep its web-order data in step with
 * server replies. buildParams flattens the order into a name/value list, starting from the web
 * order info map and ending with form rows. applyQueryStatus copies a queried status onto the
 * order. fillClientPayCountdown derives a payment deadline and stores it back into the web order
 * info, and findItemByType searches the order's form item groups. They share no state beyond the
 * Order passed in.
 */
package com.lanviria.hotel.order;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanviria.hotel.model.Order;
import com.lanviria.hotel.model.OrderFormItem;
import com.lanviria.hotel.model.OrderFormItem.OrderFormItemGroup;
import com.lanviria.hotel.protocol.NameValue;
import com.lanviria.hotel.utility.Logger;
import com.lanviria.hotel.utility.HotelBoundsUtils;
import com.lanviria.hotel.webhacker.BrandUtil;
import com.lanviria.hotel.webhacker.RegexUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class OrderHelper {
    public static ArrayList<NameValue> buildParams(Order order) {
        ArrayList<NameValue> values = new ArrayList<NameValue>();

        HashMap<String, Object> webOrderInfo = order.getWebOrderInfo();
        // The map is copied and a default rule added only when webOrderInfo is non-empty. The
        // fixed order fields below are added in every case.
        if (webOrderInfo != null && webOrderInfo.size() > 0) {
            for (Map.Entry<String, Object> entry : webOrderInfo.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey())
                    && entry.getValue() != null) {
                    // A rows value arrives as text and is parsed into a JSON array; if parsing
                    // fails, the entry is dropped rather than sent as a string. Entries with an
                    // empty key or a null value are skipped.
                    if (TextUtils.equals("rows", entry.getKey())) {  // 特殊处理
                        String jsonStr = entry.getValue().toString();
                        try {
                            JSONArray jsArray = JSON.parseArray(jsonStr);
                            values.add(new NameValue(entry.getKey(), jsArray));
                        }
                        catch (Exception e) {

                        }
                    }
                    else {
                        values.add(new NameValue(entry.getKey(), entry.getValue()));
                    }
                }
            }

            // A rule taken from the brand derived from the order's hid is added only when the map
            // lacked one.
            if (!webOrderInfo.containsKey("rule")) {
                String rule =
                    BrandUtil.getRule(BrandUtil.getBrandId(HotelBoundsUtils.getGroupIdByHid(order.getHid())));
                values.add(new NameValue("rule", rule));
            }
        }

        // These fields come after the map entries. The list allows duplicate names, so a key also
        // present in webOrderInfo is sent twice.
        values.add(new NameValue("name", order.getGuestName()));
        values.add(new NameValue("mobile", order.getGuestPhone()));
        values.add(new NameValue("roomcount", order.getRoomNum()));
        values.add(new NameValue("checkin", order.getCheckIn()));
        values.add(new NameValue("checkout", order.getCheckOut()));
        values.add(new NameValue("hotelid", order.getWebHotelId()));
        values.add(new NameValue("roomtype", order.getRoomType()));
        values.add(new NameValue("persons", order.getPerson()));
        values.add(new NameValue("hotelname", order.getHotelName()));
        values.add(new NameValue("roomtypename", order.getRoomTypeName()));
        values.add(new NameValue("price_total", order.getTotalPrice()));
        values.add(new NameValue("source", "Android"));
        // 往订单中添加session.userrank, userrank
        values.add(new NameValue("session.userrank", order.getUserRank()));
        values.add(new NameValue("userrank", order.getUserRank()));

        // 订单状态
        values.add(new NameValue("order_status",
            order.getStatus()));
        // 真实入住人姓名
        values.add(new NameValue("guestname", order.getRealCheckName()));
        // 真实入住人电话
        values.add(new NameValue("contactphone",
            order.getRealCheckPhone()));
        // order_id
        values.add(new NameValue("order_id", order.getOutOid()));
        values.add(new NameValue("order_status_desc",
            order.getStatusDesc()));

        // hid
        values.add(new NameValue("hid", order.getHid()));
        // 内部orderId
        values.add(new NameValue("innerId", order.getOrderId()));

        // 扩展的订单表单字段
        ArrayList<OrderFormItem> items = order.getWeborderForms();
        // Form items whose JSON conversion returns null are left out. rows is added only when at
        // least one item converts, and it can then follow a rows entry copied from webOrderInfo.
        if (items != null && items.size() > 0) {
            JSONArray rowsArray = new JSONArray();
            JSONObject jsonObj;
            for (OrderFormItem item : items) {
                jsonObj = OrderFormItem.toJSON(item);
                if (jsonObj != null) {
                    rowsArray.add(jsonObj);
                }
            }

            if (rowsArray.size() > 0) {
                values.add(new NameValue("rows", rowsArray));
            }
        }

        return values;
    }

    /** The status that query_order reported (order_status, order_status_desc), where it has one, becomes the order's. */
    public static void applyQueryStatus(Order order, Map<String, Object> map) {
        if (map.containsKey("order_status_desc")) {
            order.setStatusDesc(map.get("order_status_desc").toString());
        }
        if (map.containsKey("order_status")) {
            // The description is set first. An order_status that is not a short integer therefore
            // throws NumberFormatException after the description has already changed.
            order.setStatus(Short.parseShort(map.get("order_status").toString()));
        }
    }

    // 计算客户端支付截止时间并写入 client_pay_countdown
    public static final void fillClientPayCountdown(Order order) {
        if (order == null || order.getWebOrderInfo() == null) {
            return;
        }

        String tm =
            com.lanviria.hotel.utility.StringUtils.getString(order.getWebOrderInfo(),
                "pay_countdown");
        String clientTm =
            com.lanviria.hotel.utility.StringUtils.getString(order.getWebOrderInfo(),
                "client_pay_countdown");

        // Runs only when no client deadline is stored yet and pay_countdown is present. In every
        // other case, including a later call after a non-empty value was stored,
        // client_pay_countdown is set to -1.
        if (TextUtils.isEmpty(clientTm) && !TextUtils.isEmpty(tm)) {
            // A whole number of minutes is added to the creation time. Any other pay_countdown is
            // copied through unchanged.
            if (!TextUtils.isEmpty(RegexUtils.match(tm, "^\\d+$"))) {
                // 是否需要计算天数呢？？
                String ordertm =
                    com.lanviria.hotel.utility.StringUtils.getString(order.getWebOrderInfo(),
                        "client_ordercreatetime");
                // Without a creation time, or if parsing fails, clientTm stays empty and that
                // empty value is stored.
                if (!TextUtils.isEmpty(ordertm)) {
                    // 订单创建时间+倒计时时间
                    try {
                        SimpleDateFormat sf =
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date d = sf.parse(ordertm);
                        // Minutes become milliseconds. For pay_countdown 30 and a creation time of
                        // 10:00:00, the deadline is 10:30:00 on the same day, formatted back in
                        // the same pattern.
                        d.setTime(d.getTime()
                            + (Integer.valueOf(tm) * 60 * 1000));
                        clientTm = sf.format(d);
                    } catch (Exception e) {
                        Logger.debug("order", "handlPayCountDown error:" + e);
                    }
                }
            } else {
                clientTm = tm;
            }
        } else {
            // 已计算或该订单无需计算
            clientTm = "-1";
        }

        order.getWebOrderInfo().put("client_pay_countdown", clientTm);
    }

    /**
     * Returns the first item, across groups in list order, whose type equals the given type;
     * TextUtils.equals also matches a null type against items with a null type. Null or empty
     * groups are skipped, and null is returned when nothing matches or the order is null.
     */
    public static OrderFormItem findItemByType(Order order, String type) {
        if (order == null) {
            return null;
        }

        ArrayList<OrderFormItemGroup> groups = order.getOrderFormItemGroups();
        if (groups != null && groups.size() > 0) {
            for (OrderFormItemGroup g : groups) {
                if (g == null || g.getItems() == null || g.getItems().size() <= 0) {
                    continue;
                }
                for (OrderFormItem t : g.getItems()) {
                    if (TextUtils.equals(t.getType(), type)) {
                        return t;
                    }
                }
            }
        }

        return null;
    }

}
