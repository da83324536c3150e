/*
 * Turns JSON response text from the server into the app's bean objects, with one static method per
 * response shape and no shared state. Most methods first build an org.json JSONObject and return
 * null or false when the text cannot be parsed. After that, each field is read in its own
 * try/catch, so a missing or mistyped key only leaves that field at its default and logs a stack
 * trace. The coupon and order methods branch on the top-level flag, treating 0 as success, and
 * report other outcomes through ToastManager with the given Context. Two methods pass the text
 * through replaceNullTokens first, and three hand the envelope to
 * NetRequestTools.parseNetWorkResultInfo and read only the object it returns.
 */
package com.sg.garrobex.tools;

import android.content.Context;

import com.sg.garrobex.bean.CarFeeBean;
import com.sg.garrobex.bean.CarMilegeDetailBean;
import com.sg.garrobex.bean.CarMilegeDetailResponse;
import com.sg.garrobex.bean.CarUsageInfoDetail;
import com.sg.garrobex.bean.CarUsageInfoResponse;
import com.sg.garrobex.bean.CouponBean;
import com.sg.garrobex.bean.CouponParserResultBean;
import com.sg.garrobex.bean.CouponTradeDetailBean;
import com.sg.garrobex.bean.CouponUserServiceBean;
import com.sg.garrobex.bean.DepartmentBean;
import com.sg.garrobex.bean.DriveInfo;
import com.sg.garrobex.bean.FSInfoBean;
import com.sg.garrobex.bean.FSInfoDetailBean;
import com.sg.garrobex.bean.FsNews;
import com.sg.garrobex.bean.FsNewsResponse;
import com.sg.garrobex.bean.GPSINFO;
import com.sg.garrobex.bean.GpsInfoMain;
import com.sg.garrobex.bean.LastGpsInfo;
import com.sg.garrobex.bean.MaintanRuleDetailBean;
import com.sg.garrobex.bean.MaintenanceInfo;
import com.sg.garrobex.bean.NewDetailBean;
import com.sg.garrobex.bean.NewsDetailResponse;
import com.sg.garrobex.bean.OBDDetail;
import com.sg.garrobex.bean.OBDSysBean;
import com.sg.garrobex.bean.OBDSysResponseBean;
import com.sg.garrobex.bean.TradeBean;
import com.sg.garrobex.bean.TradeMonthBean;
import com.sg.garrobex.bean.UserBean;
import com.sg.garrobex.bean.UserInfo;
import com.sg.garrobex.bean.VehicleInfo;
import com.sg.garrobex.view.ToastManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no fields and is never instantiated by the code shown; each method works only on its
 * arguments plus, for some, ToastManager or NetRequestTools, so callers may use them in any order.
 */
public class ResultObjectParser {
	/**
	 * Reads a top-level flag and a data object of driving metrics into a CarMilegeDetailResponse.
	 * It returns null when the text is not a JSON object or data is missing. A missing or
	 * non-integer flag does not abort; it only leaves flag unset.
	 */
	public static CarMilegeDetailResponse parseCarDetailResult(String result){//查询车的信息
		JSONObject jso = null;
		try {
			jso = new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// The response object is created only after the text parsed, so a null return tells the
		// caller the text itself or the data object was unusable, not that a single field was
		// absent.
		CarMilegeDetailResponse detailObj = new CarMilegeDetailResponse();

		try {
			int flag = jso.getInt("flag");
			detailObj.setFlag(flag);
		} catch (Exception e) {
			e.printStackTrace();
		}

		JSONObject dataObj = null;
		try {
			dataObj = jso.getJSONObject("data");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		CarMilegeDetailBean carDetailBean = new CarMilegeDetailBean();
		// setData is called before any metric is read, so even if every key below is missing the
		// caller still gets a data bean, holding only its defaults.
		detailObj.setData(carDetailBean);

		// Each metric has its own try block so that one absent or non-numeric key does not stop
		// the rest. For example, if brakeTime is missing, it keeps its default and
		// emergencyBreakTime is still read and stored.
		try {
			carDetailBean.setBrakeTime(dataObj.getInt("brakeTime"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			carDetailBean.setEmergencyBreakTime(dataObj.getInt("emergencyBreakTime"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			carDetailBean.setAccelerateTime(dataObj.getInt("accelerateTime"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			carDetailBean.setEmergencyAccelerateTime(dataObj.getInt("emergencyAccelerateTime"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			carDetailBean.setAverageSpeed(dataObj.getDouble("averageSpeed"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The key string must match the server spelling exactly, engineMaxTemperatrue
			// included; a corrected spelling here would make the lookup fail and leave the value
			// at its default.
			carDetailBean.setEngineMaxTemperatrue(dataObj.getDouble("engineMaxTemperatrue"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			carDetailBean.setEngineMaxSpeed(dataObj.getInt("engineMaxSpeed"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			carDetailBean.setVoltage(dataObj.getDouble("voltage"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			carDetailBean.setOilAverage(dataObj.getDouble("oilAverage"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			carDetailBean.setFatigueDriveTime(dataObj.getInt("fatigueDriveTime"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			carDetailBean.setMaxSpeed(dataObj.getDouble("maxSpeed"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			carDetailBean.setOverspeedTime(dataObj.getInt("overspeedTime"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return detailObj;
	}


	/**
	 * Parses the vehicle's most recent GPS and engine reading into a LastGpsInfo wrapping a
	 * GPSINFO. It returns null when the text is unparsable or has no data object; otherwise the
	 * result carries every field that could be read.
	 */
	public static LastGpsInfo parseLastGpsInfo(String result) {// 得到车上次信息
		// JSON null literals are rewritten first. For example, "speed":null,"stamp":null becomes
		// "speed":"","stamp":"". getDouble then cannot read an empty string as a number and
		// throws, so speed keeps its default, while stamp receives the empty string.
		String str = replaceNullTokens(result);
		JSONObject jso = null;
		try {
			jso = new JSONObject(str);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		LastGpsInfo lastGpsInfo = new LastGpsInfo();
		try {
			lastGpsInfo.setFlag(jso.getInt("flag"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSONObject dataObj = null;
		try {
			dataObj = jso.getJSONObject("data");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		GPSINFO gps = new GPSINFO();
		try {
			gps.setDirection(dataObj.getInt("direction"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			gps.setGpsTime(dataObj.getString("gpsTime"));
		} catch (Exception e) {
			e.printStackTrace();
			// gpsTime, referencePosition and stamp are the only fields given a fallback; when
			// their lookup fails, they are set to an empty string so string consumers get a value
			// rather than whatever the bean held.
			gps.setGpsTime("");
		}
		try {
			gps.setHistoryId(dataObj.getLong("historyId"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			gps.setLat(dataObj.getDouble("lat"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			gps.setLon(dataObj.getDouble("lon"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			gps.setMileage(dataObj.getDouble("mileage"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			gps.setOilContent(dataObj.getDouble("oilContent"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			gps.setReferencePosition(dataObj.getString("referencePosition"));
		} catch (Exception e) {
			e.printStackTrace();
			gps.setReferencePosition("");
		}
		try {
			gps.setSpeed(dataObj.getDouble("speed"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			gps.setStamp(dataObj.getString("stamp"));
		} catch (Exception e) {
			e.printStackTrace();
			gps.setStamp("");
		}
		try {
			// unitNumber and vehicleState get no fallback; if the key is missing they stay at the
			// GPSINFO default.
			gps.setUnitNumber(dataObj.getString("unitNumber"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			gps.setVehicleState(dataObj.getString("vehicleState"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			gps.setOilRemain(dataObj.getDouble("oilRemain"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			gps.setOilHour(dataObj.getDouble("oilHour"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			gps.setOilAve(dataObj.getDouble("oilAve"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			gps.setWaterTemperature(dataObj.getDouble("waterTemperature"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// oilRevice and engineSpeed are read as integers while the other readings are doubles;
			// a value the library cannot coerce to int leaves the field at its default.
			gps.setOilRevice(dataObj.getInt("oilRevice"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			gps.setEngineSpeed(dataObj.getInt("engineSpeed"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			gps.setInletTemperature(dataObj.getDouble("inletTemperature"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			gps.setAirDischarge(dataObj.getDouble("airDischarge"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The GPSINFO is attached only after every field is read; since both earlier exits return
		// null, any non-null LastGpsInfo from here has its data set.
		lastGpsInfo.setData(gps);
		return lastGpsInfo;
	}

	/**
	 * Parses the login response, whose layout differs from the flag/data responses: errorCode,
	 * success and errorMsg sit at the top level, and the payload is a datas object with company
	 * and operator sub-objects. It returns null only when the text cannot be parsed; otherwise it
	 * returns a UserInfo with a department and a user bean attached, possibly holding only
	 * defaults.
	 */
	public static UserInfo parseUserInfo(String result){//用户信息
		JSONObject jso = null;
		try {
			jso = new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		UserInfo userInfo = new UserInfo();
		try {
			// The server's errorCode is stored through setFlag, so code reading the flag of this
			// UserInfo sees errorCode, not a field named flag.
			userInfo.setFlag(jso.getInt("errorCode"));
		} catch (Exception e) {
		}
		try {
			userInfo.setSuccess(jso.getBoolean("success"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			userInfo.setErrorMsg(jso.getString("errorMsg"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		JSONObject dataObject = null;
		try {
			// If datas is missing, dataObject stays null. Every later read on it or on its
			// sub-objects then throws NullPointerException inside its own try block, so the
			// session id, department and user all stay at defaults instead of the method failing.
			dataObject = jso.getJSONObject("datas");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// 登录会话，之后的请求都带上它
			userInfo.setSessionId(dataObject.getString("sessionId"));
		} catch (Exception e) {
		}
		JSONObject companyObject = null;
		try {
			companyObject = dataObject.getJSONObject("company");
		} catch (Exception e) {
		}
		// The department bean is built and attached even when company is absent, in which case
		// each read below throws on the null companyObject and is silently ignored.
		DepartmentBean depBean = new DepartmentBean();
		try {
			// Server keys are mapped to differently named setters: dn goes to DnId and companyno
			// to DepartId. Any rename must change both sides together.
			depBean.setDnId(companyObject.getString("dn"));
		} catch (Exception e) {
		}
		try {
			depBean.setDepartId(companyObject.getString("companyno"));
		} catch (Exception e) {
		}
		try {
			depBean.setCompanyname(companyObject.getString("companyname"));
		} catch (Exception e) {
		}
		try {
			depBean.setParentcompanyno(companyObject.getString("parentcompanyno"));
		} catch (Exception e) {
		}
		try {
			depBean.setOrder(companyObject.getString("order"));
		} catch (Exception e) {
		}
		try {
			depBean.setCompanylevel(companyObject.getString("companylevel"));
		} catch (Exception e) {
		}
		try {
			depBean.setOpid(companyObject.getString("opid"));
		} catch (Exception e) {
		}
		try {
			depBean.setAddress(companyObject.getString("address"));
		} catch (Exception e) {
		}
		try {
			depBean.setTime(companyObject.getString("time"));
		} catch (Exception e) {
		}
		try {
			depBean.setCnfullname(companyObject.getString("cnfullname"));
		} catch (Exception e) {
		}
		try {
			depBean.setEnfullname(companyObject.getString("enfullname"));
		} catch (Exception e) {
		}
		try {
			depBean.setCompanytype(companyObject.getString("companytype"));
		} catch (Exception e) {
		}
		try {
			depBean.setCoordinates(companyObject.getString("coordinates"));
		} catch (Exception e) {
		}
		try {
			depBean.setPhone(companyObject.getString("phone"));
		} catch (Exception e) {
		}
		try {
			depBean.setMaintainTel(companyObject.getString("maintainTel"));
		} catch (Exception e) {
		}
		try {
			depBean.setObdTel(companyObject.getString("obdTel"));
		} catch (Exception e) {
		}

		userInfo.setDepart(depBean);

		UserBean user = new UserBean();
		JSONObject userObj = null;
		try {
			// A missing operator object leaves userObj null; the reads below then fail one by one,
			// and the user bean is still attached with default values.
			userObj = dataObject.getJSONObject("operator");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			user.setUserOrigin(userObj.getString("userOrigin"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			user.setDn(userObj.getString("dn"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			user.setOpid(userObj.getString("opid"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			user.setOpname(userObj.getString("opname"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			user.setRemark(userObj.getString("remark"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Lowercase server keys are mapped onto camel-case setters here: loginname to
			// LoginName, customerid to CustomerId, and later mail to Email.
			user.setLoginName(userObj.getString("loginname"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			user.setUserPassword(userObj.getString("userPassword"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			user.setIdcard(userObj.getString("idcard"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			user.setCustomerId(userObj.getString("customerid"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			user.setDn(userObj.getString("dn"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			user.setStatus(userObj.getString("status"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Unlike most reads in this block, customerName, order, numberplate, tel and the last
			// three keys fail silently without logging a stack trace.
			user.setCustomerName(userObj.getString("customerName"));
		} catch (Exception e) {
		}
		try {
			user.setOrder(userObj.getString("order"));
		} catch (Exception e) {
		}
		try {
			user.setNumberplate(userObj.getString("numberplate"));
		} catch (Exception e) {
		}
		try {
			user.setEmail(userObj.getString("mail"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			user.setTel(userObj.getString("tel"));
		} catch (Exception e) {
		}
		try {
			// Sex is stored as a number: the string 男 or "1" maps to 1, and any other string, such
			// as "2", 女 or an empty string, maps to 2. If the key is absent, getString throws and
			// setSex is not called at all.
			final String str= userObj.getString("sex");
			if(str.equals("男")||str.equals("1")){
				user.setSex(1);
			}else{
				user.setSex(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			user.setLicenseDate(userObj.getString("licenseDate"));
		} catch (Exception e) {
		}
		try {
			user.setDriveType(userObj.getString("driveType"));
		} catch (Exception e) {
		}
		try {
			user.setSignature(userObj.getString("signature"));
		} catch (Exception e) {
		}
		userInfo.setUser(user);
		return userInfo;
	}



	/**
	 * Parses the vehicle overview, with flag and obdCount at the top level and three sections,
	 * driveInfo, gpsInfo and maintenanceInfo, read directly from the root with no data wrapper. It
	 * returns null only when the text cannot be parsed.
	 */
	public static VehicleInfo parseVehicleInfo(String result) {//车辆信息
		// Null literals become empty strings before parsing. For example, "fireAddress":null
		// yields an empty fireAddress, while "oil":null makes getDouble throw, leaving oil at its
		// default.
		String str = replaceNullTokens(result);
		JSONObject jso = null;
		try {
			jso = new JSONObject(str);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		VehicleInfo vehicleInfo = new VehicleInfo();
		try {
			vehicleInfo.setFlag(jso.getInt("flag"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			vehicleInfo.setObdCount(jso.getInt("obdCount"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		DriveInfo driveInfo = new DriveInfo();
		// Each section bean is attached before its JSON is looked up, so the VehicleInfo carries
		// all three beans even when a section is missing; the reads on the null section object
		// then fail individually.
		vehicleInfo.setDriveInfo(driveInfo);
		JSONObject driveObj = null;
		try {
			driveObj = jso.getJSONObject("driveInfo");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			driveInfo.setFireAddress(driveObj.getString("fireAddress"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			driveInfo.setBrakeTime(driveObj.getInt("brakeTime"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			driveInfo.setFireTime(driveObj.getString("fireTime"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			driveInfo.setFlameOutAddress(driveObj.getString("flameOutAddress"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			driveInfo.setFlameOutTime(driveObj.getString("flameOutTime"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// mile is read as a string here, while the usage list elsewhere reads a field of the
			// same name as a double.
			driveInfo.setMile(driveObj.getString("mile"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The double from JSON is narrowed to float, so values beyond float precision are
			// rounded when stored.
			driveInfo.setOil((float) driveObj.getDouble("oil"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		GpsInfoMain gpsInfo = new GpsInfoMain();
		vehicleInfo.setGpsInfo(gpsInfo);
		JSONObject gpsInfoObj = null;
		try {
			gpsInfoObj = jso.getJSONObject("gpsInfo");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			gpsInfo.setGpsTime(gpsInfoObj.getString("gpsTime"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			gpsInfo.setMileage((float) gpsInfoObj.getDouble("mileage"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// oilRemain is read with getInt here, while the last-GPS parser reads a field of the
			// same name as a double; a fractional value is coerced to an int by the library.
			gpsInfo.setOilRemain(gpsInfoObj.getInt("oilRemain"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			gpsInfo.setVehicleState(gpsInfoObj.getString("vehicleState"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		MaintenanceInfo maintenanceInfo = new MaintenanceInfo();
		vehicleInfo.setMaintenanceInfo(maintenanceInfo);
		JSONObject mainInfoObj = null;
		try {
			mainInfoObj = jso.getJSONObject("maintenanceInfo");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// iscomfirmed and needtoremind are read as integers; their spelling must match the
			// server keys exactly.
			maintenanceInfo.setIscomfirmed(mainInfoObj.getInt("iscomfirmed"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			maintenanceInfo.setMaintainId(mainInfoObj.getLong("maintainId"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			maintenanceInfo.setMaintainName(mainInfoObj.getString("maintainName"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			maintenanceInfo.setNeedtoremind(mainInfoObj.getInt("needtoremind"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			maintenanceInfo.setRemainMileage(mainInfoObj.getDouble("remainMileage"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			maintenanceInfo.setRemainTime(mainInfoObj.getDouble("remainTime"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return vehicleInfo;
	}

	/**
	 * Rewrites every JSON null literal outside quoted strings as an empty string literal, copying
	 * text inside quotes, escaped quotes included, unchanged. text must not be null, since
	 * text.length() is called first. Example: {"a":null,"b":"null"} becomes {"a":"","b":"null"}.
	 */
	static String replaceNullTokens(String text) {
		// Each replacement turns four characters into two, so the output is never longer than the
		// input and the initial capacity is enough.
		StringBuilder sb = new StringBuilder(text.length());
		boolean inString = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (inString) {
				sb.append(c);
				// A backslash inside a string copies the following character as well, so an
				// escaped quote such as \" does not end the string. Without this, null text after
				// an escaped quote would be rewritten.
				if (c == '\\' && i + 1 < text.length()) {
					sb.append(text.charAt(++i));
				} else if (c == '"') {
					inString = false;
				}
			} else if (c == '"') {
				inString = true;
				sb.append(c);
			} else if (text.startsWith("null", i)) {
				sb.append("\"\"");
				// Adding 3 here, plus the loop's own increment, moves i past all four letters of
				// null.
				i += 3;
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}


	/**
	 * Parses a paged news list: paging values are stored as strings, and data is an array of news
	 * items. It returns null, without logging, only when the text cannot be parsed; the list is
	 * attached first, so it is empty rather than null when data is missing.
	 */
	public static FsNewsResponse parseFsNewsResponse(String result) {//新闻列表
		JSONObject jso = null;
		try {
			jso = new JSONObject(result);
		} catch (Exception e) {
			return null;
		}

		FsNewsResponse newResponse = new FsNewsResponse();
		try {
			newResponse.setCurPageNo(jso.getString("curPageNo"));
		} catch (Exception e) {
		}
		try {
			newResponse.setFlag(jso.getInt("flag"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			newResponse.setPageCount(jso.getString("pageCount"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			newResponse.setPageSize(jso.getString("pageSize"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			newResponse.setRowsCount(jso.getString("rowsCount"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		ArrayList<FsNews> data = new ArrayList<FsNews>();
		newResponse.setData(data);

		try {
			JSONArray dataArr = jso.getJSONArray("data");
			int arrLength = dataArr.length();
			for (int i = 0; i < arrLength; i++) {
				JSONObject fsNesObj = null;
				try {
					// A non-object array element leaves fsNesObj null, but a bean is still added,
					// and all its reads fail. For example, an array of three whose middle entry is
					// a number gives three beans, the middle one holding only defaults.
					fsNesObj = dataArr.getJSONObject(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
				FsNews news = new FsNews();
				data.add(news);
				try {
					news.setId(fsNesObj.getLong("id"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					news.setImgLarge(fsNesObj.getString("imgLarge"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					news.setImgLittle(fsNesObj.getString("imgLittle"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					news.setIsTop(fsNesObj.getInt("isTop"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// newTime is read only when present, so items without it neither log a stack
					// trace nor change the default; the other fields are always attempted.
					if(fsNesObj.has("newTime")){
						news.setNewTime(fsNesObj.getString("newTime"));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					news.setSummary(fsNesObj.getString("summary"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					news.setTitle(fsNesObj.getString("title"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newResponse;
	}

	/**
	 * Parses the dealer's details from a flag and a data object. It returns null, without logging,
	 * when the text cannot be parsed, and with a stack trace when data is missing. A missing
	 * address is ignored silently, while each other missing key is logged.
	 */
	public static FSInfoBean parseFSInfoBean(String result) {//4s店信息
		JSONObject jso = null;
		try {
			jso = new JSONObject(result);
		} catch (Exception e) {
			return null;
		}

		FSInfoBean infoBean = new FSInfoBean();
		try {
			infoBean.setFlag(jso.getInt("flag"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSONObject infoJso = null;
		try {
			infoJso = jso.getJSONObject("data");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		FSInfoDetailBean detaiBean = new FSInfoDetailBean();
		infoBean.setData(detaiBean);
		try {
			detaiBean.setAddress(infoJso.getString("address"));
		} catch (Exception e) {
		}
		try {
			detaiBean.setBrand(infoJso.getString("brand"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			detaiBean.setDepartId(infoJso.getString("departId"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			detaiBean.setDepartImage(infoJso.getString("departImage"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			detaiBean.setDepartIntro(infoJso.getString("departIntro"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			detaiBean.setDepartName(infoJso.getString("departName"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			detaiBean.setDepartNatrue(infoJso.getString("departNatrue"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			detaiBean.setDepartPId(infoJso.getString("departPId"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			detaiBean.setMaintainTel(infoJso.getString("maintainTel"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			detaiBean.setObdTel(infoJso.getString("obdTel"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return infoBean;
	}

	/**
	 * 得到新闻详情
	 * @param result
	 * @return
	 */
	public static NewsDetailResponse parseNewsDetailResponse(String result) {
		// Follows the same flag-plus-data layout as the dealer parser. Unparsable text or a
		// missing data object returns null, and each news field falls back to its default on its
		// own.
		JSONObject jso = null;
		try {
			jso = new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		NewsDetailResponse detailResponse = new NewsDetailResponse();
		try {
			detailResponse.setFlag(jso.getInt("flag"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSONObject dataJso = null;
		try {
			dataJso = jso.getJSONObject("data");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		NewDetailBean detaiBean = new NewDetailBean();
		detailResponse.setData(detaiBean);
		try {
			detaiBean.setContent(dataJso.getString("content"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			detaiBean.setImgContent(dataJso.getString("imgContent"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			detaiBean.setImgLarge(dataJso.getString("imgLarge"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			detaiBean.setImgLittle(dataJso.getString("imgLittle"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			detaiBean.setIsTop(dataJso.getInt("isTop"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			detaiBean.setNewTime(dataJso.getString("newTime"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			detaiBean.setTitle(dataJso.getString("title"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return detailResponse;
	}



	/**
	 * Parses a paged list of trip records: flag, begin, paging values as strings and an integer
	 * type at the top level, and data as an array of usage entries. It returns null only when the
	 * text cannot be parsed.
	 */
	public static CarUsageInfoResponse parseCarUsageInfoResponse(String result) {//车的使用情况
		JSONObject jso = null;
		try {
			jso = new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		CarUsageInfoResponse usageRespons = new CarUsageInfoResponse();
		try {
			usageRespons.setFlag(jso.getInt("flag"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			usageRespons.setBegin(jso.getString("begin"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			usageRespons.setCurPageNo(jso.getString("curPageNo"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			usageRespons.setPageCount(jso.getString("pageCount"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			usageRespons.setPageSize(jso.getString("pageSize"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			usageRespons.setRowsCount(jso.getString("rowsCount"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			usageRespons.setType(jso.getInt("type"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		JSONArray dataJso = null;
		List<CarUsageInfoDetail> dataList = new ArrayList<CarUsageInfoDetail>();
		usageRespons.setData(dataList);

		// arrayLength stays 0 when data is missing or is not an array, so the loop is skipped and
		// the attached list stays empty instead of the method failing on the null array.
		int arrayLength = 0;
		try {
			dataJso = jso.getJSONArray("data");
			arrayLength = dataJso.length();
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; i < arrayLength; i++) {
			JSONObject detailJso = null;
			try {
				detailJso = dataJso.getJSONObject(i);
			} catch (Exception e) {
				e.printStackTrace();
				// Unlike the news list, a non-object element is skipped here. For example, a
				// four-element array with one number in it yields three entries, so list positions
				// need not match array positions.
				continue;
			}
			CarUsageInfoDetail carUsageInfoDetail = new CarUsageInfoDetail();
			dataList.add(carUsageInfoDetail);
			try {
				// The has check means an absent key is skipped without logging; a key that is
				// present but of the wrong type still throws and is logged.
				if (detailJso.has("brakeTime")) {
					carUsageInfoDetail.setBrakeTime(detailJso.getString("brakeTime"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (detailJso.has("fireAddress")) {
					carUsageInfoDetail.setFireAddress(detailJso.getString("fireAddress"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (detailJso.has("fireTime")) {
					carUsageInfoDetail.setFireTime(detailJso.getString("fireTime"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (detailJso.has("flameOutAddress")) {
					carUsageInfoDetail.setFlameOutAddress(detailJso.getString("flameOutAddress"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (detailJso.has("flameOutTime")) {
					carUsageInfoDetail.setFlameOutTime(detailJso.getString("flameOutTime"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (detailJso.has("id")) {
					carUsageInfoDetail.setId(detailJso.getLong("id"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (detailJso.has("index")) {
					carUsageInfoDetail.setIndex(detailJso.getInt("index"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (detailJso.has("ischecked")) {
					// ischecked is read with getBoolean, so the server must send a boolean or a
					// value the library can coerce to one, or the field keeps its default.
					carUsageInfoDetail.setIschecked(detailJso.getBoolean("ischecked"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (detailJso.has("mile")) {
					carUsageInfoDetail.setMile(detailJso.getDouble("mile"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (detailJso.has("oil")) {
					carUsageInfoDetail.setOil(detailJso.getDouble("oil"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (detailJso.has("time")) {
					carUsageInfoDetail.setTime(detailJso.getInt("time"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return usageRespons;
	}

	/**
	 * Reads a maintenance rule from the object returned by NetRequestTools.parseNetWorkResultInfo,
	 * called with true. A null from that call makes this return null; otherwise a bean is always
	 * returned. Every field is a string except fuelConsumptionAverage, which is a double.
	 */
	public static MaintanRuleDetailBean parseMaintanRuleResponse(Context context,String result){//得到保养规则
		MaintanRuleDetailBean detaiBean = null;
		final JSONObject dataJso=NetRequestTools.parseNetWorkResultInfo(context, result, true);
		if(dataJso==null){
			return null;
		}
		else{
			detaiBean = new MaintanRuleDetailBean();
			try {
				detaiBean.setId(dataJso.getString("id"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				detaiBean.setModel(dataJso.getString("model"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// The server keys first, second and interval are stored through setFirstM,
				// setSecondM and setIntervale, so these three names differ between the JSON and
				// the bean.
				detaiBean.setFirstM(dataJso.getString("first"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				detaiBean.setSecondM(dataJso.getString("second"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				detaiBean.setIntervale(dataJso.getString("interval"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				detaiBean.setEngineOil(dataJso.getString("engineOil"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				detaiBean.setOilFilter(dataJso.getString("oilFilter"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				detaiBean.setAirFilter(dataJso.getString("airFilter"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				detaiBean.setFuelFilter(dataJso.getString("fuelFilter"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				detaiBean.setSparkPlugs(dataJso.getString("sparkPlugs"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				detaiBean.setOilChannels(dataJso.getString("oilChannels"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				detaiBean.setCoolantFluid(dataJso.getString("coolantFluid"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				detaiBean.setAcSystem(dataJso.getString("acSystem"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				detaiBean.setTransmissionFluid(dataJso.getString("transmissionFluid"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				detaiBean.setBreakFluid(dataJso.getString("breakFluid"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				detaiBean.setBreakFront(dataJso.getString("breakFront"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				detaiBean.setBreakRear(dataJso.getString("breakRear"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				detaiBean.setBelt(dataJso.getString("belt"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				detaiBean.setFuelConsumptionAverage(dataJso.getDouble("fuelConsumptionAverage"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				detaiBean.setPowerSteering(dataJso.getString("powerSteering"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return detaiBean;
	}



	/**
	 * Parses fault-code data in two levels: a top-level data array of system groups, each with
	 * obd_id, system_explain and its own data array of OBDDetail records. It returns null only
	 * when the text cannot be parsed; missing arrays yield empty lists.
	 */
	public static OBDSysResponseBean parseOBDSysResponseBean(String result){
		JSONObject jso = null;
		try {
			jso = new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		OBDSysResponseBean obdResponse = new OBDSysResponseBean();
		try {
			// ischarged is optional; without the has check, every response lacking it would log a
			// stack trace.
			if(jso.has("ischarged")){
				obdResponse.setIscharged(jso.getBoolean("ischarged"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			obdResponse.setFlag(jso.getInt("flag"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		List<OBDSysBean> data = new ArrayList<OBDSysBean>();
		obdResponse.setData(data);
		try {
			JSONArray dataArr = jso.getJSONArray("data");
			int arrLength = dataArr.length();

			for (int i = 0; i < arrLength; i++) {
				JSONObject obdObj = null;
				try {
					// A non-object group element leaves obdObj null, but its bean is still added.
					// Its field reads and its inner array lookup then fail, so that group ends up
					// with an empty detail list.
					obdObj = dataArr.getJSONObject(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
				OBDSysBean obdBean = new OBDSysBean();
				data.add(obdBean);
				try {
					obdBean.setObd_id(obdObj.getString("obd_id"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					obdBean.setSystem_explain(obdObj.getString("system_explain"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The detail list is attached before the inner array is looked up, so every group
				// carries a list, empty when its data array is missing.
				List<OBDDetail> detailData = new ArrayList<OBDDetail>();
				obdBean.setData(detailData);

				try {
					// This lookup sits in its own try block so a group without details is caught
					// here and the outer loop moves on to the next group.
					JSONArray detailArr = obdObj.getJSONArray("data");
					int detailLength = detailArr.length();
					for (int j = 0; j < detailLength; j++) {
						JSONObject deteilObj = null;
						try {
							deteilObj = detailArr.getJSONObject(j);
						} catch (Exception e) {
							e.printStackTrace();
							// Inner non-object entries are skipped, so a group's detail list can
							// be shorter than its JSON array.
							continue;
						}
						OBDDetail odbDetailBean = new OBDDetail();
						detailData.add(odbDetailBean);
						try {
							odbDetailBean.setObdId(deteilObj.getLong("obdId"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							odbDetailBean.setCarBrandId(deteilObj.getLong("carBrandId"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							odbDetailBean.setCarTypeId(deteilObj.getLong("carTypeId"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							odbDetailBean.setCustomerId(deteilObj.getLong("customerId"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							odbDetailBean.setStatus(deteilObj.getInt("status"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							odbDetailBean.setMailTimes(deteilObj.getInt("mailTimes"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							odbDetailBean.setMessageTimes(deteilObj.getInt("messageTimes"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							odbDetailBean.setOrderTimes(deteilObj.getInt("orderTimes"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							odbDetailBean.setObdCode(deteilObj.getString("obdCode"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							odbDetailBean.setObdExplain(deteilObj.getString("obdExplain"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							odbDetailBean.setFirstObdTime(deteilObj.getString("firstObdTime"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							odbDetailBean.setLastObdTime(deteilObj.getString("lastObdTime"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							odbDetailBean.setSpecialString(deteilObj.getString("specialString"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							odbDetailBean.setCarBrandName(deteilObj.getString("carBrandName"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							odbDetailBean.setCarTypeName(deteilObj.getString("carTypeName"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							odbDetailBean.setCustomerName(deteilObj.getString("customerName"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							odbDetailBean.setEngineNo(deteilObj.getString("engineNo"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							odbDetailBean.setMail(deteilObj.getString("mail"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							odbDetailBean.setOrderRemark(deteilObj.getString("orderRemark"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							odbDetailBean.setOrderTime(deteilObj.getString("orderTime"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							odbDetailBean.setPlateNumber(deteilObj.getString("plateNumber"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							odbDetailBean.setRepairCosts(deteilObj.getString("repairCosts"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							odbDetailBean.setRepairMan(deteilObj.getString("repairMan"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							odbDetailBean.setRepairTime(deteilObj.getString("repairTime"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							odbDetailBean.setSaleTime(deteilObj.getString("saleTime"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							odbDetailBean.setStamp(deteilObj.getString("stamp"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							odbDetailBean.setTel(deteilObj.getString("tel"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							odbDetailBean.setUnitNumber(deteilObj.getString("unitNumber"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							odbDetailBean.setVin(deteilObj.getString("vin"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							odbDetailBean.setIsRunOff(deteilObj.getString("isRunOff"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							odbDetailBean.setRepairResult(deteilObj.getString("repairResult"));
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							odbDetailBean.setObdSystem(deteilObj.getString("obdSystem"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obdResponse;
	}
	/**
	 * Returns true only when the text parses and its flag is the integer 0. For example,
	 * {"flag":0} gives true, {"flag":3} gives false, and {} or unparsable text gives false after
	 * logging a stack trace.
	 */
	public static boolean ifFlagRight(String result){
		JSONObject jso = null;
		int flag=-1;
		try {
			jso = new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		try {
			flag=jso.getInt("flag");
			if(flag==0){
				return true;
			}
			else{
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Reads cost totals from the data object into CarFeeBean's public fields without checking
	 * flag. It returns null when the text cannot be parsed or data is missing, in which case the
	 * bean created first is discarded.
	 */
	public static CarFeeBean parseCostQueryValue(String result){//得到费用
		CarFeeBean feeBean=new CarFeeBean();
		JSONObject jso = null;
		try {
			jso = new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		JSONObject dataObj=null;
		try {
			dataObj=jso.getJSONObject("data");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		try {
			// Each fee is assigned directly to the bean field, so a missing or non-numeric fee
			// keeps the field's default rather than stopping the remaining fees.
			feeBean.oilFee=dataObj.getDouble("oilFee");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			feeBean.washFee=dataObj.getDouble("washFee");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			feeBean.parkFee=dataObj.getDouble("parkFee");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			feeBean.maintainFee=dataObj.getDouble("maintainFee");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			feeBean.illegalFee=dataObj.getDouble("illegalFee");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			feeBean.repairFee=dataObj.getDouble("repairFee");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			feeBean.insuranceFee=dataObj.getDouble("insuranceFee");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			feeBean.decorateFee=dataObj.getDouble("decorateFee");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			feeBean.crossFee=dataObj.getDouble("crossFee");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			feeBean.loanFee=dataObj.getDouble("loanFee");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			feeBean.applianceFee=dataObj.getDouble("applianceFee");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			feeBean.otherFee=dataObj.getDouble("otherFee");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			feeBean.totalFee=dataObj.getDouble("totalFee");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// totalMonth and totalDay are optional; the has checks keep responses without them from
		// logging stack traces, while other fee keys are always attempted.
		if(dataObj.has("totalMonth")){
			try {
				feeBean.totalMonth=dataObj.getDouble("totalMonth");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(dataObj.has("totalDay")){
			try {
				feeBean.totalDay=dataObj.getDouble("totalDay");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return feeBean;
	}

	/**
	 * 解析套餐解析
	 * @param result
	 * @return
	 */
	public static CouponUserServiceBean parseCouponUserInfo(final String result,final Context context){
		// Parses the user's current package. A missing or non-integer flag returns null silently.
		// Flag 12 shows a message that the package has expired or was never ordered, any other
		// non-zero flag shows a query-failed message, and both return null. Only flag 0 produces a
		// bean.
		CouponUserServiceBean bean = null;

		JSONObject jso = null;
		try {
			jso = new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		int flag =-1;
		try {
			flag=jso.getInt("flag");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Flag 12 must be tested before the general non-zero branch; with the order reversed, 12
		// would get the generic failure message instead of the expired-package one.
		if(flag==12){

			ToastManager.showToastInShort(context, "您的套餐已过期或尚未订购");
			return null;
		}
		else if(flag!=0){
			ToastManager.showToastInShort(context, "查询失败");
			return null;
		}
		else{
			JSONObject dataObj = null;
			try {
				// A missing data object is only logged. The bean is still created and returned
				// with serviceName, serviceActiveTime and serviceContent at their defaults.
				dataObj = jso.getJSONObject("data");
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			bean = new CouponUserServiceBean();
			try {
				bean.serviceName = dataObj.getString("serviceName");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				bean.serviceActiveTime = dataObj.getString("serviceActiveTime");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				bean.serviceContent = dataObj.getString("serviceContent");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bean;
		}
	}




	/**
	 * 解析新的商品
	 * @param result
	 * @param context
	 * @return
	 */
	public static CouponParserResultBean parseCouponNewBean(final String result,final Context context){
		// Parses the list of purchasable services. It returns null for unparsable text or a
		// missing flag, and shows a query-failed message for a non-zero flag. Otherwise it returns
		// a bean with imgPath and the services that could be read.
		CouponParserResultBean bean = null;

		JSONObject jso = null;
		try {
			jso = new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		int flag =-1;
		try {
			flag=jso.getInt("flag");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		if(flag!=0){
			ToastManager.showToastInShort(context, "查询失败");
			return null;
		}

		else{
			bean = new CouponParserResultBean();
			try {
				bean.imgPath = jso.getString("imgPath");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// The list is created before the array is read, so a missing data array leaves it
			// empty rather than null.
			bean.data = new ArrayList<CouponBean>();
			try {
				JSONArray dataArr = jso.getJSONArray("data");
				int length = dataArr.length();
				for (int i = 0; i < length; i++) {
					// This lookup is not guarded on its own. A non-object element throws into the
					// outer catch, which ends the loop; with three elements where the second is
					// not an object, the result holds only the first service.
					JSONObject jsonObject = dataArr.getJSONObject(i);
					final CouponBean couponBean =new CouponBean();
					try {
						couponBean.serviceDetail = jsonObject.getString("serviceDetail");
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						couponBean.serviceId = jsonObject.getString("serviceId");
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						couponBean.serviceImg = jsonObject.getString("serviceImg");
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						couponBean.serviceName = jsonObject.getString("serviceName");
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						couponBean.servicePrice = jsonObject.getDouble("servicePrice");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Each service is added after its fields are read, so entries with missing
					// keys are still listed with default values.
					bean.data.add(couponBean);
				}

				return bean;
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Reached when the array lookup or an element fails; the bean is returned with
			// whatever services were added before the failure.
			return bean;
		}



	}



	/**
	 * 交易提交完成之后的结果信息
	 * @param result
	 * @param context
	 * @return
	 */
	public static String parseOrderupload(final String result,final Context context){


		// Reads the result of submitting an order and returns its orderId, or null. A message is
		// shown on every path: a data error for unparsable text, a failure message for a missing
		// or non-zero flag, and a success message for flag 0.
		JSONObject jso = null;
		try {
			jso = new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
			ToastManager.showToastInShort(context, "数据异常，订单可能未提交成功");
			return null;
		}

		int flag =-1;
		try {
			flag=jso.getInt("flag");
		} catch (Exception e) {
			e.printStackTrace();
			ToastManager.showToastInShort(context, "订单提交失败");
			return null;
		}

		if(flag!=0){
			ToastManager.showToastInShort(context, "订单提交失败");
			return null;
		}

		else{

			// The success message is shown as soon as flag is 0, before data is read, so a caller
			// can receive null after that message when data or orderId is missing.
			ToastManager.showToastInShort(context, "订单提交成功");
			try {
				JSONObject dataObj=jso.getJSONObject("data");
				return dataObj.getString("orderId");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * 得到交易历史
	 * @param result
	 * @param context
	 * @return
	 */
	public static  ArrayList<TradeMonthBean> parseTradeHisBean(final String result,final Context context){
		// Parses trade history grouped by month, each month holding an orders array. It returns
		// null for unparsable text or a missing flag, and shows a query-failed message and returns
		// null for a non-zero flag.
		ArrayList<TradeMonthBean> hisBeans = null;
		JSONObject jso = null;
		try {
			jso = new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		int flag =-1;
		try {
			flag=jso.getInt("flag");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		if(flag!=0){
			ToastManager.showToastInShort(context, "查询失败");
			return null;
		}

		else{
			hisBeans = new ArrayList<TradeMonthBean>();
			try {
				final JSONArray dataArr= jso.getJSONArray("data");
				final int length =dataArr.length();
				for (int i = 0; i < length; i++) {
					final TradeMonthBean monthBean = new TradeMonthBean();
					final JSONObject jsonObject=dataArr.getJSONObject(i);
					try {
						monthBean.month = jsonObject.getString("month");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// orders is not guarded separately. If the second of three months lacks it,
					// the exception ends parsing and only the first month is returned, because a
					// month is added only after all its orders are read.
					JSONArray orderArr = jsonObject.getJSONArray("orders");
					ArrayList<TradeBean> tradeBeans = new ArrayList<TradeBean>();
					final int orderLength = orderArr.length();
					for (int j = 0; j < orderLength; j++) {
						// A non-object order likewise ends the whole parse, dropping its month and
						// every later one.
						final JSONObject orderObj =orderArr.getJSONObject(j);
						final TradeBean bean = new TradeBean();
						try {
							bean.orderContent = orderObj.getString("orderContent");
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							bean.orderId = orderObj.getString("orderId");
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							bean.state = orderObj.getString("state");
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							bean.time = orderObj.getString("time");
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							// fee is read as a double; the other order fields are strings kept as
							// sent.
							bean.fee = orderObj.getDouble("fee");
						} catch (Exception e) {
							e.printStackTrace();
						}
						tradeBeans.add(bean);
					}
					monthBean.orders = tradeBeans;
					hisBeans.add(monthBean);
				}
				return hisBeans;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return hisBeans;
		}
	}

	/**
	 * 获取到交易的详情情况
	 * @param result
	 * @param context
	 * @return
	 */
	public static CouponTradeDetailBean parseTradeDetailResult(final String result,final Context context){
		// Parses one trade's details and its commodity list. Unlike the other fields, the data
		// object, the commoiditys array and each array element are not guarded separately, so a
		// failure in any of them returns null even when flag is 0, with no message shown.
		JSONObject jso = null;
		try {
			jso = new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		int flag =-1;
		try {
			flag=jso.getInt("flag");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		if(flag!=0){
			ToastManager.showToastInShort(context, "查询失败");
			return null;
		}

		else{
			try {
				final  JSONObject dataObj=jso.getJSONObject("data");
				final CouponTradeDetailBean detailBean = new CouponTradeDetailBean();
				try {
					detailBean.deelId = dataObj.getString("deelId");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					detailBean.deelTime = dataObj.getString("deelTime");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					detailBean.payType = dataObj.getInt("payType");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					detailBean.orderId = dataObj.getString("orderId");
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The list is created before the array lookup, but the bean is returned only after
				// the loop completes, so a partial list is never handed out.
				detailBean.commoiditys =new ArrayList<CouponBean>();
				final JSONArray commArr=dataObj.getJSONArray("commoiditys");
				final int length=commArr.length();
				for (int i = 0; i < length; i++) {
					final CouponBean comdityBean =new CouponBean();
					final JSONObject jsonObject =commArr.getJSONObject(i);
					try {
						comdityBean.serviceImg = jsonObject.getString("serviceImg");
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// serviceNum is read as an int; a commodity without it keeps the
						// CouponBean default count.
						comdityBean.serviceNum = jsonObject.getInt("serviceNum");
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						comdityBean.serviceName = jsonObject.getString("serviceName");
					} catch (Exception e) {
						e.printStackTrace();
					}
					detailBean.commoiditys.add(comdityBean);
				}
				return detailBean;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * 解析是否成功取消订单
	 * @param result
	 * @param context
	 * @return
	 */
	public static  boolean parseCancelOrder(final String result,final Context context){

		// Reports whether an order was cancelled and shows a message on every path. It returns
		// true only when the text parses and flag is 0; unparsable text and a missing flag share
		// one message, and a non-zero flag shows a cancel-failed message.
		JSONObject jso = null;
		try {
			jso = new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
			ToastManager.showToastInShort(context, "数据有误，取消订单可能失败");
			return false;
		}

		int flag =-1;
		try {
			flag=jso.getInt("flag");
		} catch (Exception e) {
			e.printStackTrace();
			ToastManager.showToastInShort(context, "数据有误，取消订单可能失败");
			return false;
		}

		if(flag!=0){
			ToastManager.showToastInShort(context, "订单取消失败");
			return false;
		}

		else{
			ToastManager.showToastInShort(context, "订单取消成功");
			return true;
		}
	}




	/**
	 * Passes false to NetRequestTools.parseNetWorkResultInfo and reads each key of the returned
	 * object only when it is non-null. The values read are not stored, so the outcome is limited
	 * to that call and to stack traces logged for absent or mistyped keys.
	 */
	public static void parseUserInfoResult(String result,Context context){
		JSONObject dataObj=NetRequestTools.parseNetWorkResultInfo(context, result, false);
		if(dataObj!=null){
			try {
				dataObj.getString("customerId");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				dataObj.getString("customerName");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				dataObj.getString("vehicleId");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				dataObj.getString("drIssuedate");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				dataObj.getString("drClass");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				dataObj.getInt("sex");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Works like the user-info reader above: the object comes from
	 * NetRequestTools.parseNetWorkResultInfo with false, each key is read on its own, and a
	 * missing key only logs a stack trace. Nothing is returned.
	 */
	public static void parseVehicleInfoResult(String result,Context context){
		JSONObject dataObj=NetRequestTools.parseNetWorkResultInfo(context, result, false);
		if(dataObj!=null){
			try {
				dataObj.getString("vehicleId");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				dataObj.getString("plateNo");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				dataObj.getString("brandName");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				dataObj.getString("seriesName");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				dataObj.getString("modelName");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				dataObj.getString("registerDate");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				dataObj.getInt("brand");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				dataObj.getInt("series");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				dataObj.getInt("model");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				dataObj.getInt("oilGrade");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				dataObj.getDouble("price");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}



}
