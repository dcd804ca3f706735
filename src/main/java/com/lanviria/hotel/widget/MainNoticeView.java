/*
 * Sets only its own visibility from a notice's pictures; with just the XML constructor it always
 * comes from a layout.
 */
package com.lanviria.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanviria.hotel.model.MainNotice;
import com.lanviria.hotel.utility.StringUtils;

/**
 * The home screen's notice area: shown while the latest homepage notice holds pictures, hidden
 * when it holds none.
 */
public class MainNoticeView extends FrameLayout {

    public MainNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showNotice(MainNotice notice) {
        // The notice must be non-null; zero pictures gives GONE, so the area takes no space.
        setVisibility(StringUtils.sizeOf(notice.hpPics) > 0 ? VISIBLE : GONE);
    }
}
