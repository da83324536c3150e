/*
 * Asks the back end started by StandIns for the vehicle list and the vehicle state through
 * Connect, then checks parseVehicleList, parseVehicleJson and ResultObjectParser.parseVehicleInfo.
 * It covers the good answers, the failed ones and text that is not JSON.
 */
package com.sg.garrobex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.sg.garrobex.R;
import com.sg.garrobex.StandIns;
import com.sg.garrobex.appengine.Connect;
import com.sg.garrobex.bean.VehicleListItemBean;

/** The vehicle list and vehicle state answers, as the stand-in back end sends them. */
@RunWith(RobolectricTestRunner.class)
// the same sandbox as the other stand-in tests: one set of stand-ins and one Store per JVM
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VehicleAnswerParsingTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void vehicleListGivesTheAccountsCarsInOrder() {
		// Customer 2001 has two cars, and they must come back in order.
		String answer = Connect.getFromCipherConnectionSession(context.getString(R.string.IntGetVehicleListURL),
				"{\"customerId\":\"2001\"}", null);
		ArrayList<VehicleListItemBean> cars = NetRequestTools.parseVehicleList(answer, context);
		assertEquals(2, cars.size());
		VehicleListItemBean first = cars.get(0);
		assertEquals("粤A12345", first.getPlateNo());
		assertEquals("13800000001", first.getCallLetter());
		assertEquals("30001", first.getVehicleId());
		assertEquals("2001", first.getCustomerId());
		assertEquals("TGO-A1", first.getProductCode());
		// The price is compared within 0.001.
		assertEquals(7.62, first.getPrice(), 0.001);
		assertEquals("TGS-A2", cars.get(1).getProductCode());
	}

	@Test
	public void failedEmptyOrMalformedVehicleListGivesNoList() {
		// An unknown customer fails. An empty datas array also gives null rather than an empty
		// list.
		String failed = Connect.getFromCipherConnectionSession(context.getString(R.string.IntGetVehicleListURL),
				"{\"customerId\":\"999\"}", null);
		assertNull(NetRequestTools.parseVehicleList(failed, context));
		assertNull(NetRequestTools.parseVehicleList("{\"success\":true,\"errorCode\":0,\"datas\":[]}", context));
		assertNull(NetRequestTools.parseVehicleList("<html>502</html>", context));
	}

	@Test
	public void vehicleStateAnswerGivesItsFlag() {
		String answer = Connect.getFromCipherConnectionSession(context.getString(R.string.fsVehicleInfoURLV2),
				"{\"unitNumber\":\"30001\",\"refresh\":\"refresh\"}", null);
		// parseVehicleJson returns the answer's flag, which is 0 when the answer succeeded.
		assertEquals(0, NetRequestTools.parseVehicleJson(answer));
	}

	@Test
	public void failedOrMalformedVehicleStateAnswer() {
		String failed = Connect.getFromCipherConnectionSession(context.getString(R.string.fsVehicleInfoURLV2),
				"{\"unitNumber\":\"39999\"}", null);
		// A failed answer returns its flag, here 10. Text that is not JSON gives -1.
		assertEquals(10, NetRequestTools.parseVehicleJson(failed));
		assertEquals(-1, NetRequestTools.parseVehicleJson("<html>502</html>"));
		// Truncated JSON makes parseVehicleInfo return null.
		assertNull(ResultObjectParser.parseVehicleInfo("{\"flag\":0,"));
	}
}
