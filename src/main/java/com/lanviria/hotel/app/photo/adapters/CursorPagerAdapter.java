/*
 * Abstract base that adds nothing to PagerAdapter; subclasses supply all paging behaviour.
 */
package com.lanviria.hotel.app.photo.adapters;

import android.support.v4.view.PagerAdapter;

public abstract class CursorPagerAdapter extends PagerAdapter {
}
