/*
 * Shows a scrolling list of month views for picking days, backed by a SimpleMonthAdapter that is
 * built on the first setDateRange call. setDateRange parses the "yyyy-MM-dd" range strings into
 * CalendarDay values, hands them to the adapter as the starting selection, then installs the
 * adapter. Day clicks inside the month views go to the adapter, which updates the selection and
 * reports it to the listener. The styled attributes read in the constructor are shared with the
 * adapter and with every month view it creates.
 */
package com.lanviria.hotel.widget.CalendarListView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lanviria.hotel.view.StyleableAttrs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Displays a selectable list of days, organized by months.
 */
public class DayPickerView extends ListView implements
		android.widget.AbsListView.OnScrollListener {

	protected Context context;

	protected SimpleMonthAdapter adapter;
	protected int currentPosition = 0;
	protected int lastPosition = 0;
	protected long scrollOffset;
	/**
	 * Read once from StyleableAttrs.calendarAttrs and passed to the adapter, which takes the
	 * selection mode and the today flags from it.
	 */
	final TypedArray styleAttributes;
	private boolean layoutPending;
	private OnDaysSelectedListener selectionCallback;

	public DayPickerView(Context context) {
		this(context, null);
	}

	public DayPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		styleAttributes = context.obtainStyledAttributes(attrs,
				StyleableAttrs.calendarAttrs);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		this.context = context;
		setCacheColorHint(0);
		setDivider(null);
		setItemsCanFocus(true);
		setFastScrollEnabled(false);
		setVerticalScrollBarEnabled(false);
		setOnScrollListener(this);
		setFadingEdgeLength(0);
	}
	
	//设置时间范围
	public final void setDateRange(OnDaysSelectedListener onDaysSelectedListener, String begindate, String lastdate)
	{
		this.selectionCallback=onDaysSelectedListener;
		// The adapter is built only once, so its listener is the one from the first call; later
		// calls change selectionCallback here but not the adapter's listener.
		if (adapter == null)
		{
			
	            adapter = new SimpleMonthAdapter(getContext(),
						selectionCallback, styleAttributes);
		}
		Calendar calendar = Calendar.getInstance();
		// 处理 选择时间范围
		SimpleMonthAdapter.CalendarDay firstDay = null, lastDay = null;
		// A ParseException in begindate skips lastdate as well, leaving both ends null; an empty
		// string leaves only that end null.
		try
		{
			if (!TextUtils.isEmpty(begindate))
            {

				calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(begindate));
				// Calendar.MONTH is zero-based, so March is stored as month 2.
				firstDay = new SimpleMonthAdapter.CalendarDay(calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
			}
			if (!TextUtils.isEmpty(lastdate))
            {
					calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(lastdate));
					lastDay = new SimpleMonthAdapter.CalendarDay(calendar
							.get(Calendar.YEAR), calendar
							.get(Calendar.MONTH), calendar
							.get(Calendar.DAY_OF_MONTH));
			} 
		}catch(ParseException e){
			
		}
			
		// A null end does not overwrite the adapter's current value for that end.
		adapter.setSelectedRange(firstDay, lastDay);
		
		setAdapter(adapter);
		
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		if (layoutPending)
			layoutPending = false;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		View firstView = view.getChildAt(0);
		if (firstView != null) {
			// Pixels scrolled past the top, assuming equal row heights: first visible position 2,
			// row height 500 and bottom 300 give 2*500-300 = 700.
			scrollOffset = view.getFirstVisiblePosition()
					* firstView.getHeight() - firstView.getBottom();
			lastPosition = currentPosition;
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public final void clearSelection() {
		if (adapter != null) {
			adapter.clearSelection();
		}
	}

}
