/*
 * Binds JsonResponseParser to Order, so one response body becomes one Order.
 */
package com.lanviria.hotel.protocol.parser;

import com.lanviria.hotel.model.Order;

/**
 * Order的结果分析器: 信封和字段按bean属性映射
 */
public final class OrderDetailParser extends JsonResponseParser {
    public OrderDetailParser() {
        super(Order.class);
    }
}
