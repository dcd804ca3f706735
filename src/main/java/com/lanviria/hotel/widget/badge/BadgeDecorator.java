/*
 * Builds a drawable badge: decorate() looks up the badge colour through the view's resources, and
 * Badge draws a filled circle at its bounds' centre with optional white text.
 */
package com.lanviria.hotel.widget.badge;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lanviria.hotel.view.R;

/**
 * Makes the red badges shown on tabs.
 */
public final class BadgeDecorator {

    /**
     * A red circle of the given radius with the text in white; empty text gives a plain dot.
     */
    public static Drawable decorate(View view, String text, int radius) {
        // The view serves only to reach resources.
        return new Badge(view.getResources().getColor(R.color.widget_badge), text, radius);
    }

    static final class Badge extends Drawable {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final String text;
        final int radius;
        final int color;

        Badge(int color, String text, int radius) {
            this.color = color;
            this.text = text;
            this.radius = radius;
            paint.setTextAlign(Paint.Align.CENTER);
            // Text size follows the radius: a radius of 10 gives 14px text.
            paint.setTextSize(radius * 1.4f);
        }

        @Override
        public void draw(Canvas canvas) {
            float cx = getBounds().exactCenterX();
            float cy = getBounds().exactCenterY();
            paint.setColor(color);
            canvas.drawCircle(cx, cy, radius, paint);
            if (text != null && text.length() > 0) {
                paint.setColor(0xffffffff);
                // Subtracting half of ascent plus descent centres the glyphs vertically: with
                // ascent -11 and descent 3 the baseline sits 4px below the centre.
                canvas.drawText(text, cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            // Width and height are the circle's diameter, so bounds at intrinsic size hold it
            // exactly.
            return radius * 2;
        }

        @Override
        public int getIntrinsicHeight() {
            return radius * 2;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent, since the corners around the circle stay clear.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
