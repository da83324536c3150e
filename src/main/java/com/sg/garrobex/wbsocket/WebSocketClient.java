/*
 * Wraps a Java-WebSocket client: connect builds a fresh library client whose open, message, close
 * and error callbacks forward to the Handler, with binary frames turned into byte arrays.
 * disconnect and send act on whichever client the last connect created. connect and disconnect are
 * synchronized on this object, so one of them never sees mClient half-replaced by the other.
 */
package com.sg.garrobex.wbsocket;

import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * websocket客户端：把连接、收发交给 Java-WebSocket，事件回调给 Handler。
 * 同一对象可多次 connect，每次新建底层连接（底层客户端不能复用）。
 */
public class WebSocketClient {

	/**
	 * 连接事件回调，在 websocket 的线程里调用
	 */
	public interface Handler {
		/** 连接成功 */
		public void onConnect();

		/** 收到文本帧 */
		public void onMessage(String message);

		/** 收到二进制帧 */
		public void onMessage(byte[] data);

		/** 连接关闭 */
		public void onDisconnect(int code, String reason);

		/** 连接出错 */
		public void onError(Exception error);
	}

	private URI mURI;
	private Handler mHandler;
	private Map<String, String> mExtraHeaders;
	/**
	 * Null until the first connect; each later connect replaces it once the previous client
	 * reports closed.
	 */
	private org.java_websocket.client.WebSocketClient mClient;

	/**
	 * @param uri
	 *            服务器地址 ws://host:port/
	 * @param handler
	 *            事件回调
	 * @param extraHeaders
	 *            握手时附加的请求头，可为 null
	 */
	public WebSocketClient(URI uri, Handler handler, Map<String, String> extraHeaders) {
		mURI = uri;
		mHandler = handler;
		mExtraHeaders = extraHeaders;
	}

	/**
	 * 发起连接，不等待连接完成；结果通过 Handler 回调。正在连接或已连接时不做任何事。
	 */
	public synchronized void connect() {
		// After disconnect this check fails as soon as the old client is closed, so the next
		// connect builds a new one.
		if (mClient != null && !mClient.isClosed()) {
			return;
		}
		mClient = new org.java_websocket.client.WebSocketClient(mURI, mExtraHeaders) {
			@Override
			public void onOpen(ServerHandshake handshake) {
				mHandler.onConnect();
			}

			@Override
			public void onMessage(String message) {
				mHandler.onMessage(message);
			}

			@Override
			public void onMessage(ByteBuffer bytes) {
				// Copies only the bytes between the buffer's position and limit, moving the
				// position past them.
				byte[] data = new byte[bytes.remaining()];
				bytes.get(data);
				mHandler.onMessage(data);
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
				mHandler.onDisconnect(code, reason);
			}

			@Override
			public void onError(Exception ex) {
				mHandler.onError(ex);
			}
		};
		mClient.connect();
	}

	/**
	 * 断开连接，关闭后回调 onDisconnect
	 */
	public synchronized void disconnect() {
		if (mClient != null) {
			mClient.close();
		}
	}

	/**
	 * 发送二进制帧；未连接时抛出异常
	 */
	public void send(byte[] data) {
		mClient.send(data);
	}
}
