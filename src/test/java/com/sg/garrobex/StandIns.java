package com.sg.garrobex;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.Callable;

import android.os.Looper;

import com.sg.garrobex.stub.Store;
import com.sg.garrobex.stub.backend.BackendServer;
import com.sg.garrobex.stub.comcenter.ComCenterServer;

/**
 * Test support: the stand-in back end and comcenter on the ports the URL resources name, started
 * once per test JVM, with the store seeded afresh for each test; and a wait that runs the main
 * looper while the app's network threads work.
 */
public final class StandIns {

	private static BackendServer backend;
	private static ComCenterServer comcenter;

	private StandIns() {
	}

	public static synchronized ComCenterServer start() throws Exception {
		Store.reset();
		if (backend == null) {
			backend = new BackendServer(18080);
			backend.start();
			comcenter = new ComCenterServer(18081);
			comcenter.start();
		}
		return comcenter;
	}

	/**
	 * Runs the main looper, moving its clock on 100 ms a turn, until the condition holds; fails
	 * after ten seconds of real time.
	 */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}
}
