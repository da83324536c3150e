/*
 * Draws a month grid in seven columns: a header row of weekday names starting with Sunday, then
 * six rows holding 42 consecutive days that begin with the Sunday on or before the 1st of the
 * shown month. showMonth holds midnight on the 1st of the displayed month. Both onDraw and
 * onTouchEvent walk the grid from firstCellDay, so drawing and hit testing agree on the date each
 * cell holds. A tap on a day of the shown month stores it in selected, redraws, and passes that
 * day at midnight to the listener. Days from neighbouring months are drawn grey and ignore taps.
 */
package com.sg.garrobex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

/**
 * 月历：一行星期加六行日期。点本月的某一天，OnItemClickListener 收到那天 0 点的 Date；
 * clickLeftMonth / clickRightMonth 翻到上/下一个月并返回新的“年月”文字。
 */
public class CalendarView extends View {

	public interface OnItemClickListener {
		public void onItemClick(Date date);
	}

	/**
	 * Index 0 is Sunday, matching the first grid column that firstCellDay produces.
	 */
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	/**
	 * Six weeks give 42 cells, enough for any month: a 31-day month whose 1st is a Saturday
	 * reaches only cell 37.
	 */
	private static final int ROWS = 6;

	/** 当前显示的月份(1号 0 点) */
	private Calendar showMonth;
	/** 选中的日期，可为null */
	private Calendar selected;
	private OnItemClickListener onItemClickListener;

	private Paint textPaint;
	private Paint bgPaint;

	public CalendarView(Context context) {
		super(context);
		init();
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		showMonth = Calendar.getInstance();
		// Day 1 and a cleared time form the rule that showMonth keeps; month paging with add
		// leaves it intact.
		showMonth.set(Calendar.DAY_OF_MONTH, 1);
		clearTime(showMonth);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bgPaint.setStyle(Paint.Style.FILL);
	}

	private static void clearTime(Calendar c) {
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * @return 当前显示的年月，如“2015年3月”
	 */
	public String getYearAndmonth() {
		// Calendar.MONTH is zero-based, hence the +1.
		return showMonth.get(Calendar.YEAR) + "年" + (showMonth.get(Calendar.MONTH) + 1) + "月";
	}

	/** 翻到上一个月 */
	public String clickLeftMonth() {
		// add rolls the year over, so paging left from January shows December of the year before.
		showMonth.add(Calendar.MONTH, -1);
		invalidate();
		return getYearAndmonth();
	}

	/** 翻到下一个月 */
	public String clickRightMonth() {
		showMonth.add(Calendar.MONTH, 1);
		invalidate();
		return getYearAndmonth();
	}

	/** 格子第一格对应的日期(本月1号所在那周的星期日) */
	private Calendar firstCellDay() {
		Calendar c = (Calendar) showMonth.clone();
		// DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so a 1st on a Wednesday (4) steps back
		// 3 days to Sunday, and a 1st on a Sunday stays put.
		c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
		return c;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// 每格近似正方形，高度 = 星期行 + 6 行
		int cellH = (int) (w / 7f * 0.8f);
		int h = resolveSize(cellH * (ROWS + 1), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellW = getWidth() / 7f;
		float cellH = getHeight() / (float) (ROWS + 1);
		textPaint.setTextSize(Math.min(cellW, cellH) * 0.4f);
		// Adding half of -(ascent + descent) to a cell's middle y gives a baseline that centers
		// the glyphs vertically in the cell.
		float textOffset = -(textPaint.ascent() + textPaint.descent()) / 2f;

		// 星期行
		textPaint.setColor(Color.rgb(96, 96, 96));
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEK[i], cellW * i + cellW / 2, cellH / 2 + textOffset, textPaint);
		}

		Calendar today = Calendar.getInstance();
		Calendar day = firstCellDay();
		int month = showMonth.get(Calendar.MONTH);
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < 7; col++) {
				float left = cellW * col;
				float top = cellH * (row + 1);
				boolean inMonth = day.get(Calendar.MONTH) == month;
				// A selected day is highlighted before today; after paging, both may also fall on
				// grey days of a neighbouring month.
				if (selected != null && sameDay(day, selected)) {
					bgPaint.setColor(Color.rgb(51, 181, 229));
					canvas.drawRect(left + 2, top + 2, left + cellW - 2, top + cellH - 2, bgPaint);
				} else if (sameDay(day, today)) {
					bgPaint.setColor(Color.rgb(255, 224, 178));
					canvas.drawRect(left + 2, top + 2, left + cellW - 2, top + cellH - 2, bgPaint);
				}
				textPaint.setColor(inMonth ? Color.rgb(48, 48, 48) : Color.rgb(190, 190, 190));
				canvas.drawText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), left + cellW / 2,
						top + cellH / 2 + textOffset, textPaint);
				// The day moves by one per cell, row by row, in the same order onTouchEvent uses.
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		// Year plus day-of-year names one calendar day whatever the time of day.
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// Returning true on DOWN is what makes the view receive the matching UP.
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_UP:
			float cellW = getWidth() / 7f;
			float cellH = getHeight() / (float) (ROWS + 1);
			// One is subtracted for the weekday header, so a tap in the header gives row -1 and is
			// ignored.
			int row = (int) (event.getY() / cellH) - 1;
			int col = (int) (event.getX() / cellW);
			if (row >= 0 && row < ROWS && col >= 0 && col < 7) {
				Calendar day = firstCellDay();
				// Cell index row * 7 + col is added to the first grid day: row 1, column 2 is 9
				// days after it.
				day.add(Calendar.DAY_OF_MONTH, row * 7 + col);
				// 只响应本月的日期
				if (day.get(Calendar.MONTH) == showMonth.get(Calendar.MONTH)) {
					// The day comes from a clone of showMonth, so it is at midnight and shares no
					// state with showMonth.
					selected = day;
					invalidate();
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(day.getTime());
					}
				}
			}
			return true;
		}
		// Actions other than DOWN and UP, such as MOVE, get the default View handling.
		return super.onTouchEvent(event);
	}
}
