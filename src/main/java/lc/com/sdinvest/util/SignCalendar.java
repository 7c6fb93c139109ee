/*
 * Draws one month as a 7-column grid: row 0 holds the weekday names from Sunday, and rows 1 to 6
 * hold the days. Dates in the marks set get a filled circle, and today's date gets its own text
 * color. The month shown is kept in calendar, pinned to day 1. A horizontal swipe in onTouchEvent
 * moves it through changeMonth, which redraws and passes the new year and 1-based month to the
 * listener. Marks are compared as yyyy-MM-dd strings made by the same format used while drawing.
 */
package lc.com.sdinvest.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 签到日历：按月显示，标记已签到的日期（yyyy-MM-dd），左右滑动切换月份。
 */
public class SignCalendar extends View {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Calendar calendar = Calendar.getInstance();
    /**
     * Set of yyyy-MM-dd strings: a date added twice is kept once, and marks in other months stay
     * stored until those months are shown.
     */
    private Set<String> marks = new HashSet<>();
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private OnCalendarDateChangedListener listener;
    private float downX;

    public SignCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Day 1 lets onDraw read the weekday of the month's first day straight from DAY_OF_WEEK.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
    }

    public int getCalendarYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getCalendarMonth() {
        // Calendar.MONTH is 0-based, so January returns 1.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public Date getThisday() {
        return new Date();
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
        this.listener = listener;
    }

    public void removeAllMarks() {
        marks.clear();
        invalidate();
    }

    /**
     * 标记日期，id 为标记样式（只有一种）
     */
    public void addMarks(List<String> dates, int id) {
        // Entries must use the yyyy-MM-dd form to ever match a drawn day.
        marks.addAll(dates);
        invalidate();
    }

    private void changeMonth(int offset) {
        calendar.add(Calendar.MONTH, offset);
        invalidate();
        if (listener != null) {
            listener.onCalendarDateChanged(getCalendarYear(), getCalendarMonth());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            // A swipe counts only past a sixth of the width, e.g. 120 px on a 720 px view; a
            // rightward swipe (dx > 0) shows the previous month.
            if (Math.abs(dx) > getWidth() / 6f) {
                changeMonth(dx > 0 ? -1 : 1);
            }
        }
        // Consuming ACTION_DOWN is what makes the view receive the matching ACTION_UP.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The requested height equals the width rounded down to a multiple of 7 (1000 becomes
        // 994), still bounded by the parent's height spec.
        setMeasuredDimension(width, resolveSize(width / 7 * 7, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellW = getWidth() / 7f;
        // Seven rows: one for the weekday names plus up to six weeks. A 31-day month starting on
        // Saturday (first = 6) puts day 31 in cell 36, row 5, drawn at cellH * 6.5, the last row.
        float cellH = getHeight() / 7f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.min(cellW, cellH) / 2.5f);
        // Shifts the baseline so the text is vertically centered on the given y.
        float textOffset = -(paint.descent() + paint.ascent()) / 2;
        paint.setColor(Color.parseColor("#666666"));
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cellW * (i + 0.5f), cellH / 2 + textOffset, paint);
        }
        // Works on a clone so that setting days while drawing leaves the shown month untouched.
        Calendar day = (Calendar) calendar.clone();
        // Sunday is 1 in DAY_OF_WEEK, so this gives 0 to 6 blank cells before day 1, matching
        // WEEK's order.
        int first = day.get(Calendar.DAY_OF_WEEK) - 1;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        String today = format.format(getThisday());
        for (int d = 1; d <= days; d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            String date = format.format(day.getTime());
            int cell = first + d - 1;
            float cx = cellW * (cell % 7 + 0.5f);
            float cy = cellH * (cell / 7 + 1.5f);
            if (marks.contains(date)) {
                paint.setColor(Color.parseColor("#1DAE4E"));
                canvas.drawCircle(cx, cy, Math.min(cellW, cellH) / 2.4f, paint);
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(date.equals(today) ? Color.parseColor("#FF6600") : Color.parseColor("#212121"));
            }
            canvas.drawText(String.valueOf(d), cx, cy + textOffset, paint);
        }
    }

    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }
}
