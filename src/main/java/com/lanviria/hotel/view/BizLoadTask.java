/*
 * Background task that fetches business info for the city of the search location and parses the
 * JSON reply into an AdwordsBizBean. It returns null when there is no city or when any step inside
 * the try throws.
 */
package com.lanviria.hotel.view;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lanviria.hotel.model.AdwordsBizBean;
import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.task.BaseTask;

final class BizLoadTask extends BaseTask {
    final Adwords_Biz bizActivity;

    public BizLoadTask(Adwords_Biz bizActivity, Context context) {
        super(context);
        this.bizActivity = bizActivity;
    }

    @Override
    protected final Object doInBackground() {
        AdwordsBizBean result = null;
        String city = bizActivity.searchOption.loc.getCity();
        try {
            if (city != null) {
                // Scene is "biz" for the "official" search scene and "viewp" for any other. It
                // stays null when there is no search option.
                String scene = null;
                if (bizActivity.searchOption != null) {
                    if (bizActivity.searchOption.scene.equals("official")) {
                        scene = "biz";
                    }
                    else {
                        scene = "viewp";
                    }
                }
                String response = ServiceApi.getBizInfo(bizActivity.searchOption.loc.getCity(), scene);
                // fastjson maps the reply onto AdwordsBizBean, and a malformed reply throws into
                // the catch below.
                result = JSON.parseObject(response, AdwordsBizBean.class);
            }
        }
        catch (Exception e) {
            // null is returned, which BizTaskCallback answers with openAdwords.
        }
        return result;
    }
}
