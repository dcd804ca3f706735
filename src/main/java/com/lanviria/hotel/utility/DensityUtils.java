/*
 * Conversions and view builders used when forms are assembled in code. dipToPx scales by display
 * density, and the layout params and divider make up vertical form rows. callPhone hands a number
 * to the dialer. fillOrderBasicInfo writes an order summary, relying on DateUtils for the night
 * count.
 */
package com.lanviria.hotel.utility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanviria.hotel.model.Order;

import com.lanviria.hotel.view.R;

import java.util.Date;

/**
 * Screen-density conversions and the small view helpers the list and form screens share.
 */
public final class DensityUtils {

    /**
     * Density-independent pixels to whole pixels, rounded to the nearest pixel.
     */
    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 9 dip at
        // density 1.5 is 13.5 + 0.5 = 14 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Full width, own height: the parameters rows and separators are added to a vertical form with.
     */
    public static LinearLayout.LayoutParams getDefaultLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A one-pixel horizontal separator line.
     */
    public static View createDivider(Context context) {
        View divider = new View(context);
        // The view has no content, so under the wrap_content params of getDefaultLayoutParams its
        // height is this one-pixel minimum.
        divider.setMinimumHeight(1);
        divider.setBackgroundResource(R.color.widget_divider);
        return divider;
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // startActivity from a non-Activity context, such as the application, requires a new task.
        // ACTION_DIAL itself needs no call permission.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Fills an order's hotel, room and stay into a view made from layout order_basicinfo, e.g.
     * "大床房  2间" and "2026-01-02 至 2026-01-04  共2晚".
     */
    public static void fillOrderBasicInfo(View view, Order order) {
        ((TextView) view.findViewById(R.id.basicinfo_hotel_tv)).setText(order.getHotelName());
        ((TextView) view.findViewById(R.id.basicinfo_room_tv))
                .setText(order.getRoomTypeName() + "  " + order.getRoomNum() + "间");
        // The date range is always shown. The night count is added only when both dates parse as
        // yyyy-MM-dd; otherwise the raw text stands alone.
        String stay = order.getCheckIn() + " 至 " + order.getCheckOut();
        Date in = DateUtils.parse(order.getCheckIn(), "yyyy-MM-dd");
        Date out = DateUtils.parse(order.getCheckOut(), "yyyy-MM-dd");
        if (in != null && out != null) {
            stay += "  共" + DateUtils.daysBetween(in, out) + "晚";
        }
        ((TextView) view.findViewById(R.id.basicinfo_date_tv)).setText(stay);
    }
}
