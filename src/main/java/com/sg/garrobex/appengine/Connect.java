/*
 * Sends synchronous HTTP GET and JSON POST requests and returns the response body as a string.
 * Each public method builds its request, returning null if the URL or body cannot become one, and
 * passes it to execute. execute gets a fresh client from createClient for that single call and
 * closes it afterwards. Timeouts are read from SysModel.timeOut on every call, so a change applies
 * from the next request.
 */
package com.sg.garrobex.appengine;

import android.text.TextUtils;
import android.util.Log;

import com.sg.garrobex.appengine.sys.SysModel;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * 服务器 HTTP 访问（同步，不能在主线程调用）。
 * 任何失败或非 200 的应答都返回 null。
 */
public class Connect {

	private static final String TAG = "Connect";

	/**
	 * 会话 id 的请求头
	 */
	public static final String SESSION_HEADER = "sessionId";

	/**
	 * POST JSON 内容，带上登录会话
	 * 
	 * @param url
	 *            请求地址
	 * @param content
	 *            JSON 请求内容
	 * @param sessionId
	 *            登录时服务器给出的会话 id，为空时不发送
	 * @return 应答内容，失败时为 null
	 */
	public static String getFromCipherConnectionSession(String url, String content, String sessionId) {
		// The request is built inside the try because HttpPost throws on a malformed URL and
		// StringEntity throws on null content; either case returns null and nothing is sent.
		HttpPost post;
		try {
			post = new HttpPost(url);
			post.setEntity(new StringEntity(content, ContentType.APPLICATION_JSON));
		} catch (Exception e) {
			Log.w(TAG, "bad request " + url + ": " + e);
			return null;
		}
		// With a null or empty sessionId, the request goes out with no session header.
		if (!TextUtils.isEmpty(sessionId)) {
			post.setHeader(SESSION_HEADER, sessionId);
		}
		return execute(post);
	}

	/**
	 * GET 请求
	 * 
	 * @return 应答内容，失败时为 null
	 */
	public static String getContent(String url) {
		HttpGet get;
		try {
			get = new HttpGet(url);
		} catch (Exception e) {
			Log.w(TAG, "bad request " + url + ": " + e);
			return null;
		}
		return execute(get);
	}

	private static String execute(HttpUriRequest request) {
		CloseableHttpClient client = createClient();
		try {
			HttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			// The body is read before the status check. A 200 reply with no entity also returns
			// null, the same as a failure.
			String body = response.getEntity() == null ? null
					: EntityUtils.toString(response.getEntity(), "UTF-8");
			if (status != HttpStatus.SC_OK) {
				Log.w(TAG, "HTTP " + status + " " + request.getURI());
				return null;
			}
			return body;
		} catch (Exception e) {
			Log.w(TAG, "request failed " + request.getURI() + ": " + e);
			return null;
		} finally {
			try {
				// Errors from closing are ignored, so they cannot replace the result already
				// chosen.
				client.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 超时取 SysModel.timeOut。只注册 http：服务地址都是 http。
	 */
	private static CloseableHttpClient createClient() {
		// One value serves as the connect, read and connection-wait timeout, in milliseconds as
		// RequestConfig expects; e.g. 10000 allows ten seconds for each.
		RequestConfig config = RequestConfig.custom()
				.setConnectTimeout(SysModel.timeOut)
				.setSocketTimeout(SysModel.timeOut)
				.setConnectionRequestTimeout(SysModel.timeOut)
				.build();
		// Only the http scheme is registered, so an https URL fails inside execute and the caller
		// gets null.
		Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory> create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory())
				.build();
		// The basic manager holds one connection, which is enough because each client serves a
		// single request.
		return HttpClients.custom()
				.setConnectionManager(new BasicHttpClientConnectionManager(registry))
				.setDefaultRequestConfig(config)
				.build();
	}
}
