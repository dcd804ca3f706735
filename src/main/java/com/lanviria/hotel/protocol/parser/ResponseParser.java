/*
 * Single-method contract that turns a response body stream into a result object.
 */
package com.lanviria.hotel.protocol.parser;

import java.io.InputStream;

/**
 * 请求结果分析器
 */
public interface ResponseParser {
    Object parse(InputStream in);
}
