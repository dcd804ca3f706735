/*
 * Builds an OrderVerifyInfo from a JSON object and returns an empty one when the object is null.
 * Top-level tips are read first. When a nested orderId object exists, its fields fill channel,
 * rank, prices and tips, and fastjson converts its priceDetail object into
 * OrderFormItem.PriceDetail.
 */
package com.lanviria.hotel.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanviria.hotel.protocol.parser.JsonModelParser;

/**
 * 订单验证的信息解析器
 */
public final class OrderVerifyInfoParser extends JsonModelParser {
	@Override
	protected final BaseModel parseModel(JSONObject orderInfo) {
		OrderVerifyInfo order = new OrderVerifyInfo();
		if ( null != orderInfo ) {
			order.setTips( orderInfo.getString( "tips" ) );
			
			JSONObject pkgInfo = orderInfo.getJSONObject( "orderId" );
			if ( null != pkgInfo ) {
				order.setChannelName( pkgInfo.getString( "channelName" ) );
				order.setUserRank( pkgInfo.getString( "userRank" ) );
				order.setFnPrice( pkgInfo.getString( "fnPrice" ) );
				order.setTotalPrice( pkgInfo.getString( "totalPrice" ) );
				order.setTips( pkgInfo.getString( "tips" ) );
				OrderFormItem.PriceDetail priceDetail = JSON.toJavaObject( pkgInfo.getJSONObject( "priceDetail" ), OrderFormItem.PriceDetail.class );
				order.setPriceDetail( priceDetail );
			}
		}
		return order;
	}
}
