/*
 * A response that carries its list of ActionParam actions under grab, alongside the stat and msg
 * envelope.
 */
package com.lanviria.hotel.model;

import java.util.ArrayList;

/**
 * 客户端抓取(/hotel/v1/clientgrab)的动作列表
 */
public class ActionParams extends BaseModel {
    private ArrayList<ActionParam> grab;

    public ArrayList<ActionParam> getGrab() {
        return grab;
    }

    public void setGrab(ArrayList<ActionParam> grab) {
        this.grab = grab;
    }
}
