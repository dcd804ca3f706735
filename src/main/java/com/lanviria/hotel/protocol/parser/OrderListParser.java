/*
 * Binds JsonResponseParser to OrderListResult, so parse returns one page of orders as that bean.
 */
package com.lanviria.hotel.protocol.parser;

import com.lanviria.hotel.protocol.model.OrderListResult;

/**
 * OrderListResult的结果分析器: 信封和字段按bean属性映射
 */
public final class OrderListParser extends JsonResponseParser {
    public OrderListParser() {
        super(OrderListResult.class);
    }
}
