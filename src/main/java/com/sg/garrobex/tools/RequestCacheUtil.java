/*
 * Fetches response text through Connect.getFromCipherConnectionSession, passing the current user's
 * session id, and stores each result in the SharedPreferences file "REQUEST_CACHE" under the
 * caller's key. A second entry, key plus ".time", holds the save time in milliseconds. When
 * useCache is true and the stored text is younger than the lifetime chosen by contentType, that
 * text is returned and no request is made. Every successful request overwrites both entries.
 */
package com.sg.garrobex.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.sg.garrobex.appengine.Configs;
import com.sg.garrobex.appengine.Connect;
import com.sg.garrobex.appengine.Constants;
import com.sg.garrobex.appengine.sys.SysModel;

import java.io.IOException;

/**
 * 带缓存的网络请求：请求结果按 key 存入配置 “REQUEST_CACHE”；要求用缓存时，
 * 在 Configs 给出的缓存时间（分钟）内的同一 key 直接返回缓存内容。
 */
public class RequestCacheUtil {

	private static final String CACHE_NAME = "REQUEST_CACHE";
	private static final String TIME_SUFFIX = ".time";

	/**
	 * @param key
	 *            缓存 key
	 * @param sourceType
	 *            数据格式，Constants.WebSourceType
	 * @param contentType
	 *            内容类别，Constants.DBContentType，决定缓存时间
	 * @param useCache
	 *            是否使用缓存
	 * @param url
	 *            请求地址
	 * @param content
	 *            请求内容（JSON）
	 * @return 服务器返回内容
	 * @throws IOException
	 *             请求失败
	 */
	public static String getRequestContentNew(Context context, String key, String sourceType,
			String contentType, boolean useCache, String url, String content) throws IOException {
		SharedPreferences cache = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
		if (useCache) {
			String cached = cache.getString(key, null);
			long savedTime = cache.getLong(key + TIME_SUFFIX, 0L);
			// Example: with a lifetime of 10 minutes cacheMillis is 600000, so text saved 540000
			// ms ago is returned, while text saved 660000 ms ago triggers a new request; a
			// lifetime of 0 minutes makes every entry stale.
			long cacheMillis = getCacheMinutes(contentType) * 60L * 1000L;
			if (cached != null && System.currentTimeMillis() - savedTime < cacheMillis) {
				return cached;
			}
		}

		// The session id is null while SysModel.USERINFO is null, and it is passed on as is.
		String sessionId = SysModel.USERINFO == null ? null : SysModel.USERINFO.getSessionId();
		String result = Connect.getFromCipherConnectionSession(url, content, sessionId);
		// A null response becomes an IOException, and the previous cache entry is left as it was.
		if (result == null) {
			throw new IOException("request failed: " + url);
		}
		// 不用缓存的请求（如强制刷新）也更新缓存
		SharedPreferences.Editor editor = cache.edit();
		editor.putString(key, result);
		editor.putLong(key + TIME_SUFFIX, System.currentTimeMillis());
		// commit writes synchronously, so both entries are stored before the result is returned.
		editor.commit();
		return result;
	}

	/**
	 * 各类内容的缓存时间（分钟）
	 */
	private static int getCacheMinutes(String contentType) {
		// Calling equals on the constant keeps a null contentType from throwing; null and unknown
		// types fall through to Configs.Content_DefaultCacheTime.
		if (Constants.DBContentType.Content_list.equals(contentType)) {
			return Configs.Content_ListCacheTime;
		} else if (Constants.DBContentType.Content_content.equals(contentType)) {
			return Configs.Content_ContentCacheTime;
		} else if (Constants.DBContentType.Discuss.equals(contentType)) {
			return Configs.DiscussCacheTime;
		}
		return Configs.Content_DefaultCacheTime;
	}
}
