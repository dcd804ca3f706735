/*
 * Binds JsonResponseParser to MainNotice; parse returns a MainNotice or throws JSONException.
 */
package com.lanviria.hotel.protocol.parser;

import com.lanviria.hotel.model.MainNotice;

/**
 * MainNotice的结果分析器: 信封和字段按bean属性映射
 */
public final class MainNoticeParser extends JsonResponseParser {
    public MainNoticeParser() {
        super(MainNotice.class);
    }
}
