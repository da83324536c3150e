package com.sg.garrobex.activity.subActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.sg.garrobex.R;
import com.sg.garrobex.StandIns;
import com.sg.garrobex.activity.MainActivity;

/** What a user does on the settings screens: open them, edit in the pop-ups, pick from lists. */
final class SettingsUi {

	private SettingsUi() {
	}

	/** The main screen's settings button, as a user opens the settings. */
	static SettingActivity openSettings(MainActivity main) {
		main.findViewById(R.id.title_right_img_butn).performClick();
		return started(main, SettingActivity.class);
	}

	/** Builds the activity the given one asked to start, checking its class. */
	static <T extends Activity> T started(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Clicks a row that opens the edit pop-up, types the text and presses 完成. */
	static void edit(Activity activity, int row, String text) {
		activity.findViewById(row).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.input_edt)).setText(text);
		popup.findViewById(R.id.title_right_butn).performClick();
	}

	/** Clicks a row that opens a list dialog and picks the item at the index. */
	static void pick(Activity activity, int row, int index) {
		activity.findViewById(row).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView list = findList(dialog.getWindow().getDecorView());
		list.performItemClick(null, index, index);
	}

	/** Clicks a row that opens the date picker and sets the date (month from 0). */
	static void pickDate(Activity activity, int row, int year, int month, int day) {
		activity.findViewById(row).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitForToast(final String text) throws Exception {
		StandIns.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ListView found = findList(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
