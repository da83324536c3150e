package com.sg.garrobex;

import static org.robolectric.Shadows.shadowOf;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;

import com.sg.garrobex.activity.MainActivity;
import com.sg.garrobex.activity.subActivity.LoginActivity;
import com.sg.garrobex.appengine.sys.SysModel;

import com.sg.garrobex.stub.Store;
import com.sg.garrobex.wbsocket.WebSokectService;
import com.sg.garrobex.stub.backend.BackendServer;
import com.sg.garrobex.stub.comcenter.ComCenterServer;

/**
 * Test support: the stand-in back end and comcenter on the ports the URL resources name, started
 * once per test JVM, with the store seeded afresh and an earlier test's socket service stopped for
 * each test; a wait that runs the main looper while the app's network threads work; the login as
 * a user does it; and the services the app starts, run as the host runs them.
 */
public final class StandIns {

	private static BackendServer backend;
	private static ComCenterServer comcenter;
	private static final Map<Class<?>, ServiceController<?>> services = new HashMap<Class<?>, ServiceController<?>>();
	private static int startId;

	static {
		// The update and floating-ball services end their own process (System.exit) when they are
		// destroyed; the manifest gives them a process of their own, but here every process is the
		// test JVM, so an exit asked for by the app's code is refused.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
					if (frame.getClassName().startsWith("com.sg.garrobex.bgservice.")) {
						throw new SecurityException("exit refused: the test JVM is not the service's process");
					}
				}
			}
		});
	}

	private StandIns() {
	}

	public static synchronized ComCenterServer start() throws Exception {
		// an answer an earlier test left on its way reaches that test's screens now, not this test's
		final ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitFor("earlier requests", () -> requests.getActiveCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
		Store.reset();
		// the app's process state, as after a fresh start
		SysModel.initSysInfo();
		for (ServiceController<?> controller : services.values()) {
			destroy(controller);
		}
		services.clear();
		WebSokectService old = WebSokectService.getSocketService();
		if (old != null) {
			// the socket service of an earlier test in this JVM
			old.stopSoketService();
		}
		if (backend == null) {
			BackendServer server = new BackendServer(BackendServer.DEFAULT_PORT);
			server.start();
			backend = server;
		}
		if (comcenter == null) {
			ComCenterServer server = new ComCenterServer(ComCenterServer.DEFAULT_PORT);
			server.start();
			comcenter = server;
		}
		return comcenter;
	}

	/** Stops the back end, as when the server cannot be reached; the next start() restarts it. */
	public static synchronized void stopBackend() {
		if (backend != null) {
			backend.stop();
			backend = null;
		}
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

	/**
	 * Logs in through the login screen as a user does and opens the main screen the login starts,
	 * then waits until the vehicle list has chosen a vehicle.
	 */
	public static MainActivity login(String name, String password) throws Exception {
		SysModel.USERINFO = null;
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.userNameEditText)).setText(name);
		((EditText) login.findViewById(R.id.pwdEditText)).setText(password);
		login.findViewById(R.id.loginBtn).performClick();
		waitFor("main screen", () -> shadowOf(login).peekNextStartedActivity() != null
				&& MainActivity.class.getName().equals(
						shadowOf(login).peekNextStartedActivity().getComponent().getClassName()));
		Intent main = shadowOf(login).getNextStartedActivity();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		waitFor("vehicle list", () -> SysModel.getSelectedVehicleBean() != null);
		return activity;
	}

	/**
	 * Runs, as the host would, every service the app has asked to start since the last call: one
	 * instance of each class, every start request handed to its onStartCommand; an instance that
	 * has stopped itself is destroyed and a later start makes a new one. Returns the instance of
	 * the given class (or null).
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T extends Service> T runStartedServices(Class<T> wanted) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (Class<?> cls : new ArrayList<Class<?>>(services.keySet())) {
			ServiceController<?> controller = services.get(cls);
			if (shadowOf(controller.get()).isStoppedBySelf()) {
				services.remove(cls);
				destroy(controller);
			}
		}
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			Class cls = Class.forName(intent.getComponent().getClassName());
			ServiceController controller = services.get(cls);
			if (controller == null) {
				controller = Robolectric.buildService(cls, intent).create();
				services.put(cls, controller);
			}
			controller.withIntent(intent).startCommand(0, ++startId);
		}
		ServiceController controller = services.get(wanted);
		return controller == null ? null : (T) controller.get();
	}

	private static void destroy(ServiceController<?> controller) {
		try {
			controller.destroy();
		} catch (SecurityException exitRefused) {
			// the service ended its process; on the host that process is its own
		}
	}
}
