/*
 * Parser for FunnelForm responses; JsonResponseParser does all the mapping, driven by the class
 * passed to it.
 */
package com.lanviria.hotel.model;

import com.lanviria.hotel.protocol.parser.JsonResponseParser;

/**
 * FunnelForm的结果分析器: 信封和字段按bean属性映射
 */
public final class FunnelFormParser extends JsonResponseParser {
    public FunnelFormParser() {
        super(FunnelForm.class);
    }
}
