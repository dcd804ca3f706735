/*
 * Paints page dots itself: update() stores the page count and current index and asks for a redraw,
 * and onDraw centres the row and paints the current dot brighter.
 */
package com.lanviria.hotel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, with the current page's dot filled.
 */
public class NavigateView extends View {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int count;
    int index;

    public NavigateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void update(int count, int index) {
        this.count = count;
        this.index = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes follow the view's height: a 40px view gives radius 10 and 40px between centres;
        // three dots in 300px put the first centre at (300 - 80) / 2 = 110.
        float radius = getHeight() / 4f;
        float gap = radius * 4;
        float x = (getWidth() - gap * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == index ? 0xffffffff : 0x66ffffff);
            canvas.drawCircle(x + gap * i, y, radius, paint);
        }
    }
}
