/*
 * Stand-in for the vehicle data centre (comcenter) that wbsocket.WebSokectService talks to: a
 * WebSocket server speaking the CipherTool frame + ComCenterDataBuff messages, answering from the
 * in-memory Store. No terminals exist: a car's state is what the Store holds. Not part of the app.
 */
package com.sg.garrobex.stub.comcenter;

import cc.brarano.gboss.comcenter.buff.ComCenterDataBuff;
import cc.brarano.gboss.comcenter.buff.GBossDataBuff;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.sg.garrobex.stub.Store;
import com.sg.garrobex.wbsocket.constant.MessageResultConstant;
import com.sg.garrobex.wbsocket.util.CipherTool;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * Runs a loopback WebSocket server that answers the vehicle data centre protocol from the
 * in-memory Store: each connection gets a Session when it opens, and each binary frame is decoded
 * with CipherTool and parsed into a batch of base messages, which are dispatched by id while the
 * session is locked. A frame that fails to decode or parse is dropped without reply. The replies
 * to one frame go back together in one frame; extra pages from an auto-paged history query follow,
 * each in its own frame. After that, each vehicle named in a locate command gets a GPS push to
 * every connection that monitors it. Monitor, last-info, history, next-page and command requests
 * answer NOT_LOGIN until a login on that connection succeeds, and vehicle state is read and
 * changed only while the Store singleton is locked.
 */
public class ComCenterServer {

	public static final int DEFAULT_PORT = 18081;

	/** 报文id */
	static final int LOGIN = 1001, LOGIN_ACK = 8001;
	static final int HEARTBEAT = 1003, HEARTBEAT_ACK = 8003;
	static final int ADD_MONITOR = 1011, ADD_MONITOR_ACK = 8011;
	static final int REMOVE_MONITOR = 1012, REMOVE_MONITOR_ACK = 8012;
	static final int GET_LAST_INFO = 1013, GET_LAST_INFO_ACK = 8013;
	static final int GET_HISTORY = 1014, GET_HISTORY_NEXT_PAGE = 1015, GET_HISTORY_ACK = 8014;
	static final int STOP_HISTORY = 1016;
	static final int SEND_COMMAND = 1051, SEND_COMMAND_ACK = 8051;
	static final int DELIVER_GPS = 2001, DELIVER_FAULT = 2006;

	/** 信息类型 */
	static final int INFO_GPS = 2001, INFO_TRAVEL = 2005, INFO_FAULT = 2006;

	/** 指令id（见 WebSokectService.COMMAND_*） */
	static final int CMD_LOCATE = 1, CMD_LOCK = 4, CMD_UNLOCK = 5, CMD_CUT_OIL = 6, CMD_RESUME_OIL = 7,
			CMD_FIND = 19, CMD_OPEN_MAINTAIN = 103, CMD_CLOSE_MAINTAIN = 104;

	/** 车辆状态码（见 DashBoardActivity） */
	static final int STATE_DOOR_CLOSED = 21, STATE_LOCKED = 22, STATE_ACC_OFF = 23, STATE_UNLOCKED = 32,
			STATE_ACC_ON = 33;

	private final int port;
	private WebSocketServer server;

	public ComCenterServer() {
		this(DEFAULT_PORT);
	}

	/** @param port 监听端口（本机回环地址），0 表示任选空闲端口 */
	public ComCenterServer(int port) {
		this.port = port;
	}

	/** 参数：端口，缺省 18081。服务线程是守护线程，主线程在此一直等待 */
	public static void main(String[] args) throws InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		ComCenterServer s = new ComCenterServer(port);
		s.start();
		System.out.println("comcenter stand-in listening on ws://127.0.0.1:" + s.getPort() + "/");
		Thread.currentThread().join();
	}

	/** 启动并等到端口已监听 */
	public void start() {
		final CountDownLatch started = new CountDownLatch(1);
		final Exception[] failure = new Exception[1];
		server = new WebSocketServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), port)) {
			@Override
			public void onStart() {
				started.countDown();
			}

			@Override
			public void onOpen(WebSocket conn, ClientHandshake handshake) {
				conn.setAttachment(new Session());
			}

			@Override
			public void onClose(WebSocket conn, int code, String reason, boolean remote) {
			}

			@Override
			public void onMessage(WebSocket conn, String message) {
			}

			@Override
			public void onMessage(WebSocket conn, ByteBuffer message) {
				byte[] data = new byte[message.remaining()];
				message.get(data);
				handleFrame(conn, data);
			}

			@Override
			public void onError(WebSocket conn, Exception ex) {
				if (conn == null) {
					// 服务器本身出错（如端口被占用）
					failure[0] = ex;
					started.countDown();
				} else {
					ex.printStackTrace();
				}
			}
		};
		server.setReuseAddr(true);
		server.setDaemon(true);
		server.start();
		try {
			started.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (failure[0] != null) {
			throw new IllegalStateException("comcenter stand-in cannot listen on port " + port, failure[0]);
		}
	}

	public void stop() {
		if (server == null) {
			return;
		}
		try {
			server.stop(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		server = null;
	}

	/** 实际监听的端口 */
	public int getPort() {
		return server.getPort();
	}

	/**
	 * 向监控该车的连接推送它当前的定位（2001），定位时间记为现在。
	 *
	 * @return 推送到的连接数
	 */
	public int pushGps(String callLetter) {
		ComCenterDataBuff.DeliverGPS.Builder deliver = ComCenterDataBuff.DeliverGPS.newBuilder();
		Store store = Store.get();
		synchronized (store) {
			Store.Vehicle v = store.vehicleByCallLetter(callLetter);
			if (v == null) {
				return 0;
			}
			v.gpsTime = Math.max(v.gpsTime, System.currentTimeMillis());
			deliver.setGpsinfo(gpsInfo(v));
		}
		return push(callLetter, DELIVER_GPS, deliver.build());
	}

	/**
	 * 向监控该车的连接推送它当前的故障码（2006），故障时间记为现在。
	 *
	 * @return 推送到的连接数
	 */
	public int pushFault(String callLetter) {
		ComCenterDataBuff.DeliverFault.Builder deliver = ComCenterDataBuff.DeliverFault.newBuilder();
		Store store = Store.get();
		synchronized (store) {
			Store.Vehicle v = store.vehicleByCallLetter(callLetter);
			if (v == null) {
				return 0;
			}
			v.faultTime = System.currentTimeMillis();
			deliver.setFaultinfo(faultInfo(v));
		}
		return push(callLetter, DELIVER_FAULT, deliver.build());
	}

	private int push(String callLetter, int id, MessageLite content) {
		int count = 0;
		if (server == null) {
			return count;
		}
		List<ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage> out = new ArrayList<ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage>();
		out.add(base(id, content));
		for (WebSocket conn : server.getConnections()) {
			Session session = conn.getAttachment();
			if (session == null) {
				continue;
			}
			boolean monitored;
			synchronized (session) {
				monitored = session.monitored.contains(callLetter);
			}
			if (monitored && conn.isOpen()) {
				send(conn, out);
				count++;
			}
		}
		return count;
	}

	/** 一个连接的状态 */
	static class Session {
		Store.Account account;
		final Set<String> monitored = new LinkedHashSet<String>();
		/** 未发完的历史查询，按 sn */
		final Map<String, History> histories = new HashMap<String, History>();
	}

	/** 一次历史查询：全部结果和下一页的位置 */
	static class History {
		String callLetter;
		int infoType;
		int pageSize;
		List<Object> items;
		int next;
	}

	// ---------------------------------------------------------------- 收发

	void handleFrame(WebSocket conn, byte[] data) {
		CipherTool tool = new CipherTool(data);
		if (tool.Decode() != 0) {
			return;
		}
		ComCenterDataBuff.ComCenterMessage message;
		try {
			message = ComCenterDataBuff.ComCenterMessage.parseFrom(tool.destion);
		} catch (InvalidProtocolBufferException e) {
			return;
		}
		Session session = conn.getAttachment();
		List<ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage> replies = new ArrayList<ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage>();
		// 自动翻页时后续各页单独成帧
		List<ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage> laterPages = new ArrayList<ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage>();
		List<String> located = new ArrayList<String>();
		synchronized (session) {
			for (ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage msg : message.getMessagesList()) {
				try {
					handle(session, msg, replies, laterPages, located);
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
				}
			}
		}
		if (!replies.isEmpty()) {
			send(conn, replies);
		}
		for (ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage page : laterPages) {
			send(conn, Collections.singletonList(page));
		}
		// 定位指令：车台上报当前位置
		for (String callLetter : located) {
			pushGps(callLetter);
		}
	}

	private void handle(Session session, ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage msg,
			List<ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage> replies,
			List<ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage> laterPages, List<String> located)
			throws InvalidProtocolBufferException {
		ByteString content = msg.getContent();
		switch (msg.getId()) {
		case HEARTBEAT:
			replies.add(ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage.newBuilder().setId(HEARTBEAT_ACK).build());
			break;
		case LOGIN:
			replies.add(base(LOGIN_ACK, login(session, ComCenterDataBuff.Login.parseFrom(content))));
			break;
		case ADD_MONITOR: {
			ComCenterDataBuff.AddMonitor req = ComCenterDataBuff.AddMonitor.parseFrom(content);
			replies.add(base(ADD_MONITOR_ACK, monitor(session, req.getCallLettersList(), true)));
			break;
		}
		case REMOVE_MONITOR: {
			ComCenterDataBuff.RemoveMonitor req = ComCenterDataBuff.RemoveMonitor.parseFrom(content);
			replies.add(base(REMOVE_MONITOR_ACK, monitor(session, req.getCallLettersList(), false)));
			break;
		}
		case GET_LAST_INFO:
			replies.add(base(GET_LAST_INFO_ACK, lastInfo(session, ComCenterDataBuff.GetLastInfo.parseFrom(content))));
			break;
		case GET_HISTORY: {
			ComCenterDataBuff.GetHistoryInfo req = ComCenterDataBuff.GetHistoryInfo.parseFrom(content);
			List<ComCenterDataBuff.GetHistoryInfo_ACK> pages = history(session, req);
			replies.add(base(GET_HISTORY_ACK, pages.get(0)));
			for (int i = 1; i < pages.size(); i++) {
				laterPages.add(base(GET_HISTORY_ACK, pages.get(i)));
			}
			break;
		}
		case GET_HISTORY_NEXT_PAGE:
			replies.add(base(GET_HISTORY_ACK, nextPage(session, ComCenterDataBuff.GetHistoryInfoNextPage.parseFrom(content))));
			break;
		case STOP_HISTORY: {
			String callLetter = ComCenterDataBuff.StopHistoryInfo.parseFrom(content).getCallLetter();
			List<String> done = new ArrayList<String>();
			for (Map.Entry<String, History> e : session.histories.entrySet()) {
				if (e.getValue().callLetter.equals(callLetter)) {
					done.add(e.getKey());
				}
			}
			for (String sn : done) {
				session.histories.remove(sn);
			}
			break;
		}
		case SEND_COMMAND:
			replies.add(base(SEND_COMMAND_ACK, command(session, ComCenterDataBuff.SendCommand.parseFrom(content), located)));
			break;
		default:
			break;
		}
	}

	private static ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage base(int id, MessageLite content) {
		return ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage.newBuilder().setId(id)
				.setContent(content.toByteString()).build();
	}

	private static void send(WebSocket conn, List<ComCenterDataBuff.ComCenterMessage.ComCenterBaseMessage> messages) {
		ComCenterDataBuff.ComCenterMessage out = ComCenterDataBuff.ComCenterMessage.newBuilder().addAllMessages(messages)
				.build();
		CipherTool cipher = new CipherTool(out.toByteArray());
		if (cipher.Encode(true, true) == 0) {
			conn.send(cipher.destion);
		}
	}

	// ---------------------------------------------------------------- 业务

	private ComCenterDataBuff.Login_ACK login(Session session, ComCenterDataBuff.Login req) {
		ComCenterDataBuff.Login_ACK.Builder ack = ComCenterDataBuff.Login_ACK.newBuilder();
		ack.setUsername(req.getUsername());
		Store.Account account = Store.get().account(req.getUsername());
		int retcode;
		if (account == null) {
			retcode = MessageResultConstant.USER_NO_EXIST;
		} else if (!account.password.equals(req.getPassword())) {
			retcode = MessageResultConstant.PASSWORD_ERROR;
		} else {
			retcode = MessageResultConstant.SUCCESS;
			session.account = account;
		}
		return ack.setRetcode(retcode).setRetmsg(MessageResultConstant.getResponse(retcode)).build();
	}

	/** 添加或移除监控；应答里是处理了的呼号 */
	private ComCenterDataBuff.AddMonitor_ACK monitor(Session session, List<String> callLetters, boolean add) {
		ComCenterDataBuff.AddMonitor_ACK.Builder ack = ComCenterDataBuff.AddMonitor_ACK.newBuilder();
		if (session.account == null) {
			return ack.setRetcode(MessageResultConstant.NOT_LOGIN).build();
		}
		int retcode = MessageResultConstant.SUCCESS;
		for (String callLetter : callLetters) {
			if (Store.get().vehicleByCallLetter(callLetter) == null) {
				retcode = MessageResultConstant.CALL_NO_EXIST;
				continue;
			}
			if (add) {
				session.monitored.add(callLetter);
			} else {
				session.monitored.remove(callLetter);
			}
			ack.addCallLetters(callLetter);
		}
		return ack.setRetcode(retcode).build();
	}

	private ComCenterDataBuff.GetLastInfo_ACK lastInfo(Session session, ComCenterDataBuff.GetLastInfo req) {
		ComCenterDataBuff.GetLastInfo_ACK.Builder ack = ComCenterDataBuff.GetLastInfo_ACK.newBuilder();
		if (session.account == null) {
			return ack.setRetcode(MessageResultConstant.NOT_LOGIN).build();
		}
		int type = req.getInfoType();
		Store store = Store.get();
		synchronized (store) {
			for (String callLetter : req.getCallLettersList()) {
				Store.Vehicle v = store.vehicleByCallLetter(callLetter);
				if (v == null) {
					continue;
				}
				if (type == INFO_GPS) {
					ack.addGpses(gpsInfo(v));
				} else if (type == INFO_TRAVEL) {
					Store.Trip last = null;
					for (Store.Trip t : v.trips) {
						if (last == null || t.endTime > last.endTime) {
							last = t;
						}
					}
					if (last != null) {
						ack.addTravels(travelInfo(v, last));
					}
				} else if (type == INFO_FAULT) {
					if (!v.faultCodes.isEmpty()) {
						ack.addFaults(faultInfo(v));
					}
				}
			}
		}
		int retcode = MessageResultConstant.SUCCESS;
		if (type == INFO_GPS && ack.getGpsesCount() == 0) {
			retcode = MessageResultConstant.GPSInfo_NO_DATA;
		} else if (type == INFO_TRAVEL && ack.getTravelsCount() == 0) {
			retcode = MessageResultConstant.TRAVELInfo_NO_DATA;
		} else if (type == INFO_FAULT && ack.getFaultsCount() == 0) {
			retcode = MessageResultConstant.FaultInfo_NO_DATA;
		} else if (type != INFO_GPS && type != INFO_TRAVEL && type != INFO_FAULT) {
			retcode = MessageResultConstant.PARAM_ERROR;
		}
		return ack.setRetcode(retcode).build();
	}

	/** 历史查询：返回要发的各页（不自动翻页时只有第一页，其余留待 1015） */
	private List<ComCenterDataBuff.GetHistoryInfo_ACK> history(Session session, ComCenterDataBuff.GetHistoryInfo req) {
		List<ComCenterDataBuff.GetHistoryInfo_ACK> pages = new ArrayList<ComCenterDataBuff.GetHistoryInfo_ACK>();
		int type = req.getInfoType();
		int noData = type == INFO_GPS ? MessageResultConstant.LISHIWEIZHI_NO_DATA
				: MessageResultConstant.LISHIXINGCHENG_NO_DATA;
		if (session.account == null) {
			pages.add(ComCenterDataBuff.GetHistoryInfo_ACK.newBuilder().setRetcode(MessageResultConstant.NOT_LOGIN).build());
			return pages;
		}
		if (type != INFO_GPS && type != INFO_TRAVEL) {
			pages.add(ComCenterDataBuff.GetHistoryInfo_ACK.newBuilder().setRetcode(MessageResultConstant.PARAM_ERROR).build());
			return pages;
		}
		long from = req.getStarttime();
		long to = req.getEndtime();
		List<Object> items = new ArrayList<Object>();
		Store store = Store.get();
		synchronized (store) {
			Store.Vehicle v = store.vehicleByCallLetter(req.getCallLetter());
			if (v != null) {
				List<Store.Trip> trips = new ArrayList<Store.Trip>(v.trips);
				// 按开始时间升序
				Collections.sort(trips, new Comparator<Store.Trip>() {
					@Override
					public int compare(Store.Trip a, Store.Trip b) {
						return a.startTime < b.startTime ? -1 : (a.startTime == b.startTime ? 0 : 1);
					}
				});
				for (Store.Trip t : trips) {
					if (type == INFO_TRAVEL) {
						if (t.startTime >= from && t.endTime <= to) {
							items.add(travelInfo(v, t));
						}
					} else {
						for (long[] p : t.points()) {
							if (p[0] >= from && p[0] <= to) {
								items.add(pointInfo(v, t, p));
							}
						}
					}
				}
			}
		}
		if (req.getReversed()) {
			Collections.reverse(items);
		}
		if (req.getTotalNumber() > 0 && items.size() > req.getTotalNumber()) {
			items = new ArrayList<Object>(items.subList(0, req.getTotalNumber()));
		}
		if (items.isEmpty()) {
			pages.add(ComCenterDataBuff.GetHistoryInfo_ACK.newBuilder().setRetcode(noData).build());
			return pages;
		}
		History h = new History();
		h.callLetter = req.getCallLetter();
		h.infoType = type;
		h.pageSize = req.getPageNumber() > 0 ? req.getPageNumber() : items.size();
		h.items = items;
		pages.add(page(h));
		if (req.getAutonextpage()) {
			while (h.next < h.items.size()) {
				pages.add(page(h));
			}
		} else if (h.next < h.items.size()) {
			session.histories.put(req.getSn(), h);
		}
		return pages;
	}

	private ComCenterDataBuff.GetHistoryInfo_ACK nextPage(Session session, ComCenterDataBuff.GetHistoryInfoNextPage req) {
		if (session.account == null) {
			return ComCenterDataBuff.GetHistoryInfo_ACK.newBuilder().setRetcode(MessageResultConstant.NOT_LOGIN).build();
		}
		History h = session.histories.get(req.getSn());
		if (h == null) {
			int retcode = req.getInfoType() == INFO_GPS ? MessageResultConstant.LISHIWEIZHI_GETNEXTPAGE_FAIL
					: MessageResultConstant.LISHIXINGCHENG_GETNEXTPAGE_FAIL;
			return ComCenterDataBuff.GetHistoryInfo_ACK.newBuilder().setRetcode(retcode).build();
		}
		ComCenterDataBuff.GetHistoryInfo_ACK ack = page(h);
		if (ack.getLastPage()) {
			session.histories.remove(req.getSn());
		}
		return ack;
	}

	/** 取出下一页 */
	private static ComCenterDataBuff.GetHistoryInfo_ACK page(History h) {
		ComCenterDataBuff.GetHistoryInfo_ACK.Builder ack = ComCenterDataBuff.GetHistoryInfo_ACK.newBuilder();
		ack.setRetcode(MessageResultConstant.SUCCESS);
		int end = Math.min(h.next + h.pageSize, h.items.size());
		for (int i = h.next; i < end; i++) {
			Object item = h.items.get(i);
			if (item instanceof GBossDataBuff.TravelInfo) {
				ack.addTravels((GBossDataBuff.TravelInfo) item);
			} else {
				ack.addGpses((GBossDataBuff.GpsInfo) item);
			}
		}
		h.next = end;
		return ack.setLastPage(end >= h.items.size()).build();
	}

	/** 下发指令：车台状态直接改在 Store 里 */
	private ComCenterDataBuff.SendCommand_ACK command(Session session, ComCenterDataBuff.SendCommand req, List<String> located) {
		ComCenterDataBuff.SendCommand_ACK.Builder ack = ComCenterDataBuff.SendCommand_ACK.newBuilder();
		ack.setSn(req.getSn());
		ack.setCmdId(req.getCmdId());
		int retcode = MessageResultConstant.SUCCESS;
		if (session.account == null) {
			retcode = MessageResultConstant.NOT_LOGIN;
		} else {
			Store store = Store.get();
			synchronized (store) {
				for (String callLetter : req.getCallLettersList()) {
					Store.Vehicle v = store.vehicleByCallLetter(callLetter);
					if (v == null) {
						retcode = MessageResultConstant.CALL_NO_EXIST;
						continue;
					}
					switch (req.getCmdId()) {
					case CMD_LOCATE:
						located.add(callLetter);
						break;
					case CMD_LOCK:
						v.locked = true;
						break;
					case CMD_UNLOCK:
						v.locked = false;
						break;
					case CMD_CUT_OIL:
						v.fuelCut = true;
						break;
					case CMD_RESUME_OIL:
						v.fuelCut = false;
						break;
					case CMD_FIND:
						v.lastFindTime = System.currentTimeMillis();
						break;
					case CMD_OPEN_MAINTAIN:
						v.maintainMode = true;
						break;
					case CMD_CLOSE_MAINTAIN:
						v.maintainMode = false;
						break;
					default:
						retcode = MessageResultConstant.CMD_ID_ENUM_ERROR;
						break;
					}
				}
			}
		}
		return ack.setRetcode(retcode).setRetmsg(MessageResultConstant.getResponse(retcode)).build();
	}

	// ---------------------------------------------------------------- Store -> protobuf

	private static GBossDataBuff.GpsReferPosition position(int lat, int lng) {
		// 替身不做地名解析，参考位置给出坐标
		return GBossDataBuff.GpsReferPosition.newBuilder()
				.setPosition(String.format("%.6f,%.6f", lat / 1e6, lng / 1e6)).build();
	}

	static GBossDataBuff.GpsInfo gpsInfo(Store.Vehicle v) {
		GBossDataBuff.OBDInfo obd = GBossDataBuff.OBDInfo.newBuilder()
				.setTotalDistance(v.totalDistance)
				.setAverageOil(v.averageOil)
				.setHourOil(v.hourOil)
				.setRotationSpeed(v.rotationSpeed)
				.setRemainPercentOil(v.remainPercentOil)
				.setRemainOil(v.remainOil)
				.setWaterTemperature(v.waterTemperature)
				.setAirDischange(v.airDischange)
				.setReviseOil(v.reviseOil)
				.setIntakeAirTemperature(v.intakeAirTemperature)
				.build();
		GBossDataBuff.GpsBaseInfo base = GBossDataBuff.GpsBaseInfo.newBuilder()
				.setGpsTime(v.gpsTime)
				.setLat(v.lat)
				.setLng(v.lng)
				.setSpeed(v.speed)
				.setCourse(v.course)
				.addStatus(STATE_DOOR_CLOSED)
				.addStatus(v.locked ? STATE_LOCKED : STATE_UNLOCKED)
				.addStatus(v.rotationSpeed > 0 ? STATE_ACC_ON : STATE_ACC_OFF)
				.setObdInfo(obd)
				.build();
		return GBossDataBuff.GpsInfo.newBuilder()
				.setCallLetter(v.callLetter)
				.setBaseInfo(base)
				.setReferPosition(position(v.lat, v.lng))
				.build();
	}

	/** 行程轨迹上的一个点 */
	static GBossDataBuff.GpsInfo pointInfo(Store.Vehicle v, Store.Trip t, long[] p) {
		GBossDataBuff.GpsBaseInfo base = GBossDataBuff.GpsBaseInfo.newBuilder()
				.setGpsTime(p[0])
				.setLat((int) p[1])
				.setLng((int) p[2])
				.setSpeed(t.averageSpeed)
				.addStatus(STATE_ACC_ON)
				.build();
		return GBossDataBuff.GpsInfo.newBuilder()
				.setCallLetter(v.callLetter)
				.setBaseInfo(base)
				.setReferPosition(position((int) p[1], (int) p[2]))
				.build();
	}

	static GBossDataBuff.TravelInfo travelInfo(Store.Vehicle v, Store.Trip t) {
		GBossDataBuff.GpsBaseInfo start = GBossDataBuff.GpsBaseInfo.newBuilder()
				.setGpsTime(t.startTime).setLat(t.startLat).setLng(t.startLng).build();
		GBossDataBuff.GpsBaseInfo end = GBossDataBuff.GpsBaseInfo.newBuilder()
				.setGpsTime(t.endTime).setLat(t.endLat).setLng(t.endLng).build();
		return GBossDataBuff.TravelInfo.newBuilder()
				.setCallLetter(v.callLetter)
				.setStartTime(t.startTime)
				.setEndTime(t.endTime)
				.setStartGps(start)
				.setEndGps(end)
				.setStartReferPos(position(t.startLat, t.startLng))
				.setEndReferPos(position(t.endLat, t.endLng))
				.setDistance(t.distance)
				.setTotalOil(t.totalOil)
				// 0.01 L/100 km
				.setAverageOil(t.distance > 0 ? (int) (t.totalOil * 100000L / t.distance) : 0)
				.setMaxOil(t.maxOil)
				.setMaxSpeed(t.maxSpeed)
				.setAverageSpeed(t.averageSpeed)
				.setMaxRotationSpeed(t.maxRotationSpeed)
				.setAverageRotationSpeed(t.averageRotationSpeed)
				.setQuickBrakeCount(t.quickBrakeCount)
				.setEmergencyBrakeCount(t.emergencyBrakeCount)
				.setIdleTime(t.idleTime)
				.build();
	}

	static GBossDataBuff.FaultInfo faultInfo(Store.Vehicle v) {
		return GBossDataBuff.FaultInfo.newBuilder()
				.setCallLetter(v.callLetter)
				.setFaultTime(v.faultTime)
				.addFaults(GBossDataBuff.FaultDefine.newBuilder().addAllFaultCode(v.faultCodes))
				.build();
	}
}
