/*
 * Drives the pay-before countdown on the order detail page. Each message 1 rewrites tipView with
 * the remaining time and posts message 1 again on the activity's refreshHandler a second later.
 * Once no time remains, the loop stops and the activity is asked to query the order again.
 */
package com.lanviria.hotel.order;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.lanviria.hotel.utility.DateUtils;

import java.util.Date;

final class CountdownHandler extends Handler {

    final OrderDetailActivity activity;

    CountdownHandler(OrderDetailActivity orderdetailactivity) {
        super();

        activity = orderdetailactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                //刷新状态

                String time = DateUtils.getRemainingTime(new Date(), activity.payBeforeTime);
                if (!TextUtils.isEmpty(time)) {
                    String tip = activity.tipText;
                    // The position is taken before the replace so that the white span covers
                    // exactly the inserted time, e.g. tip "剩余${time}" with time "10:00" gives a
                    // span of [2,7).
                    int position = tip.indexOf("${time}");
                    tip = tip.replace("${time}", time);
                    SpannableString spannablestring = new SpannableString(tip);
                    spannablestring.setSpan(new ForegroundColorSpan(Color.WHITE), position, position + time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    activity.tipView.setText(spannablestring);
                    activity.refreshHandler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    activity.tipView.setText("订单已失效");
                    // The order is re-queried by its id with a progress message once the countdown
                    // has run out.
                    activity.queryOrderWithMessage(activity.order.getOrderId(), "正在刷新订单状态...", false);
                }
                break;
        }
    }
}
