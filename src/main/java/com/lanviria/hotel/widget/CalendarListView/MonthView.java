/*
 * Draws one month as a centred title, a weekday header row and a grid of day cells, and turns taps
 * into picked days. setMonthParams sets the month, the first weekday and the selected begin and
 * last days, then asks for a new layout. onMeasure sizes the view from the number of week rows,
 * onDraw paints every day using the same column arithmetic, and dayAt reverses that arithmetic for
 * touches. Days are compared as single integers built by key, against a today that rolls over at
 * 06:00, and that one check both greys past days and blocks taps on them.
 */
package com.lanviria.hotel.widget.CalendarListView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.lanviria.hotel.utility.DateUtils;
import com.lanviria.hotel.view.R;

import java.util.Calendar;
import java.util.HashMap;

/**
 * One month of the calendar: its title, the weekday names and a grid of days. Days before today
 * are grey and can't be picked; the selected first and last day are marked and the days between
 * them shaded. A tap on a day goes to the day click listener.
 */
public class MonthView extends View {
    /**
     * Indexed from Sunday: entry 0 belongs to Calendar.SUNDAY (value 1), which is why onDraw
     * subtracts 1 from weekStart.
     */
    static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * One Paint is shared by every drawing step, so colour and text size are set again before each
     * use. Centre alignment, set in the constructor, makes every x passed to drawText the centre
     * of the text.
     */
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final int titleColor, weekColor, dayColor, pastDayColor, todayColor, selectedColor,
            selectedTextColor, rangeColor;
    final int titleSize, weekSize, daySize, labelSize, titleHeight, weekHeight, rowHeight,
            selectedRadius;
    final String beginLabel, lastLabel, todayLabel;
    final boolean highlightToday;
    OnDayClickListener onDayClickListener;
    int year, month, weekStart = Calendar.SUNDAY;
    /**
     * -1 in the day field means no begin day; onDraw then uses -1 as the key, which no real day
     * matches.
     */
    int beginYear = -1, beginMonth = -1, beginDay = -1;
    int lastYear = -1, lastMonth = -1, lastDay = -1;

    /**
     * Each look value comes from the TypedArray or, when the attribute is absent, from a default
     * in dp scaled by density; with density 2 the default row height is 96 px. The array is only
     * read here and is never recycled.
     */
    public MonthView(Context context, TypedArray a) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        titleColor = a.getColor(R.styleable.DayPickerView_calTitleTextColor, 0xff333333);
        titleSize = a.getDimensionPixelSize(R.styleable.DayPickerView_calTitleTextSize, (int) (16 * density));
        titleHeight = a.getDimensionPixelSize(R.styleable.DayPickerView_calTitleHeight, (int) (44 * density));
        weekColor = a.getColor(R.styleable.DayPickerView_calWeekTextColor, 0xff999999);
        weekSize = a.getDimensionPixelSize(R.styleable.DayPickerView_calWeekTextSize, (int) (12 * density));
        weekHeight = a.getDimensionPixelSize(R.styleable.DayPickerView_calWeekHeight, (int) (24 * density));
        dayColor = a.getColor(R.styleable.DayPickerView_calDayTextColor, 0xff333333);
        daySize = a.getDimensionPixelSize(R.styleable.DayPickerView_calDayTextSize, (int) (15 * density));
        rowHeight = a.getDimensionPixelSize(R.styleable.DayPickerView_calDayRowHeight, (int) (48 * density));
        pastDayColor = a.getColor(R.styleable.DayPickerView_calPastDayTextColor, 0xffcccccc);
        todayColor = a.getColor(R.styleable.DayPickerView_calTodayTextColor, 0xffff6600);
        selectedColor = a.getColor(R.styleable.DayPickerView_calSelectedDayColor, 0xff2670fd);
        selectedTextColor = a.getColor(R.styleable.DayPickerView_calSelectedDayTextColor, 0xffffffff);
        rangeColor = a.getColor(R.styleable.DayPickerView_calRangeDayColor, 0xffdde8ff);
        selectedRadius = a.getDimensionPixelSize(R.styleable.DayPickerView_calSelectedDayRadius, (int) (20 * density));
        beginLabel = text(a, R.styleable.DayPickerView_calBeginDayLabel, "入住");
        lastLabel = text(a, R.styleable.DayPickerView_calLastDayLabel, "离店");
        labelSize = a.getDimensionPixelSize(R.styleable.DayPickerView_calDayLabelTextSize, (int) (10 * density));
        highlightToday = a.getBoolean(R.styleable.DayPickerView_calHighlightToday, false);
        todayLabel = text(a, R.styleable.DayPickerView_calTodayLabel, "今天");
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * TypedArray.getString gives null for an unset attribute, so the fallback text is used then.
     */
    static String text(TypedArray a, int index, String fallback) {
        String value = a.getString(index);
        return value == null ? fallback : value;
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        onDayClickListener = listener;
    }

    /** Forgets the selection; setMonthParams sets it again. */
    public void resetSelection() {
        beginYear = beginMonth = beginDay = -1;
        lastYear = lastMonth = lastDay = -1;
    }

    /** The month to show (year, month 0-11, week_start) and the selection (selected_*, -1 for none). */
    public void setMonthParams(HashMap<String, Integer> params) {
        // Each get is unboxed into an int, so a missing required key throws NullPointerException;
        // only week_start may be left out, and then the earlier value is kept.
        year = params.get("year");
        month = params.get("month");
        if (params.containsKey("week_start")) {
            weekStart = params.get("week_start");
        }
        beginYear = params.get("selected_begin_year");
        beginMonth = params.get("selected_begin_month");
        beginDay = params.get("selected_begin_day");
        lastYear = params.get("selected_last_year");
        lastMonth = params.get("selected_last_month");
        lastDay = params.get("selected_last_day");
        // A new month can have a different number of rows, hence a new layout rather than just a
        // redraw.
        requestLayout();
    }

    /** Column of the first day of the month, counted from weekStart. */
    int firstColumn() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        // Adding 7 keeps the difference non-negative before the modulo. Example: the 1st falls on
        // a Wednesday (DAY_OF_WEEK 4); with weekStart Sunday (1) the column is 3, with Monday (2)
        // it is 2.
        return (c.get(Calendar.DAY_OF_WEEK) - weekStart + 7) % 7;
    }

    int rows() {
        // Ceiling of the cells used, divided by 7: first column 3 and 31 days give (3 + 31 + 6) /
        // 7 = 5 rows.
        return (firstColumn() + MonthUtils.daysInMonth(month, year) + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered width whatever its mode, while the height comes from content: 5 rows
        // at the default sizes give 44 + 24 + 5 × 48 = 308 dp.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                titleHeight + weekHeight + rows() * rowHeight);
    }

    /** yyyymmdd, for comparing days. */
    static int key(int year, int month, int day) {
        // Month stays 0-11 here, so month 11 day 31 adds 1131; since month and day are both below
        // 100, a larger key is always a later day, across months and years.
        return (year * 100 + month) * 100 + day;
    }

    /** Today as the calendar counts it: until 05:59 the day before is still today. */
    static int todayKey() {
        Calendar c = Calendar.getInstance();
        // HOUR_OF_DAY 0-5 counts as the previous day, so at 03:00 the day that began the evening
        // before can still be tapped.
        if (c.get(Calendar.HOUR_OF_DAY) <= 5) {
            c.setTimeInMillis(System.currentTimeMillis() - DateUtils.DAY_MILLIS);
        }
        return key(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 7f;
        paint.setColor(titleColor);
        paint.setTextSize(titleSize);
        // A baseline at (titleHeight + titleSize) / 2 roughly centres the title in its band; month
        // + 1 shows the month as 1-12.
        canvas.drawText(year + "年" + (month + 1) + "月", getWidth() / 2f,
                (titleHeight + titleSize) / 2f, paint);
        paint.setColor(weekColor);
        paint.setTextSize(weekSize);
        for (int i = 0; i < 7; i++) {
            // Column i shows entry (weekStart - 1 + i) % 7; with weekStart Monday (2), column 0
            // shows entry 1 and column 6 wraps to entry 0.
            canvas.drawText(WEEK_DAYS[(weekStart - 1 + i) % 7], cell * (i + 0.5f),
                    titleHeight + (weekHeight + weekSize) / 2f, paint);
        }
        int today = todayKey();
        int begin = beginDay < 0 ? -1 : key(beginYear, beginMonth, beginDay);
        int last = lastDay < 0 ? -1 : key(lastYear, lastMonth, lastDay);
        int first = firstColumn();
        int days = MonthUtils.daysInMonth(month, year);
        for (int day = 1; day <= days; day++) {
            // Cell number counted from the grid's top left: with first column 3, day 10 is cell
            // 12, which is column 5 of row 1.
            int index = first + day - 1;
            float cx = cell * (index % 7 + 0.5f);
            float top = titleHeight + weekHeight + (index / 7) * rowHeight;
            float cy = top + rowHeight / 2f;
            int k = key(year, month, day);
            String label = null;
            // Past days are grey unless a later branch replaces the colour; a selected day always
            // gets selectedTextColor.
            int color = k < today ? pastDayColor : dayColor;
            // Branch order sets precedence: the begin/last circle, then range shading, then
            // today's highlight. A selected today therefore shows the begin or last label, not the
            // today label.
            if (k == begin || k == last) {
                paint.setColor(selectedColor);
                canvas.drawCircle(cx, cy, selectedRadius, paint);
                color = selectedTextColor;
                label = k == begin ? beginLabel : lastLabel;
            } else if (begin >= 0 && last >= 0 && k > begin && k < last) {
                paint.setColor(rangeColor);
                canvas.drawRect(cx - cell / 2, cy - selectedRadius, cx + cell / 2, cy + selectedRadius, paint);
            } else if (k == today && highlightToday) {
                color = todayColor;
                label = todayLabel;
            }
            paint.setColor(color);
            paint.setTextSize(daySize);
            // Backgrounds are drawn before the number so the number stays on top; adding daySize /
            // 3 to the centre lowers the baseline so the digits sit roughly centred.
            canvas.drawText(String.valueOf(day), cx, cy + daySize / 3f, paint);
            if (label != null) {
                paint.setTextSize(labelSize);
                canvas.drawText(label, cx, cy + daySize / 3f + labelSize + 2, paint);
            }
        }
    }

    /** The day under a point, or -1. */
    int dayAt(float x, float y) {
        // Computed before the range check because (int) truncates toward zero: a point just above
        // the grid would still give row 0, which the y test below rejects.
        int row = (int) ((y - titleHeight - weekHeight) / rowHeight);
        if (y < titleHeight + weekHeight || row >= rows()) {
            return -1;
        }
        // The column is x * 7 / width, truncated; with width 700, x = 350 gives column 3, and row
        // 1 with first column 3 gives day 7 + 3 - 3 + 1 = 8. Leading blank cells give day 0 or
        // less.
        int day = row * 7 + (int) (x * 7 / getWidth()) - firstColumn() + 1;
        return day >= 1 && day <= MonthUtils.daysInMonth(month, year) ? day : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int day = dayAt(event.getX(), event.getY());
            // Same today rule as the greying in onDraw, so grey days never reach the listener.
            if (day > 0 && key(year, month, day) >= todayKey() && onDayClickListener != null) {
                onDayClickListener.onDayClick(new SimpleMonthAdapter.CalendarDay(year, month, day));
            }
        }
        // Consumes every event, ACTION_DOWN included, since a view that refuses the down is not
        // sent the matching up.
        return true;
    }
}
