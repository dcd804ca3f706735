/*
 * Two screen helpers: measuring a view's wanted height ahead of layout, and handing a hotel's
 * coordinates to whichever app handles geo links.
 */
package com.lanviria.hotel.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lanviria.hotel.model.Hotel;

/** Small helpers of the hotel screens. */
public final class HotelAppUtils {

    private HotelAppUtils() {
    }

    /** The height the view wants at its current width, measured now (before it is laid out). */
    public static int measureHeight(View view) {
        // A view not yet laid out has width 0, so it is measured at its natural width instead of
        // being squeezed to zero.
        int width = View.MeasureSpec.makeMeasureSpec(view.getWidth(), view.getWidth() > 0
                ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
        // Height is unspecified, so the view reports the full height of its content.
        view.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /** Hands the hotel's position to a map app for the way there. */
    public static void openNavigation(Activity activity, Hotel hotel) {
        // The query repeats the point with the name in parentheses so a map app can show a
        // labelled pin. Uri.encode percent-escapes spaces and non-ASCII characters in the name.
        Uri uri = Uri.parse("geo:" + hotel.getLat() + "," + hotel.getLnt() + "?q=" + hotel.getLat() + ","
                + hotel.getLnt() + "(" + Uri.encode(hotel.getName()) + ")");
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // startActivity throws when no app handles geo links, and a short message is shown
            // instead.
            Toast.makeText(activity, "没有可用的地图应用", Toast.LENGTH_SHORT).show();
        }
    }
}
