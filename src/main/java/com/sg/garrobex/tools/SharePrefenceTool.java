/*
 * Reads and writes app settings in the SharedPreferences file "PREFERENCE": the customer id, kept
 * as a string and read back as a long; the last vehicle-info refresh time in epoch milliseconds;
 * and cached oil-rank objects, keyed by customer id and rank type and stored as Base64 text of a
 * serialized object. Writers use commit, so values are stored before they return. Readers turn
 * missing or unreadable values into -1 or null instead of throwing.
 */
package com.sg.garrobex.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.sg.garrobex.bean.OilRankDetalBean;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Date;

/**
 * 程序配置项（SharedPreferences “PREFERENCE”）的读写
 */
public class SharePrefenceTool {

	private static final String PREFERENCE_NAME = "PREFERENCE";
	/**
	 * 用户 customerId，程序唯一标示
	 */
	private static final String KEY_CUSTOM_ID = "CUSTOM_ID";
	/**
	 * 车辆信息最近刷新时间（毫秒）
	 */
	private static final String KEY_VEHICLE_REFRESH_TIME = "VEHICLE_INFO_REFRESH_TIME";
	/**
	 * 油耗排名缓存前缀，后接 customerId 和排名类型
	 */
	private static final String KEY_OIL_RANK = "OIL_RANK_";

	/**
	 * Every method goes through this, so all of them share one preferences file.
	 */
	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 存储用户的 customerId
	 */
	public static void saveCustomIDPerference(Context context, String customerId) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString(KEY_CUSTOM_ID, customerId);
		editor.commit();
	}

	/**
	 * 读取存储的 customerId；没有存过或不是数字时返回 -1
	 */
	public static long getCustomIDPerference(Context context) {
		String customerId = getPreferences(context).getString(KEY_CUSTOM_ID, null);
		// isEmpty covers both a value never saved (null) and an empty string.
		if (TextUtils.isEmpty(customerId)) {
			return -1L;
		}
		try {
			// Surrounding spaces are trimmed, so " 42 " gives 42, while text such as "abc" ends in
			// the catch and gives -1.
			return Long.parseLong(customerId.trim());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return -1L;
		}
	}

	/**
	 * 记录车辆信息的刷新时间
	 */
	public static void addreFreshVehicleInfoPerference(Context context, Date refreshTime) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		// refreshTime must not be null; only its millisecond value is stored.
		editor.putLong(KEY_VEHICLE_REFRESH_TIME, refreshTime.getTime());
		editor.commit();
	}

	/**
	 * 读取缓存的油耗排名（Base64 编码的序列化对象），没有缓存时返回 null
	 */
	public static OilRankDetalBean getOilRankPerference(Context context, String customerId, int type) {
		// The key is prefix, customer id, an underscore and the type: customer "42" with type 1
		// reads "OIL_RANK_42_1".
		String saved = getPreferences(context).getString(KEY_OIL_RANK + customerId + "_" + type, null);
		if (TextUtils.isEmpty(saved)) {
			return null;
		}
		try {
			// The text is Base64-decoded and read back with Java serialization; bad Base64, a
			// class that no longer matches the stored form, or an object of another type all land
			// in the catch and give null.
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(
					Base64.decode(saved, Base64.DEFAULT)));
			OilRankDetalBean bean = (OilRankDetalBean) in.readObject();
			in.close();
			return bean;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
