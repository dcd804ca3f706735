/*
 * Reads the whole body into a string and maps it with fastjson onto the class given at
 * construction; JsonModelParser reuses read, so both kinds of parser read bodies the same way.
 */
package com.lanviria.hotel.protocol.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.lanviria.hotel.utility.StringUtils;


import java.io.IOException;
import java.io.InputStream;

/**
 * 用fastjson把JSON结果映射到指定类型的bean
 */
public class JsonResponseParser implements ResponseParser {
    private final Class<?> type;

    public JsonResponseParser(Class<?> type) {
        this.type = type;
    }

    @Override
    public Object parse(InputStream in) {
        return JSON.parseObject(read(in), type);
    }

    /** 读出整个结果; 读不出时和不是JSON一样报JSONException */
    static String read(InputStream in) {
        try {
            return StringUtils.readStream(in);
        } catch (IOException e) {
            // fastjson's JSONException is unchecked, so parse keeps the ResponseParser signature,
            // which declares no exceptions.
            throw new JSONException("response unreadable", e);
        }
    }
}
