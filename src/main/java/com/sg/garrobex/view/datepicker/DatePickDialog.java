/*
 * Dialog of NumberPicker columns for year, month, day, hour and minute, each with a unit label
 * beneath. showDialog shows or hides the day and time columns from the flags, sets the year range
 * and loads the last confirmed date. Changing the year or month calls refreshRanges, which lowers
 * the month and day maximums. OK builds a new Calendar from the visible columns and keeps a copy
 * as the next starting point, then dismisses and passes the Calendar to the listener; Cancel only
 * dismisses. setIfShowDay takes effect at the next showDialog.
 */
package com.sg.garrobex.view.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 年/月[/日][/时/分] 选择对话框。点“确定”后把选中的时间(新的Calendar)交给
 * DatePickOndismissListener；没显示的字段：日取1号，时分秒取0。
 */
public class DatePickDialog extends Dialog {

	public interface DatePickOndismissListener {
		public void onDialogDismiss(Calendar calendar);
	}

	/** 可选的最早年份 */
	private static final int MIN_YEAR = 2000;

	/** 是否显示时、分 */
	private boolean ifShowTime;
	/** 是否不许选今天以后的日期 */
	private boolean ifLimitToNow;
	/** 是否显示日 */
	private boolean ifShowDay = true;

	private DatePickOndismissListener dateSetLisener;

	/** 上次选中的时间，再次打开时从这里开始 */
	private Calendar pickedCalendar;

	private NumberPicker yearPicker;
	private NumberPicker monthPicker;
	private NumberPicker dayPicker;
	private NumberPicker hourPicker;
	private NumberPicker minutePicker;

	/**
	 * @param ifShowTime
	 *            同时选择时、分
	 * @param ifLimitToNow
	 *            最晚只能选到今天(当月)
	 */
	public DatePickDialog(Context context, boolean ifShowTime, boolean ifLimitToNow) {
		super(context);
		this.ifShowTime = ifShowTime;
		this.ifLimitToNow = ifLimitToNow;
		// Starts at the current time, so the first showDialog opens on now.
		pickedCalendar = Calendar.getInstance();
		setTitle("选择日期");
		// The content is built once here; showDialog only reconfigures it.
		setContentView(createContentView(context));
	}

	public void setIfShowDay(boolean ifShowDay) {
		this.ifShowDay = ifShowDay;
	}

	public void setDateSetLisener(DatePickOndismissListener listener) {
		this.dateSetLisener = listener;
	}

	/**
	 * 按当前设置和上次选中的时间刷新选择器并显示
	 */
	public void showDialog() {
		// 每列连同单位一起显示或隐藏
		((View) dayPicker.getTag()).setVisibility(ifShowDay ? View.VISIBLE : View.GONE);
		((View) hourPicker.getTag()).setVisibility(ifShowTime ? View.VISIBLE : View.GONE);
		((View) minutePicker.getTag()).setVisibility(ifShowTime ? View.VISIBLE : View.GONE);

		Calendar now = Calendar.getInstance();
		// The year range ends at this year when limited, otherwise ten years ahead; it always
		// starts at MIN_YEAR.
		int maxYear = ifLimitToNow ? now.get(Calendar.YEAR) : now.get(Calendar.YEAR) + 10;
		yearPicker.setMinValue(MIN_YEAR);
		yearPicker.setMaxValue(maxYear);
		yearPicker.setValue(pickedCalendar.get(Calendar.YEAR));
		monthPicker.setMinValue(1);
		monthPicker.setMaxValue(12);
		monthPicker.setValue(pickedCalendar.get(Calendar.MONTH) + 1);
		dayPicker.setMinValue(1);
		// The day maximum starts at 31 so any saved day can be set; refreshRanges then lowers it
		// to the real month length.
		dayPicker.setMaxValue(31);
		dayPicker.setValue(pickedCalendar.get(Calendar.DAY_OF_MONTH));
		// Hour and minute ranges were fixed when the columns were built.
		hourPicker.setValue(pickedCalendar.get(Calendar.HOUR_OF_DAY));
		minutePicker.setValue(pickedCalendar.get(Calendar.MINUTE));
		// Runs after all values are set, so the month and day limits match the loaded year and
		// month.
		refreshRanges();
		show();
	}

	private View createContentView(Context context) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		root.setPadding(pad, pad, pad, pad);

		LinearLayout pickers = new LinearLayout(context);
		pickers.setOrientation(LinearLayout.HORIZONTAL);
		pickers.setGravity(Gravity.CENTER);
		yearPicker = addPicker(context, pickers, "年");
		monthPicker = addPicker(context, pickers, "月");
		dayPicker = addPicker(context, pickers, "日");
		hourPicker = addPicker(context, pickers, "时");
		hourPicker.setMinValue(0);
		hourPicker.setMaxValue(23);
		minutePicker = addPicker(context, pickers, "分");
		minutePicker.setMinValue(0);
		minutePicker.setMaxValue(59);
		root.addView(pickers, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		NumberPicker.OnValueChangeListener rangeListener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				refreshRanges();
			}
		};
		// Only year and month affect the limits, so the day, hour and minute pickers get no
		// listener.
		yearPicker.setOnValueChangedListener(rangeListener);
		monthPicker.setOnValueChangedListener(rangeListener);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button cancelButn = new Button(context);
		cancelButn.setText("取消");
		cancelButn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		Button okButn = new Button(context);
		okButn.setText("确定");
		okButn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new Calendar goes to the listener while a clone is kept, so later changes to
				// the listener's object don't move where the next showDialog starts.
				Calendar calendar = getPickedCalendar();
				pickedCalendar = (Calendar) calendar.clone();
				dismiss();
				if (dateSetLisener != null) {
					dateSetLisener.onDialogDismiss(calendar);
				}
			}
		});
		buttons.addView(cancelButn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(okButn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return root;
	}

	/** 一列：选择器下面写单位 */
	private NumberPicker addPicker(Context context, LinearLayout parent, String unit) {
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setGravity(Gravity.CENTER_HORIZONTAL);
		NumberPicker picker = new NumberPicker(context);
		// Blocking descendant focus keeps the picker's text field from taking focus and opening
		// the keyboard.
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		column.addView(picker);
		TextView unitTv = new TextView(context);
		unitTv.setText(unit);
		unitTv.setTextColor(Color.GRAY);
		column.addView(unitTv);
		parent.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		// The column is stored as the picker's tag, so showDialog can hide the picker together
		// with its unit label.
		picker.setTag(column);
		return picker;
	}

	/**
	 * 按年、月调整月份和日的上限：每月天数，以及不许超过今天
	 */
	private void refreshRanges() {
		Calendar now = Calendar.getInstance();
		int year = yearPicker.getValue();
		// True only when the limit is on and the current year is picked.
		boolean thisYear = ifLimitToNow && year == now.get(Calendar.YEAR);
		// In the current year, months after the current one are cut off. Example: in March the
		// month maximum becomes 3.
		monthPicker.setMaxValue(thisYear ? now.get(Calendar.MONTH) + 1 : 12);

		Calendar c = Calendar.getInstance();
		c.clear();
		// Calendar months are 0-based and the picker's are 1-based, hence the -1. Day 1 keeps the
		// date inside the month before its length is read. Example: year 2024, month 2 gives a
		// maximum of 29.
		c.set(year, monthPicker.getValue() - 1, 1);
		int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// In the current month of the current year, the day maximum becomes today's date.
		if (thisYear && monthPicker.getValue() == now.get(Calendar.MONTH) + 1) {
			maxDay = now.get(Calendar.DAY_OF_MONTH);
		}
		dayPicker.setMaxValue(maxDay);
	}

	private Calendar getPickedCalendar() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Hidden columns fall back to day 1 and 00:00; seconds are always 0, and clear() leaves
		// milliseconds at 0.
		int day = ifShowDay ? dayPicker.getValue() : 1;
		int hour = ifShowTime ? hourPicker.getValue() : 0;
		int minute = ifShowTime ? minutePicker.getValue() : 0;
		calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, day, hour, minute, 0);
		return calendar;
	}
}
