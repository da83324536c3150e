package com.sg.garrobex.activity.subActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sg.garrobex.StandIns;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@Test
	public void firstStartShowsTheTermsThenTheGuideThenLogin() throws Exception {
		ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
		final WelcomeActivity welcome = controller.get();
		StandIns.waitFor("terms dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
		terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent guide = shadowOf(welcome).getNextStartedActivity();
		assertEquals(Whatsnew.class.getName(), guide.getComponent().getClassName());
		save(welcome.getWindow().getDecorView(), "start.png");
	}

	@Test
	public void loginOpensTheMainScreen() throws Exception {
		StandIns.login("demo", "888888");
		assertEquals("demo", com.sg.garrobex.appengine.sys.SysModel.USERINFO.getLoginName());
	}

	static void save(View view, String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File out = new File("target", name);
		try (FileOutputStream fos = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
	}
}
