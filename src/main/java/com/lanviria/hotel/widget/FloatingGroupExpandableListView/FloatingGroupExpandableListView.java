/*
 * Paints a copy of the first visible group's header over the top of the list after the rows are
 * drawn. setAdapter keeps its own reference and clears the cached header. dispatchDraw then finds
 * the group of the first visible row, builds its header view only when that group changes, and
 * measures and lays it out by hand. It shifts the header up when the next group header reaches it,
 * and finally tells the listener.
 */
package com.lanviria.hotel.widget.FloatingGroupExpandableListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An expandable list whose current group header stays at the top while that group's rows scroll
 * under it; the next group's header pushes it out.
 */
public class FloatingGroupExpandableListView extends ExpandableListView {
    ExpandableListAdapter adapter;
    FloatingGroupListener floatingGroupListener;
    View floatingView;
    int floatingGroup = -1;

    public FloatingGroupExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
        // The cached view came from the previous adapter, so it is dropped and will be rebuilt.
        floatingView = null;
        floatingGroup = -1;
    }

    public void setFloatingGroupListener(FloatingGroupListener listener) {
        floatingGroupListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the floating header ends up on top of them.
        super.dispatchDraw(canvas);
        if (adapter == null || getChildCount() == 0) {
            return;
        }
        long first = getExpandableListPosition(getFirstVisiblePosition());
        int group = getPackedPositionGroup(first);
        if (group < 0 || group >= adapter.getGroupCount()) {
            return;
        }
        // Rebuilt only when the group changes, using the expanded flag at that moment; the old
        // view is offered back as convertView.
        if (group != floatingGroup) {
            floatingView = adapter.getGroupView(group, isGroupExpanded(group), floatingView, this);
            floatingGroup = group;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Exact content width and free height, so the header takes its natural height.
        floatingView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = floatingView.getMeasuredHeight();
        floatingView.layout(0, 0, width, height);
        // The next group's header, once it reaches the floating one, pushes it up.
        int top = 0;
        for (int i = 1; i < getChildCount(); i++) {
            long packed = getExpandableListPosition(getFirstVisiblePosition() + i);
            if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_GROUP) {
                // With a 40 px header and the next group row's top at 25, top becomes -15 and the
                // header slides up 15 px; a row top of 100 gives min(0, 60) = 0. With no group row
                // visible, top stays 0.
                top = Math.min(0, getChildAt(i).getTop() - height);
                break;
            }
        }
        canvas.save();
        // Drawn inside the left padding; save and restore keep the translation from affecting
        // later drawing.
        canvas.translate(getPaddingLeft(), top);
        floatingView.draw(canvas);
        canvas.restore();
        if (floatingGroupListener != null) {
            floatingGroupListener.onFloatingGroupDrawn(floatingView);
        }
    }
}
