package com.lanviria.hotel.utility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanviria.hotel.view.R;

/**
 * Screen-density conversions and the small view helpers the list and form screens share.
 */
public final class DensityUtils {

    /**
     * Density-independent pixels to whole pixels, rounded to the nearest pixel.
     */
    public static int dipToPx(Context context, float dip) {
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
        divider.setMinimumHeight(1);
        divider.setBackgroundResource(R.color.widget_divider);
        return divider;
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
