/*
 * Decides what the Adwords_Biz screen shows once BizLoadTask finishes. With at least one entry in
 * result.results it builds the views, and otherwise it falls back to openAdwords.
 */
package com.lanviria.hotel.view;

import com.lanviria.hotel.model.AdwordsBizBean;
import com.lanviria.hotel.task.BaseTask;
import com.lanviria.hotel.task.TaskCallback;

final class BizTaskCallback implements TaskCallback {
    final Adwords_Biz bizActivity;

    BizTaskCallback(Adwords_Biz bizActivity) {
        this.bizActivity = bizActivity;
    }

    @Override
    public final void onTaskResult(Object result, BaseTask caller, Exception exception) {
        if (result != null) {
            bizActivity.bizBean = (AdwordsBizBean) result;
            // A bean with a null result, a null results list or an empty list is handled the same
            // way as no result at all.
            if (bizActivity.bizBean != null && bizActivity.bizBean.result != null && bizActivity.bizBean.result.results != null && bizActivity.bizBean.result.results.size() != 0) {
                bizActivity.initViews();
            }
            else {
                bizActivity.openAdwords();
            }
        }
        else {
            bizActivity.openAdwords();
        }
    }
}
