/*
 * Reads the cities array from an already parsed org.json object and converts that array's text to
 * City beans with fastjson.
 */
package com.lanviria.hotel.protocol.parser;

import com.alibaba.fastjson.JSON;
import com.lanviria.hotel.model.City;

import org.json.JSONArray;
import org.json.JSONObject;


import java.util.List;

/**
 * 城市列表(/city/list)的分析器: stat 1 时返回cities, 否则(或没有更新)为null
 */
public final class CityParser {

    public final List<City> parse(JSONObject json) {
        // optInt reads a missing stat as 0, which gives null; {"stat":1,"cities":[]} gives an
        // empty list.
        JSONArray cities = json.optInt("stat") == 1 ? json.optJSONArray("cities") : null;
        return cities == null ? null : JSON.parseArray(cities.toString(), City.class);
    }
}
