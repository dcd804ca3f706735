/*
 * Envelope that response models extend; callers check stat against 1, as SearchCache does, before
 * trusting the rest.
 */
package com.lanviria.hotel.model;

/**
 * 接口返回的公共信封: stat (1 = 成功) 和 msg
 */
public class BaseModel implements InnModel {
    private int stat;
    private String msg;

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
