/*
 * Binds JsonResponseParser to HotelCard; parse returns a HotelCard or throws JSONException.
 */
package com.lanviria.hotel.protocol.parser;

import com.lanviria.hotel.model.HotelCard;

/**
 * HotelCard的结果分析器: 信封和字段按bean属性映射
 */
public final class HotelCardParser extends JsonResponseParser {
    public HotelCardParser() {
        super(HotelCard.class);
    }
}
