/*
 * Property-mapped bean whose single list is null, not empty, when pulls is absent, and whose
 * getter hands out the stored list itself.
 */
package com.lanviria.hotel.protocol.model;

import com.lanviria.hotel.model.BaseModel;
import com.lanviria.hotel.model.PullModel;

import java.util.ArrayList;

/**
 * 拉取列表(/system/v1/getpulllist): 每个主题(subject)一项, 带角标数和提示
 */
public class PullListResult extends BaseModel {
    private ArrayList<PullModel> pulls;

    public ArrayList<PullModel> getPulls() {
        return pulls;
    }

    public void setPulls(ArrayList<PullModel> pulls) {
        this.pulls = pulls;
    }
}
