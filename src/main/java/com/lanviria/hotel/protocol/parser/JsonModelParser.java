/*
 * Base for parsers that build the model by hand: parse reads the body, lets parseModel build the
 * model from the fastjson object, then copies the envelope onto it.
 */
package com.lanviria.hotel.protocol.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanviria.hotel.model.BaseModel;


import java.io.InputStream;

/**
 * 读取JSON信封(stat/msg), 其余字段交给子类的parseModel
 */
public abstract class JsonModelParser implements ResponseParser {

    @Override
    public final Object parse(InputStream in) {
        JSONObject json = JSON.parseObject(JsonResponseParser.read(in));
        BaseModel model = parseModel(json);
        if (model != null && json != null) {
            model.setStat(json.getIntValue("stat"));
            model.setMsg(json.getString("msg"));
        }
        return model;
    }

    /**
     * Receives whatever parseObject returned before any null check, so it may be given null, and
     * it may return null.
     */
    protected abstract BaseModel parseModel(JSONObject json);
}
