/*
 * Reports the screen width and checks whether a server can be reached by opening a TCP connection
 * to the host and port taken from its address. The connect runs on its own thread, with a 5000 ms
 * timeout, and the caller blocks until that thread ends or 6000 ms pass.
 */
package com.sg.garrobex.tools;

import android.content.Context;
import android.net.Uri;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 手机屏幕及网络信息
 */
public class PhoneInfoTool {

	/**
	 * 服务器连通检查的超时时间（毫秒）
	 */
	private static final int CHECK_TIME_OUT = 5000;

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 检查服务器是否可达：解析地址中的域名并连接其端口。
	 * 在单独线程中进行（主线程不允许网络操作），调用方等待其结束。
	 * 
	 * @param url
	 *            服务器地址，如 http://host:port/
	 */
	public static boolean checkServerConnectivity(String url) {
		Uri uri = Uri.parse(url);
		final String host = uri.getHost();
		int uriPort = uri.getPort();
		// Without an explicit port the scheme's default is used: https gives 443 and any other
		// scheme gives 80.
		if (uriPort == -1) {
			uriPort = "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
		}
		final int port = uriPort;
		// A one-element array lets the inner thread set a result that this method reads after the
		// join.
		final boolean[] reachable = new boolean[] { false };
		Thread checkThread = new Thread() {
			@Override
			public void run() {
				Socket socket = new Socket();
				try {
					socket.connect(new InetSocketAddress(host, port), CHECK_TIME_OUT);
					reachable[0] = true;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						socket.close();
					} catch (Exception e) {
					}
				}
			}
		};
		checkThread.start();
		try {
			// Waits at most 6000 ms, one second longer than the connect timeout; after a timeout
			// or an interrupt the method still returns reachable[0], which stays false unless the
			// connect has succeeded.
			checkThread.join(CHECK_TIME_OUT + 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return reachable[0];
	}
}
