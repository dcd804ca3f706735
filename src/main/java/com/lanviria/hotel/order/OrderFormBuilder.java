/*
 * Turns an Order plus loose key/value data into grouped OrderFormItem rows for display, and stores
 * the result back on the order with setOrderFormItemGroups. buildRoomFormGroups makes the booking
 * form: a group with room count, guest name and phone, then a group of web-form, coupon, notice
 * and welfare rows taken from the pre-order map. buildOrderInfoGroups makes the read-only view of
 * a placed order from the order's own web order info, with an order-info group and a guest group.
 * Both methods parse the "###"-separated notice and welfare strings the same way, so a format
 * change has to be made in both.
 */
package com.lanviria.hotel.order;

import android.text.TextUtils;

import com.lanviria.hotel.model.Order;
import com.lanviria.hotel.model.OrderFormItem;
import com.lanviria.hotel.model.OrderFormItem.OrderFormItemGroup;
import com.lanviria.hotel.utility.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OrderFormBuilder {

	
	/**
	 * Replaces any groups already on the order. preOrderInfo must be non-null when the order has a
	 * coupon engine, because containsKey is called on it directly there.
	 */
	public static void buildRoomFormGroups(Order order,Map<String,Object> preOrderInfo){
		// Every booking form gets the same fixed pay-at-the-hotel tip text, whatever the order
		// holds.
		order.setTips("到店付款");
		List<OrderFormItemGroup> orderform_list = new ArrayList<OrderFormItemGroup>(2);
		OrderFormItemGroup basicGroup = new OrderFormItemGroup();
		
		List<OrderFormItem> basicFormItemList = new ArrayList<OrderFormItem>(3);
		OrderFormItem item = null;
		// A room limit above one gives an "addRoom" row that also carries the limit and the
		// customer flag. A limit of one or less gives a plain "basic" row. Example: limit 3 and
		// count 1 give an addRoom row showing "1间".
		if(order.getRoomMaxNum()>1){
			item = new OrderFormItem("addRoom","房间数量",order.getRoomNum()+"间");
			item.setRoomMaxNum(order.getRoomMaxNum());
			item.setIfCustomer(order.getIfCustomer());
		}else{
			item =new OrderFormItem("basic","房间数量",order.getRoomNum()+"间");
		}
		basicFormItemList.add(item);
		// The two "edit" rows carry the field keys customerName and contact, plus prompt text
		// asking for the guest name and the contact phone.
		basicFormItemList.add(new OrderFormItem("edit","入住人",order.getGuestName(),"customerName","请填写入住人姓名"));
		basicFormItemList.add(new OrderFormItem("edit","联系电话",order.getGuestPhone(),"contact","请填写联系人手机号"));
		basicGroup.setItems(basicFormItemList);
		orderform_list.add(basicGroup);
		
		OrderFormItemGroup subGroup = new OrderFormItemGroup();
		List<OrderFormItem> itemList = new ArrayList<OrderFormItem>();
		// Web form rows come first in the second group, before the coupon, notice and welfare
		// rows. A null list adds nothing.
		if(order.getWeborderForms() != null){
			itemList.addAll(order.getWeborderForms());
		}
		
		if(order.getCouponEngine() != null){
			boolean selected = false;
			// The coupon counts as selected only when selectCoupon is present and its toString is
			// exactly "1". Values such as "true" or "01" leave it unselected.
			if(preOrderInfo.containsKey("selectCoupon")){
				selected = TextUtils.equals("1", preOrderInfo.get("selectCoupon").toString()) ? true : false;
			}
			// The coupon engine builds its own rows for the given selection state. A null or empty
			// result adds no rows.
			List<OrderFormItem> couponInfo = order.getCouponEngine().createOrderForms(selected);
			if(couponInfo != null && couponInfo.size()>0){
				itemList.addAll(couponInfo);
			}
		}
		
		// Notices arrive as one string with entries joined by "###", plus an optional parallel
		// notice_abbr string of short labels. Each entry becomes a "window" row that shows the
		// label and pops up the full text. Example: notice "A###B" with notice_abbr "a" gives a
		// count mismatch, so both rows show and pop up A and B.
		String notice = StringUtils.getString(preOrderInfo, "notice");
		if(!TextUtils.isEmpty(notice)){
			String notices[] = notice.split("###");
			if(notices!=null){
				String notice_abbrs[] = null;
				String notice_abbr = StringUtils.getString(preOrderInfo, "notice_abbr");
				if(!TextUtils.isEmpty(notice_abbr)){
				    notice_abbrs = notice_abbr.split("###");
				}
				// Fall back to the full texts when the abbreviations don't match one to one
				if(notice_abbrs == null || notice_abbrs.length != notices.length){
					notice_abbrs = notices;
				}
				String value = null;
				String abbr = null;
				OrderFormItem item1 = null;
				for(int i=0;i<notices.length;i++){
					value = notices[i];
					abbr = notice_abbrs[i];
					item1 = new OrderFormItem("window","温馨提示",abbr);
					item1.setWindow_title("温馨提示");
					item1.setWindow_detail(value);
					itemList.add(item1);
				}
			}
		}
		
		// Welfare texts use the same scheme as notices, with welfare_abbr supplying the labels and
		// the welfare title used on each row.
		String welfare = StringUtils.getString(preOrderInfo,"welfare");
		if(!TextUtils.isEmpty(welfare)){
			String welfares[] = welfare.split("###");
			if(welfares!=null){
				String welfare_abbrs[] = null;
				String welfare_abbr = StringUtils.getString(preOrderInfo, "welfare_abbr");
				if(!TextUtils.isEmpty(welfare_abbr)){
					welfare_abbrs = welfare_abbr.split("###");
				}
				if(welfare_abbrs == null || welfare_abbrs.length != welfares.length){
					welfare_abbrs = welfares;
				}
				String value = null;
				String abbr = null;
				OrderFormItem item1 = null;
				for(int i=0;i<welfares.length;i++){
					value = welfares[i];
					abbr = welfare_abbrs[i];
					item1 = new OrderFormItem("window","本单福利",abbr);
					item1.setWindow_title("本单福利");
					item1.setWindow_detail(value);
					itemList.add(item1);
				}
			}
		}
		
		// The second group is added even when none of the sources above produced a row.
		subGroup.setItems(itemList);
		
		orderform_list.add(subGroup);
		
		order.setOrderFormItemGroups(orderform_list);
	}
	
	/**
	 * Builds the display for a placed order. Coupon, trade, notice and welfare data come from
	 * getWebOrderInfo rather than from a separate map, and any groups already set on the order are
	 * replaced.
	 */
	public static void buildOrderInfoGroups(Order order){
		List<OrderFormItemGroup> orderInfoGroups = new ArrayList<OrderFormItemGroup>(2);
		OrderFormItemGroup orderInfoGroup = new OrderFormItemGroup();
		orderInfoGroup.setGroupName("订单信息");
		orderInfoGroup.setIcon("http://h.staypics.example/images/icon/orderinfo.png");
		List<OrderFormItem> orderinfo_list = new ArrayList<OrderFormItem>(3);
		orderinfo_list.add(new OrderFormItem("basic","订单编号",order.getOutOid()));
		HashMap web_info = order.getWebOrderInfo();
		// The web info can override the amount row's label with tradetitle and its value with
		// tradedetail. Without them, the label is the default amount text and the value is the
		// total price.
		String tradetitle = (web_info!=null && web_info.containsKey("tradetitle")) ? web_info.get("tradetitle").toString() : "订单金额";
		String totalPrice = order.getTotalPrice();
		// A yuan sign is prefixed unless one already appears anywhere in the price, so "199"
		// becomes "￥199" and "￥199" stays as it is. getTotalPrice must return a non-null value
		// here.
		if(!totalPrice.contains("￥")){
			totalPrice = "￥"+totalPrice;
		}
		String tradeDetail = (web_info!=null && web_info.containsKey("tradedetail")) ? web_info.get("tradedetail").toString() : totalPrice;
		orderinfo_list.add(new OrderFormItem("basic",tradetitle,tradeDetail));
		
		// Coupon rows follow the amount row. The selection flag comes from selectCoupon in the web
		// info, and a null web info leaves the coupon unselected.
		if(order.getCouponEngine() != null){
			boolean selected = false;
			if(order.getWebOrderInfo() != null && order.getWebOrderInfo().containsKey("selectCoupon")){
				selected = TextUtils.equals("1", order.getWebOrderInfo().get("selectCoupon").toString()) ? true : false;
			}
			List<OrderFormItem> couponInfo = order.getCouponEngine().createOrderForms(selected);
			if(couponInfo != null && couponInfo.size()>0){
				orderinfo_list.addAll(couponInfo);
			}
		}
		
		String hotelBrand = order.getHotelBrand();
		// A "tel" channel row is added only when both the hotel brand and the tel400 number are
		// non-empty. Its value is the brand followed by the official-site suffix, and the right
		// side shows a contact-service label.
		if(!TextUtils.isEmpty(hotelBrand) && !TextUtils.isEmpty(order.getTel400())){
			OrderFormItem item = new OrderFormItem();
			item.setType("tel");
			item.setKey("渠道信息");
			item.setValue(hotelBrand + "官网");
			item.setTel(order.getTel400());
			item.setRighttext("联系客服");
			orderinfo_list.add(item);
		}
		// Unlike the booking form, web form rows come here after the coupon and channel rows.
		if(order.getWeborderForms() != null){
			orderinfo_list.addAll(order.getWeborderForms());
		}
		
		// Notice and welfare rows are parsed exactly as in buildRoomFormGroups, including the
		// fallback to full texts when the label counts differ.
		String notice = StringUtils.getString(web_info, "notice");
		if(!TextUtils.isEmpty(notice)){
			String notices[] = notice.split("###");
			if(notices!=null){
				String notice_abbrs[] = null;
				String notice_abbr = StringUtils.getString(web_info, "notice_abbr");
				if(!TextUtils.isEmpty(notice_abbr)){
				    notice_abbrs = notice_abbr.split("###");
				}
				if(notice_abbrs == null || notice_abbrs.length != notices.length){
					notice_abbrs = notices;
				}
				String value = null;
				String abbr = null;
				OrderFormItem item = null;
				for(int i=0;i<notices.length;i++){
					value = notices[i];
					abbr = notice_abbrs[i];
					item = new OrderFormItem("window","温馨提示",abbr);
					item.setWindow_title("温馨提示");
					item.setWindow_detail(value);
					orderinfo_list.add(item);
				}
			}
		}
		
		String welfare = StringUtils.getString(web_info,"welfare");
		if(!TextUtils.isEmpty(welfare)){
			String welfares[] = welfare.split("###");
			if(welfares!=null){
				String welfare_abbrs[] = null;
				String welfare_abbr = StringUtils.getString(web_info, "welfare_abbr");
				if(!TextUtils.isEmpty(welfare_abbr)){
					welfare_abbrs = welfare_abbr.split("###");
				}
				if(welfare_abbrs == null || welfare_abbrs.length != welfares.length){
					welfare_abbrs = welfares;
				}
				String value = null;
				String abbr = null;
				OrderFormItem item = null;
				for(int i=0;i<welfares.length;i++){
					value = welfares[i];
					abbr = welfare_abbrs[i];
					item = new OrderFormItem("window","本单福利",abbr);
					item.setWindow_title("本单福利");
					item.setWindow_detail(value);
					orderinfo_list.add(item);
				}
			}
		}
		
		
		orderInfoGroup.setItems(orderinfo_list);
		orderInfoGroups.add(orderInfoGroup);
		
		OrderFormItemGroup orderPerson = new OrderFormItemGroup();
		orderPerson.setGroupName("入住人信息");
		orderPerson.setIcon("http://h.staypics.example/images/icon/customerName.png");
		List<OrderFormItem> person_list = new ArrayList<OrderFormItem>();
		// The recorded check-in name and phone each fall back to the booking guest's value on
		// their own when empty. The name can therefore come from one source and the phone from the
		// other.
		String name = order.getRealCheckName();
		if(TextUtils.isEmpty(name)){
			name = order.getGuestName();
		}
		String tel = order.getRealCheckPhone();
		if(TextUtils.isEmpty(tel)){
			tel = order.getGuestPhone();
		}
		person_list.add(new OrderFormItem("basic","入住人",name));
		person_list.add(new OrderFormItem("basic","联系电话",tel));
		orderPerson.setItems(person_list);
		orderInfoGroups.add(orderPerson);
		
		order.setOrderFormItemGroups(orderInfoGroups);
	}
	
	
	
}
