/*
 * Binds JsonResponseParser to HotelDetailResult, so parse returns that bean or throws fastjson's
 * JSONException.
 */
package com.lanviria.hotel.protocol.model;

import com.lanviria.hotel.protocol.parser.JsonResponseParser;

/**
 * HotelDetailResult的结果分析器: 信封和字段按bean属性映射
 */
public final class HotelDetailResultParser extends JsonResponseParser {
    public HotelDetailResultParser() {
        super(HotelDetailResult.class);
    }
}
