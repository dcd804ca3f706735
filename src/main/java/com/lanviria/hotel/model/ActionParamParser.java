/*
 * Parser for ActionParam responses; JsonResponseParser does all the mapping, driven by the class
 * passed to it.
 */
package com.lanviria.hotel.model;

import com.lanviria.hotel.protocol.parser.JsonResponseParser;

/**
 * ActionParam的结果分析器: 信封和字段按bean属性映射
 */
public final class ActionParamParser extends JsonResponseParser {
    public ActionParamParser() {
        super(ActionParam.class);
    }
}
