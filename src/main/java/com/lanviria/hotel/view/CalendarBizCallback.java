/*
 * Handles the CalendarBizLoadTask result on the calendar screen. It first puts the net container
 * into an error or content state. It then shows the image pager only when the returned bean has
 * images.
 */
package com.lanviria.hotel.view;

import android.view.View;

import com.lanviria.hotel.model.AdwordsBizBean;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;

final class CalendarBizCallback implements TaskCallback {
    final CalendarActivity calendarActivity;

    CalendarBizCallback(CalendarActivity calendarActivity) {
        this.calendarActivity = calendarActivity;
    }

    @Override
    public final void onTaskResult(Object result, BaseTask caller, Exception exception) {
        // The net container shows a failure with a retry listener, and is hidden otherwise.
        if (exception != null) {
            // The caller is cast to CalendarBizLoadTask so the retry listener receives that task.
            // A callback driven by any other task type would throw here.
            calendarActivity.netContainer.showError(exception.toString(), new OuterClickListener((CalendarBizLoadTask) caller));
        } else {
            calendarActivity.netContainer.showContent();
        }
        if (result != null) {
            calendarActivity.bizBean = (AdwordsBizBean) result;
            // Assumes bizBean.result is non-null whenever a bean came back. A null or empty images
            // list hides the pager, and so does a null result.
            if (calendarActivity.bizBean.result.images != null && calendarActivity.bizBean.result.images.size() > 0) {
                CalendarImagePagerAdapter imagePagerAdapter = new CalendarImagePagerAdapter(calendarActivity, calendarActivity.bizBean);
                calendarActivity.adwordsPager.setAdapter(imagePagerAdapter);
                calendarActivity.pagerLayout.setVisibility(View.VISIBLE);
            }
            else {
                calendarActivity.pagerLayout.setVisibility(View.GONE);
            }
        }
        else {
            calendarActivity.pagerLayout.setVisibility(View.GONE);
        }
    }
}
