/*
 * Binds JsonResponseParser to Hotels, so parse returns a Hotels bean.
 */
package com.lanviria.hotel.protocol.parser;

import com.lanviria.hotel.model.Hotels;

/**
 * Hotels的结果分析器: 信封和字段按bean属性映射
 */
public final class HotelsParser extends JsonResponseParser {
    public HotelsParser() {
        super(Hotels.class);
    }
}
