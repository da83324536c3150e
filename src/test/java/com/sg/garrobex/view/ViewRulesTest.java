/*
 * Checks three custom views under Robolectric on a bare activity built in setUp: the SlipButton
 * change listener, the day and month the DatePickDialog returns on OK, and how CalendarView maps a
 * tap to a date. tap fakes a touch by sending a down event and then an up event at one point.
 * tapDay builds on tap: it computes the pixel centre of a day's cell, taking the calendar as a 7
 * by 7 grid whose top row is the week header.
 */
package com.sg.garrobex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import com.sg.garrobex.view.datepicker.DatePickDialog;

/** Rules of the custom views the trip, alarm and settings screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** A finger down and up at one point. */
	public static void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Taps the cell of the given day in a laid-out calendar showing that day's month. */
	public static void tapDay(CalendarView calendar, Calendar day) {
		Calendar first = (Calendar) day.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Index of the day's cell among the date cells, counted from Sunday of the first week;
		// e.g. a month starting on Wednesday (DAY_OF_WEEK 4) puts day 15 at 3 + 14 = 17, that is
		// column 17 % 7 = 3 of date row 17 / 7 = 2.
		int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DAY_OF_MONTH) - 1;
		float cellW = calendar.getWidth() / 7f;
		// Seven rows are assumed: the week header plus six date rows, which is why the y
		// coordinate adds 1 to the date row.
		float cellH = calendar.getHeight() / 7f;
		tap(calendar, (cell % 7) * cellW + cellW / 2, (cell / 7 + 1) * cellH + cellH / 2);
	}

	@Test
	public void slipButtonReportsEachUserToggleOnceButNotSetChecked() {
		SlipButton button = new SlipButton(activity);
		final List<Boolean> changes = new ArrayList<Boolean>();
		button.setOnChangedListener("alarm", (name, on) -> changes.add(on));
		// setChecked is expected not to notify the listener, so the first recorded change is the
		// first tap turning the button off.
		button.setChecked(true);
		tap(button, 5, 5);
		tap(button, 5, 5);
		assertEquals(Arrays.asList(false, true), changes);
		assertEquals(true, button.NowChoose);
	}

	@Test
	public void datePickDialogGivesThePickedMonthAndDay() {
		// as AlarmListActivity and MobileMapActivity set it up
		DatePickDialog dialog = new DatePickDialog(activity, false, true);
		dialog.setIfShowDay(true);
		final Calendar[] picked = new Calendar[1];
		dialog.setDateSetLisener(calendar -> picked[0] = calendar);
		dialog.showDialog();
		List<View> views = new ArrayList<View>();
		collect(dialog.getWindow().getDecorView(), views);
		List<NumberPicker> pickers = new ArrayList<NumberPicker>();
		Button ok = null;
		for (View v : views) {
			if (v instanceof NumberPicker) {
				pickers.add((NumberPicker) v);
			} else if (v instanceof Button && "确定".equals(((Button) v).getText().toString())) {
				ok = (Button) v;
			}
		}
		Calendar now = Calendar.getInstance();
		// Day 28 exists in every month, so the value stays valid whatever range the day picker
		// allows.
		int day = Math.min(now.get(Calendar.DAY_OF_MONTH), 28);
		// The pickers are in view-tree order (year, month, day); the month picker is 1-based,
		// since value 1 must come back as Calendar.JANUARY, which is 0.
		pickers.get(1).setValue(1);
		pickers.get(2).setValue(day);
		ok.performClick();

		assertFalse(dialog.isShowing());
		assertEquals(now.get(Calendar.YEAR), picked[0].get(Calendar.YEAR));
		assertEquals(Calendar.JANUARY, picked[0].get(Calendar.MONTH));
		assertEquals(day, picked[0].get(Calendar.DAY_OF_MONTH));
		assertEquals(0, picked[0].get(Calendar.HOUR_OF_DAY));
	}

	/**
	 * Pre-order depth-first walk, so each parent comes before its children and the list follows
	 * layout order.
	 */
	private static void collect(View view, List<View> out) {
		out.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	@Test
	public void calendarViewMapsATappedCellToItsDate() {
		CalendarView calendar = new CalendarView(activity);
		calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
		calendar.layout(0, 0, 700, 700);
		final List<Date> dates = new ArrayList<Date>();
		calendar.setOnItemClickListener(date -> dates.add(date));

		Calendar day = Calendar.getInstance();
		// Day 15 is set before going back a month, so the date exists in the previous month
		// whatever today is.
		day.set(Calendar.DAY_OF_MONTH, 15);
		day.add(Calendar.MONTH, -1);
		// Moves the calendar back one month so it shows the same month as day.
		calendar.clickLeftMonth();
		tapDay(calendar, day);
		// a cell of the week row answers nothing
		tap(calendar, 50, 50);

		// Listener dates are expected at midnight. With 700 px cells are 100 px, so the tap at
		// (50, 50) falls in the header row, and only one date may be recorded.
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		assertEquals(Arrays.asList(day.getTime()), dates);
	}
}
