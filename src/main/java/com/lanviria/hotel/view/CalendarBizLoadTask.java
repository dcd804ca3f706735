/*
 * Background task that loads the business banner data for the calendar screen's city and parses it
 * into an AdwordsBizBean. It returns null when no city is set.
 */
package com.lanviria.hotel.view;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lanviria.hotel.model.AdwordsBizBean;
import com.lanviria.hotel.model.City;
import com.lanviria.hotel.protocol.ServiceApi;
import com.lanviria.hotel.task.BaseTask;

final class CalendarBizLoadTask extends BaseTask {
    final CalendarActivity calendarActivity;

    public CalendarBizLoadTask(CalendarActivity calendarActivity, Context context) {
        super(context);
        this.calendarActivity = calendarActivity;
    }

    @Override
    protected final Object doInBackground() {
        AdwordsBizBean result = null;
        City city = calendarActivity.city;
        try {
            if (city != null) {
                // Here the "business" scene maps to "biz", unlike BizLoadTask, which checks for
                // "official". Any other scene gives "viewp", and a missing search option leaves
                // scene null.
                String scene = null;
                if (calendarActivity.searchOption != null) {
                    if (calendarActivity.searchOption.scene.equals("business")) {
                        scene = "biz";
                    }
                    else {
                        scene = "viewp";
                    }
                }
                // The service is given the city name string, not the City object.
                String response = ServiceApi.getBizInfo(calendarActivity.city.cityName, scene);
                // A fastjson parse failure throws and lands in the same catch as network errors.
                result = JSON.parseObject(response, AdwordsBizBean.class);
            }
        }
        catch (Exception e) {
            // The error is kept and null is returned, so CalendarBizCallback shows the error in
            // netContainer with a retry listener, on the main thread, and hides the pager.
            exception = e;
            return null;
        }
        return result;
    }
}
