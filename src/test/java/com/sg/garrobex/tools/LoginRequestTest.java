/*
 * Sends login and vehicle-state requests through NetRequestTools to the back end started by
 * StandIns, then parses the answers. The answers arrive through IConnection and IBgConnection
 * proxies that store the answer string in the shared result field, and answer blocks until that
 * field is set. Every request helper clears result first, so only one request may be in flight at
 * a time. The login outcome lives in static SysModel fields, which is why the tests read it only
 * after parseLoginJson.
 */
package com.sg.garrobex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.content.Context;

import com.sg.garrobex.StandIns;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.VehicleListItemBean;
import com.sg.garrobex.inf.IBgConnection;
import com.sg.garrobex.inf.IConnection;
import com.sg.garrobex.stub.Store;

/**
 * The login request and its parser against the stand-in back end, and the request cache the
 * background requests go through.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginRequestTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		// Called after StandIns.start in each setUp, before any request is sent.
		SysModel.initSysInfo();
	}

	@Test
	public void loginAnswerIsReadWithItsSessionAndAWrongPasswordIsRejected() throws Exception {
		// A return of 0 means the request was sent. The answer then says the name or password is
		// wrong.
		assertEquals(0, NetRequestTools.sendLoginCommand(app, loginCallback(), "demo", "123123"));
		assertFalse(NetRequestTools.parseLoginJson(answer()));
		assertFalse(SysModel.USERINFO.isSuccess());
		assertEquals("用户名或密码错误", SysModel.USERINFO.getErrorMsg());
		// A rejected login must leave no session in the store.
		assertTrue(Store.get().sessions.isEmpty());

		NetRequestTools.sendLoginCommand(app, loginCallback(), "icedemo", "666666");
		assertTrue(NetRequestTools.parseLoginJson(answer()));
		// isDaPingTai follows the account: it is false after this login and true after the next
		// one.
		assertFalse(SysModel.isDaPingTai);

		// Spaces typed into the name or the password are not sent.
		NetRequestTools.sendLoginCommand(app, loginCallback(), "de mo", " 888 888");
		assertTrue(NetRequestTools.parseLoginJson(answer()));
		// The session id maps to the account stored as "demo", which shows that spaces were
		// stripped before the name was matched.
		assertSame(Store.get().account("demo"), Store.get().sessions.get(SysModel.USERINFO.getSessionId()));
		assertEquals(String.valueOf(Store.get().account("demo").customerId), SysModel.USERINFO.getUser().getCustomerId());
		assertEquals(Store.get().company.maintainTel, SysModel.USERINFO.getDepart().getMaintainTel());
		assertTrue(SysModel.isDaPingTai);
	}

	@Test
	public void cachedRequestWithinItsTimeDoesNotReachTheServer() throws Exception {
		NetRequestTools.sendLoginCommand(app, loginCallback(), "demo", "888888");
		assertTrue(NetRequestTools.parseLoginJson(answer()));
		// Selects the account's first vehicle, because the vehicle-state request asks about the
		// selected vehicle.
		Store.Vehicle car = Store.get().vehiclesOf(Store.get().account("demo").customerId).get(0);
		VehicleListItemBean chosen = new VehicleListItemBean();
		chosen.setVehicleId(car.vehicleId);
		SysModel.setSelectedVehicleBean(chosen, app);

		double before = mileage(vehicleState(true));
		// The change is made under the Store's own lock.
		synchronized (Store.get()) {
			car.totalDistance += 1000000;
		}
		// The cached request must still return the old mileage.
		assertEquals(before, mileage(vehicleState(true)), 0);
		// The uncached request sees the change: adding 1000000 to totalDistance raises mileage by
		// 1000, within 0.01.
		assertEquals(before + 1000, mileage(vehicleState(false)), 0.01);
	}

	/**
	 * Shared by both helpers. Each helper clears it before sending so that answer waits for the
	 * new reply.
	 */
	private final AtomicReference<String> result = new AtomicReference<String>();

	private IConnection loginCallback() {
		result.set(null);
		return (IConnection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IConnection.class },
				(proxy, method, args) -> {
					if (method.getName().equals("loginResultArrive")) {
						result.set((String) args[0]);
					}
					// Returns 0 for methods that return int and null for all others, so every
					// IConnection method can be called on the proxy.
					return method.getReturnType() == int.class ? 0 : null;
				});
	}

	private String vehicleState(boolean useCache) throws Exception {
		result.set(null);
		IBgConnection callback = (IBgConnection) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IBgConnection.class }, (proxy, method, args) -> {
					if (method.getName().equals("geVehicleInfoResultArrive")) {
						result.set((String) args[0]);
					}
					// Every call is answered with 0. Only geVehicleInfoResultArrive records its
					// argument.
					return 0;
				});
		assertEquals(0, NetRequestTools.sendGetVehicleInfoCommand(app, callback, useCache));
		String state = answer();
		// An empty answer would mean the request failed, so it is rejected here before parsing.
		assertNotEquals("", state);
		return state;
	}

	private String answer() throws Exception {
		StandIns.waitFor("answer", () -> result.get() != null);
		return result.get();
	}

	private static double mileage(String vehicleState) throws Exception {
		// Reads mileage from the gpsInfo object of the vehicle-state JSON.
		return new JSONObject(vehicleState).getJSONObject("gpsInfo").getDouble("mileage");
	}
}
