/*
 * Scales a picture to the view's height through an image matrix and slides it with the pager's
 * position. Pager callbacks, index changes and size changes all go through moveTo. moveTo keeps
 * the last position so it can be applied again once the view has a size.
 */
package com.lanviria.hotel.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * A wide background picture behind a pager. It fills the view's height and slides sideways with
 * the pages: the first page shows its left edge, the last page its right edge.
 */
public class AutoScrollImageView extends ImageView implements IndexChangeListener,
        View.OnTouchListener {
    MViewPager pager;
    /** Position across the pages, 0 for the first page and pageCount - 1 for the last. */
    float position;

    public AutoScrollImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type lets moveTo place the picture through setImageMatrix.
        setScaleType(ScaleType.MATRIX);
    }

    /** The pager whose page count sets how far one page moves the picture. */
    public void bindPager(MViewPager pager) {
        this.pager = pager;
    }

    public void onPageScrolled(int page, float offset, int offsetPixels) {
        moveTo(page + offset);
    }

    public void onPageSelected(int page) {
        moveTo(page);
    }

    @Override
    public void onIndexChanged(int index) {
        moveTo(index);
    }

    /** Once the pager settles, the picture settles on its page too. */
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
            moveTo(pager.getCurrentItem());
        }
    }

    /** Leaves every touch to the pager. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    void moveTo(float position) {
        // The position is kept before the early return, so onSizeChanged can apply it once the
        // view is laid out and the picture is set.
        this.position = position;
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicHeight() <= 0 || getHeight() == 0) {
            return;
        }
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        int pages = adapter == null ? 1 : adapter.getCount();
        float scale = (float) getHeight() / drawable.getIntrinsicHeight();
        // Example: a 1500 by 1000 picture in a 1080 by 1920 view scales by 1.92 to 2880 wide, so
        // it can travel 1800 px. With four pages, each page moves it 600, and position 1.5 shifts
        // it 900.
        float travel = Math.max(0, drawable.getIntrinsicWidth() * scale - getWidth());
        // With one page, no adapter, or a picture narrower than the view, the shift is 0 and the
        // left edge shows.
        float shift = pages > 1 ? travel * position / (pages - 1) : 0;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(-shift, 0);
        setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        moveTo(position);
    }
}
