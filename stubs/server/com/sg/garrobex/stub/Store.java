/*
 * Stand-in data store: the in-memory accounts and vehicles that the stand-in back end (HTTP) and the
 * stand-in comcenter (WebSocket) share. Not part of the app; see README "Stand-ins".
 */
package com.sg.garrobex.stub;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class Store {

	private static Store instance;

	public static synchronized Store get() {
		if (instance == null) {
			instance = new Store();
		}
		return instance;
	}

	/** Drops all changes and seeds the store again (tests). */
	public static synchronized void reset() {
		instance = new Store();
	}

	static final long DAY = 24L * 3600 * 1000;

	public final List<Account> accounts = new ArrayList<Account>();
	public final List<Vehicle> vehicles = new ArrayList<Vehicle>();

	/**
	 * Payment is a billing service and is not stood in for: the stand-in answers unpaid. Only tests
	 * set this to make the payment result answer paid; nothing in the app sets it.
	 */
	public boolean paymentSucceeds;

	public final Company company = new Company();
	public final List<Alarm> alarms = new ArrayList<Alarm>();
	public final List<Fee> fees = new ArrayList<Fee>();
	/** Service packages on sale. */
	public final List<ServicePackage> packages = new ArrayList<ServicePackage>();
	public final List<Order> orders = new ArrayList<Order>();
	public final List<News> news = new ArrayList<News>();
	/** Maintenance rules by car model id. */
	public final Map<String, MaintainRule> rules = new HashMap<String, MaintainRule>();
	/** Oil prices by province (without 省/市): price of 90#, 93#, 97#, 0# as text. */
	public final Map<String, String[]> oilPrices = new LinkedHashMap<String, String[]>();
	/** Weather by city code. */
	public final Map<String, Weather> weather = new HashMap<String, Weather>();
	public final AppVersion version = new AppVersion();
	public final List<Booking> bookings = new ArrayList<Booking>();
	public final List<Correction> corrections = new ArrayList<Correction>();
	public final List<Feedback> feedbacks = new ArrayList<Feedback>();
	public final List<Command> commands = new ArrayList<Command>();
	/** Login reports (JSON text as sent). */
	public final List<String> loginReports = new ArrayList<String>();
	/** Session id -> account. */
	public final Map<String, Account> sessions = new HashMap<String, Account>();
	/** Verification code (SMS or e-mail) -> account. */
	public final Map<String, Account> verifyCodes = new HashMap<String, Account>();
	/** Contacts of all customers (a plain list per customer: contactsOf). */
	public final List<Contact> contacts = new ArrayList<Contact>();

	private final Random random = new Random();
	private int nextId = 1000;

	private Store() {
		long now = System.currentTimeMillis();
		Account da = new Account("demo", "888888", "123456", 1001L, 2001L, "1", "张明");
		Account guest = new Account("guest", "123456", "123456", 1002L, 2002L, "1", "体验用户");
		Account ice = new Account("icedemo", "666666", "123456", 1003L, 2003L, "2", "李华");
		accounts.add(da);
		accounts.add(guest);
		accounts.add(ice);
		// the fixed account WebSokectService logs in to the comcenter with; it owns no vehicle
		accounts.add(new Account("demo_user", "PASSWORD_PLACEHOLDER", "", 1000L, 2000L, "1", "comcenter"));
		vehicles.add(new Vehicle("30001", "13800000001", "粤A12345", da.customerId, 22543099, 114057868, now));
		vehicles.add(new Vehicle("30002", "13800000002", "粤B54321", guest.customerId, 22543099, 114057868, now));
		vehicles.add(new Vehicle("30003", "13800000003", "京A88888", ice.customerId, 39904030, 116407526, now));

		da.tel = "13900000001";
		da.mail = "demo@example.com";
		da.sex = 1;
		da.licenseDate = "2010-06-01";
		da.driveType = "C1";
		da.serviceName = "标准服务套餐";
		da.serviceContent = "远程寻车、车况体检、保养提醒、警情推送";
		da.serviceExpiry = now + 25 * DAY;
		guest.tel = "13900000002";
		guest.mail = "guest@example.com";
		guest.sex = 1;
		ice.tel = "13900000003";
		ice.mail = "ice@example.com";
		ice.sex = 2;
		ice.licenseDate = "2011-03-15";
		ice.driveType = "C1";
		ice.province = "北京";
		ice.serviceName = "尊享服务套餐";
		ice.serviceContent = "远程寻车、远程锁车、断油电、车况体检、保养提醒、警情推送";
		ice.serviceExpiry = now + 120 * DAY;

		// 每个演示账号的联系人
		contacts.add(new Contact(da.customerId, "张明（本人）", da.tel));
		contacts.add(new Contact(da.customerId, "王芳", "13900000011"));
		contacts.add(new Contact(da.customerId, "陈丽", "13900000012"));
		contacts.add(new Contact(guest.customerId, "体验用户（本人）", guest.tel));
		contacts.add(new Contact(ice.customerId, "李华（本人）", ice.tel));
		contacts.add(new Contact(ice.customerId, "赵强", "13900000031"));

		Vehicle v = vehicles.get(0);
		v.setModel("12", "大众", "1203", "速腾", "120301", "速腾 1.6L 手动舒适型", "2012-05-18 00:00:00", "193", 7.62);
		// a TGO terminal: the app opens the dashboard and the examination only for TGS/TGO terminals
		v.productCode = "TGO-A1";
		v.engineNo = "CFB120501";
		v.vin = "LFV2A21K0C3000001";
		v.address = "广东省深圳市福田区深南大道";
		v.maintainMileage = v.totalDistance / 1000 - 3200;
		v.maintainTime = now - 100 * DAY;
		v = vehicles.get(1);
		v.setModel("15", "丰田", "1502", "卡罗拉", "150201", "卡罗拉 1.8L 自动GL", "2013-01-08 00:00:00", "193", 7.62);
		v.engineNo = "2ZR130108";
		v.vin = "LFMAPE2C0D0000002";
		v.address = "广东省深圳市福田区深南大道";
		v.maintainMileage = v.totalDistance / 1000 - 4700;
		v.maintainTime = now - 170 * DAY;
		v = vehicles.get(2);
		v.setModel("18", "别克", "1801", "英朗", "180101", "英朗 1.6L 自动进取版", "2011-09-20 00:00:00", "197", 8.22);
		v.engineNo = "LDE110920";
		v.vin = "LSGPC52U0BF000003";
		v.address = "北京市东城区东长安街";
		v.maintainMileage = v.totalDistance / 1000 - 1500;
		v.maintainTime = now - 40 * DAY;
		// demo 的第二辆车（新型终端），供标题栏选车
		v = new Vehicle("30004", "13800000004", "粤A66666", da.customerId, 22540503, 113934528, now);
		v.setModel("15", "丰田", "1501", "凯美瑞", "150101", "凯美瑞 2.0L 自动舒适版", "2013-08-12 00:00:00", "193", 7.62);
		v.engineNo = "6AR130812";
		v.vin = "LVGBE40K0DG000004";
		v.address = "广东省深圳市南山区科技园";
		v.productCode = "TGS-A2";
		v.maintainMileage = v.totalDistance / 1000 - 2600;
		v.maintainTime = now - 90 * DAY;
		vehicles.add(v);

		company.companyNo = "4403001";
		company.parentNo = "4403";
		company.name = "华南汽车服务中心";
		company.fullName = "华南汽车服务中心（福田店）";
		company.enName = "South China Car Service Center";
		company.address = "广东省深圳市福田区深南大道1000号";
		company.coordinates = "114.057868,22.543099";
		company.phone = "0755-83000000";
		company.maintainTel = "0755-83000001";
		company.obdTel = "0755-83000002";
		company.brand = "大众、丰田、别克";
		company.intro = "提供保养、维修、车况检测和道路救援服务。";

		rules.put("120301", new MaintainRule("120301", "速腾 1.6L", 5000, 180, 7.8));
		rules.put("150201", new MaintainRule("150201", "卡罗拉 1.8L", 5000, 180, 7.2));
		rules.put("180101", new MaintainRule("180101", "英朗 1.6L", 7500, 180, 8.1));
		rules.put("150101", new MaintainRule("150101", "凯美瑞 2.0L", 5000, 180, 8.4));

		oilPrices.put("广东", new String[] { "7.10", "7.62", "8.13", "7.36" });
		oilPrices.put("北京", new String[] { "7.08", "7.57", "8.05", "7.43" });
		oilPrices.put("上海", new String[] { "7.05", "7.55", "8.03", "7.35" });
		oilPrices.put("天津", new String[] { "7.04", "7.55", "7.98", "7.39" });
		oilPrices.put("重庆", new String[] { "7.18", "7.65", "8.08", "7.46" });
		oilPrices.put("浙江", new String[] { "7.06", "7.56", "8.04", "7.37" });
		oilPrices.put("江苏", new String[] { "7.06", "7.56", "8.04", "7.35" });
		oilPrices.put("湖北", new String[] { "7.11", "7.61", "8.15", "7.37" });
		oilPrices.put("四川", new String[] { "7.22", "7.74", "8.24", "7.46" });
		oilPrices.put("陕西", new String[] { "6.99", "7.45", "7.85", "7.28" });

		addWeather("101010100", "北京", "晴", "8℃", "-3℃", "d0.gif", "n0.gif");
		addWeather("101020100", "上海", "多云", "14℃", "7℃", "d1.gif", "n1.gif");
		addWeather("101030100", "天津", "晴", "7℃", "-4℃", "d0.gif", "n0.gif");
		addWeather("101040100", "重庆", "阴", "13℃", "9℃", "d2.gif", "n2.gif");
		addWeather("101110101", "西安", "多云", "9℃", "0℃", "d1.gif", "n1.gif");
		addWeather("101190101", "南京", "小雨", "11℃", "6℃", "d7.gif", "n2.gif");
		addWeather("101200101", "武汉", "阴", "12℃", "6℃", "d2.gif", "n2.gif");
		addWeather("101210101", "杭州", "阵雨", "15℃", "9℃", "d3.gif", "n2.gif");
		addWeather("101270101", "成都", "阴", "12℃", "8℃", "d2.gif", "n2.gif");
		addWeather("101280101", "广州", "多云", "24℃", "17℃", "d1.gif", "n1.gif");
		addWeather("101280601", "深圳", "多云", "25℃", "18℃", "d1.gif", "n1.gif");
		addWeather("101280701", "珠海", "晴", "24℃", "18℃", "d0.gif", "n0.gif");
		addWeather("101280800", "佛山", "雷阵雨", "24℃", "17℃", "d4.gif", "n2.gif");
		addWeather("101281601", "东莞", "多云", "25℃", "17℃", "d1.gif", "n1.gif");

		version.versionName = "V2";
		version.caption = "新版本：优化车况显示，修正已知问题";
		version.stamp = "2014-06-01";
		version.packageFile = "carsafe-v2.apk";

		packages.add(new ServicePackage("101", "标准服务套餐", 360.0, "一年：远程寻车、车况体检、保养提醒、警情推送"));
		packages.add(new ServicePackage("102", "尊享服务套餐", 680.0, "一年：标准套餐全部服务，另含远程锁车、断油电、道路救援"));
		packages.add(new ServicePackage("103", "车况体检服务", 98.0, "一年：不限次车况体检和故障解读"));
		packages.add(new ServicePackage("104", "保养提醒服务", 50.0, "一年：按里程和时间推送保养提醒"));

		news.add(new News(1L, "冬季用车保养小贴士", "低温天气请注意检查蓄电池和防冻液。",
				"入冬后气温降低，蓄电池容量下降，请及时检查；防冻液冰点应低于当地最低气温10℃。", now - 3 * DAY, 1));
		news.add(new News(2L, "本月保养套餐八折", "即日起到店保养可享受八折优惠。",
				"即日起至月底，凭本应用到店保养可享工时费八折优惠，详询服务热线。", now - 10 * DAY, 0));
		news.add(new News(3L, "服务中心春节营业时间", "春节期间营业时间调整为9:00-17:00。",
				"春节期间（初一至初六）营业时间调整为9:00-17:00，道路救援24小时服务。", now - 30 * DAY, 0));

		seedAlarms(now);
		seedFees(da.customerId, now, 0);
		seedFees(guest.customerId, now, 1);
		seedFees(ice.customerId, now, 2);

		Order paid = newOrder(da.customerId, now - 62 * DAY, 360.0);
		paid.items.add(new OrderItem(packages.get(0), 1));
		paid.state = "1";
		paid.dealId = "2014" + paid.orderId;
		paid.dealTime = paid.time + 600000L;
		Order old = newOrder(da.customerId, now - 40 * DAY, 98.0);
		old.items.add(new OrderItem(packages.get(2), 1));
		old.state = "2";
		Order waiting = newOrder(da.customerId, now - 2 * DAY, 50.0);
		waiting.items.add(new OrderItem(packages.get(3), 1));
	}

	private void addWeather(String code, String city, String text, String temp1, String temp2, String img1, String img2) {
		Weather w = new Weather();
		w.cityCode = code;
		w.city = city;
		w.weather = text;
		w.temp1 = temp1;
		w.temp2 = temp2;
		w.img1 = img1;
		w.img2 = img2;
		weather.put(code, w);
	}

	private void seedAlarms(long now) {
		String[] names = { "超速报警", "震动报警", "电瓶欠压", "越界报警", "碰撞报警" };
		int[] days = { 0, 1, 2, 5, 9 };
		for (Vehicle v : vehicles) {
			for (int i = 0; i < days.length; i++) {
				long day = startOfDay(now - days[i] * DAY);
				// 当天的报警都在现在之前
				long base = days[i] == 0 ? now - 3 * 3600 * 1000L : day + 9 * 3600 * 1000L;
				alarms.add(new Alarm(v.vehicleId, names[i % names.length], base + 5 * 60 * 1000L));
				alarms.add(new Alarm(v.vehicleId, names[(i + 1) % names.length], base + 65 * 60 * 1000L));
				if (i % 2 == 0) {
					alarms.add(new Alarm(v.vehicleId, names[i % names.length], base + 125 * 60 * 1000L));
				}
			}
		}
	}

	/** Six months of household car costs; type codes as the app's fee types. */
	private void seedFees(long customerId, long now, int k) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(startOfDay(now));
		c.set(Calendar.DAY_OF_MONTH, 1);
		for (int m = 0; m < 6; m++) {
			long month = c.getTimeInMillis();
			addFee(customerId, "001", 300 + (m * 17 + k * 11) % 80, month + 2 * DAY + 9 * 3600000L, now);
			addFee(customerId, "001", 260 + (m * 23 + k * 7) % 90, month + 12 * DAY + 18 * 3600000L, now);
			addFee(customerId, "001", 280 + (m * 13 + k * 5) % 70, month + 21 * DAY + 8 * 3600000L, now);
			addFee(customerId, "002", 30, month + 7 * DAY + 10 * 3600000L, now);
			addFee(customerId, "003", 45, month + 14 * DAY + 15 * 3600000L, now);
			addFee(customerId, "009", 65, month + 9 * DAY + 17 * 3600000L, now);
			addFee(customerId, "000", 50, month + 19 * DAY + 12 * 3600000L, now);
			if (m == 1) {
				addFee(customerId, "005", 200, month + 16 * DAY + 11 * 3600000L, now);
			}
			if (m == 2) {
				addFee(customerId, "004", 680, month + 5 * DAY + 10 * 3600000L, now);
			}
			if (m == 3) {
				addFee(customerId, "008", 420, month + 11 * DAY + 14 * 3600000L, now);
			}
			if (m == 4) {
				addFee(customerId, "006", 1200, month + 3 * DAY + 9 * 3600000L, now);
				addFee(customerId, "011", 260, month + 23 * DAY + 16 * 3600000L, now);
			}
			if (m == 5) {
				addFee(customerId, "007", 4500, month + 8 * DAY + 10 * 3600000L, now);
				addFee(customerId, "010", 2100, month + 10 * DAY + 10 * 3600000L, now);
			}
			c.add(Calendar.MONTH, -1);
		}
		// 今天也有一笔
		addFee(customerId, "003", 10, Math.max(startOfDay(now), now - 3600000L), now);
	}

	private void addFee(long customerId, String type, double amount, long time, long now) {
		if (time <= now) {
			fees.add(new Fee(customerId, type, amount, time));
		}
	}

	static long startOfDay(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	public synchronized Account account(String loginName) {
		for (Account a : accounts) {
			if (a.loginName.equals(loginName)) {
				return a;
			}
		}
		return null;
	}

	/** By customer id, or by operator id (the ICE password change sends the customer id as opid). */
	public synchronized Account accountById(String id) {
		for (Account a : accounts) {
			if (String.valueOf(a.customerId).equals(id) || String.valueOf(a.opid).equals(id)) {
				return a;
			}
		}
		return null;
	}

	public synchronized Account accountByContact(String telOrMail) {
		for (Account a : accounts) {
			if (telOrMail.length() > 0 && (telOrMail.equals(a.tel) || telOrMail.equalsIgnoreCase(a.mail))) {
				return a;
			}
		}
		return null;
	}

	public synchronized Vehicle vehicleByCallLetter(String callLetter) {
		for (Vehicle v : vehicles) {
			if (v.callLetter.equals(callLetter)) {
				return v;
			}
		}
		return null;
	}

	public synchronized Vehicle vehicleById(String vehicleId) {
		for (Vehicle v : vehicles) {
			if (v.vehicleId.equals(vehicleId)) {
				return v;
			}
		}
		return null;
	}

	public synchronized List<Vehicle> vehiclesOf(long customerId) {
		List<Vehicle> list = new ArrayList<Vehicle>();
		for (Vehicle v : vehicles) {
			if (v.customerId == customerId) {
				list.add(v);
			}
		}
		return list;
	}

	public synchronized List<Contact> contactsOf(long customerId) {
		List<Contact> list = new ArrayList<Contact>();
		for (Contact c : contacts) {
			if (c.customerId == customerId) {
				list.add(c);
			}
		}
		return list;
	}

	public synchronized Order order(String orderId) {
		for (Order o : orders) {
			if (o.orderId.equals(orderId)) {
				return o;
			}
		}
		return null;
	}

	public synchronized Order newOrder(long customerId, long time, double fee) {
		Order o = new Order();
		o.orderId = "D" + (++nextId);
		o.customerId = customerId;
		o.time = time;
		o.fee = fee;
		o.state = "0";
		orders.add(o);
		return o;
	}

	public synchronized String openSession(Account account) {
		String id = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Integer.toHexString(++nextId);
		sessions.put(id, account);
		return id;
	}

	/** A six-digit code that identifies the account when the password is reset. */
	public synchronized String newVerifyCode(Account account) {
		String code;
		do {
			code = String.valueOf(100000 + random.nextInt(900000));
		} while (verifyCodes.containsKey(code));
		verifyCodes.put(code, account);
		return code;
	}

	public static class Account {
		public String loginName;
		public String password;
		public String servicePassword;
		public long opid;
		public long customerId;
		/** null or "1": DaPingTai (socket); "2": ICE (HTTP polling). */
		public String userOrigin;
		public String customerName;
		/** 1 male, 2 female. */
		public int sex = 1;
		public String tel = "";
		public String mail = "";
		public String idcard = "";
		public String licenseDate = "";
		public String driveType = "";
		public String signature = "";
		/** Province for oil prices, without 省/市. */
		public String province = "广东";
		/** Push switches: alarm, maintenance, OBD, service renewal. */
		public boolean pushAlarm = true, pushMaintain = true, pushObd = true, pushService = true;
		public String pushUserId, pushChannelId;
		/** Current service package; serviceExpiry 0 = none. */
		public String serviceName;
		public String serviceContent;
		public long serviceExpiry;

		Account(String loginName, String password, String servicePassword, long opid, long customerId,
				String userOrigin, String customerName) {
			this.loginName = loginName;
			this.password = password;
			this.servicePassword = servicePassword;
			this.opid = opid;
			this.customerId = customerId;
			this.userOrigin = userOrigin;
			this.customerName = customerName;
		}
	}

	/** One car; its terminal is not rebuilt, so its live state is held here. */
	public static class Vehicle {
		public String vehicleId;
		public String callLetter;
		public String plate;
		public long customerId;
		/** 1e-6 degrees (WGS84). */
		public int lat;
		public int lng;
		/** 0.1 km/h. */
		public int speed;
		public int course;
		public long gpsTime;
		/** metres. */
		public int totalDistance = 123456000;
		/** 0.01 L. */
		public int remainOil = 3550;
		/** 0.1 %. */
		public int remainPercentOil = 645;
		public int waterTemperature = 88;
		public int rotationSpeed = 800;
		/** 0.01 L/100 km. */
		public int averageOil = 850;
		/** 0.01 L/h. */
		public int hourOil = 120;
		public int airDischange = 24;
		/** 0.1 %. */
		public int reviseOil = 15;
		/** Celsius. */
		public int intakeAirTemperature = 35;
		public boolean locked = true;
		public boolean fuelCut;
		/** Repair mode (commands 102/103 on, 104 off); last remote find. */
		public boolean maintainMode;
		public long lastFindTime;
		public final List<String> faultCodes = new ArrayList<String>();
		/** When the fault codes were found (ms). */
		public long faultTime;
		public final List<Trip> trips = new ArrayList<Trip>();

		/** Profile: brand, series and model ids with names, as the vehicle screens show them. */
		public String brand, brandName, series, seriesName, model, modelName;
		/** "yyyy-MM-dd HH:mm:ss". */
		public String registerDate;
		/** 190, 193, 197 or 200 (90#, 93#, 97#, 0#). */
		public String oilGrade;
		/** Oil price per litre. */
		public double price;
		public String oilVolume = "55";
		public String engineNo = "";
		public String vin = "";
		public String displacement = "1.6";
		public String unitType = "1";
		public String productCode = "OBD-A1";
		public String address = "";
		/** Custom oil prices of 90#, 93#, 97#, 0# (null = none). */
		public final String[] customPrices = new String[4];
		/** Last maintenance: odometer (km) and time. */
		public int maintainMileage;
		public long maintainTime;
		/** Maintenance reminder on (1) or off (0); reminder confirmed by the user. */
		public int maintainNotice = 1;
		public int maintainConfirmed;
		/** Electronic fence (degrees, metres). */
		public boolean fenceOn;
		public double fenceLat, fenceLon;
		public int fenceRadius;
		/** Corrections the user made: real / reported. */
		public double mileFactor = 1, oilFactor = 1;

		Vehicle(String vehicleId, String callLetter, String plate, long customerId, int lat, int lng, long now) {
			this.vehicleId = vehicleId;
			this.callLetter = callLetter;
			this.plate = plate;
			this.customerId = customerId;
			this.lat = lat;
			this.lng = lng;
			this.gpsTime = now;
			this.faultTime = now;
			faultCodes.add("P0301");
			faultCodes.add("P0420");
			long day = DAY;
			for (int i = 0; i < 6; i++) {
				long start = now - i * day / 2 - 3600 * 1000L;
				trips.add(new Trip(start, start + 40 * 60 * 1000L, lat, lng, lat + 20000 + i * 1000, lng + 30000, 18000 + i * 1000));
			}
			// 更早的行程：每天一趟（每周停一天），供月统计
			for (int d = 3; d <= 62; d++) {
				if (d % 7 == 0) {
					continue;
				}
				long start = startOfDay(now - d * day) + 8 * 3600 * 1000L + (d % 3) * 30 * 60 * 1000L;
				int minutes = 35 + (d % 4) * 5;
				trips.add(new Trip(start, start + minutes * 60 * 1000L, lat, lng, lat + 15000 + (d % 5) * 2000,
						lng + 25000, 12000 + (d * 1700) % 15000));
			}
		}

		void setModel(String brand, String brandName, String series, String seriesName, String model, String modelName,
				String registerDate, String oilGrade, double price) {
			this.brand = brand;
			this.brandName = brandName;
			this.series = series;
			this.seriesName = seriesName;
			this.model = model;
			this.modelName = modelName;
			this.registerDate = registerDate;
			this.oilGrade = oilGrade;
			this.price = price;
		}
	}

	/** One trip with its track points. */
	public static class Trip {
		public long startTime;
		public long endTime;
		public int startLat, startLng, endLat, endLng;
		/** metres. */
		public int distance;
		/** 0.01 L. */
		public int totalOil;
		/** 0.1 km/h. */
		public int maxSpeed = 950;
		public int averageSpeed = 420;
		/** 0.01 L/h. */
		public int maxOil = 1500;
		/** rpm. */
		public int maxRotationSpeed = 3200;
		public int averageRotationSpeed = 1800;
		public int quickBrakeCount = 1;
		public int emergencyBrakeCount;
		/** seconds. */
		public int idleTime = 300;

		Trip(long startTime, long endTime, int startLat, int startLng, int endLat, int endLng, int distance) {
			this.startTime = startTime;
			this.endTime = endTime;
			this.startLat = startLat;
			this.startLng = startLng;
			this.endLat = endLat;
			this.endLng = endLng;
			this.distance = distance;
			this.totalOil = distance * 8 / 1000;
		}

		/** Track points {time, lat, lng} spread evenly from start to end. */
		public List<long[]> points() {
			List<long[]> list = new ArrayList<long[]>();
			int n = 10;
			for (int i = 0; i <= n; i++) {
				list.add(new long[] { startTime + (endTime - startTime) * i / n,
						startLat + (long) (endLat - startLat) * i / n, startLng + (long) (endLng - startLng) * i / n });
			}
			return list;
		}
	}

	/** The service company (4S shop) all seeded accounts belong to. */
	public static class Company {
		public String companyNo, parentNo, name, fullName, enName, address, coordinates;
		public String phone, maintainTel, obdTel, brand, intro;
	}

	/** One contact of a customer: a name and a phone number. */
	public static class Contact {
		public long customerId;
		public String name, tel;

		public Contact(long customerId, String name, String tel) {
			this.customerId = customerId;
			this.name = name;
			this.tel = tel;
		}
	}

	public static class Alarm {
		public String vehicleId;
		public String name;
		public long time;

		public Alarm(String vehicleId, String name, long time) {
			this.vehicleId = vehicleId;
			this.name = name;
			this.time = time;
		}
	}

	/** One car cost; type as the app's fee type codes (001 oil ... 000 other). */
	public static class Fee {
		public long customerId;
		public String type;
		public double amount;
		public long time;

		public Fee(long customerId, String type, double amount, long time) {
			this.customerId = customerId;
			this.type = type;
			this.amount = amount;
			this.time = time;
		}
	}

	public static class ServicePackage {
		public String serviceId, name, detail;
		public double price;

		ServicePackage(String serviceId, String name, double price, String detail) {
			this.serviceId = serviceId;
			this.name = name;
			this.price = price;
			this.detail = detail;
		}
	}

	public static class OrderItem {
		public ServicePackage service;
		public int num;

		public OrderItem(ServicePackage service, int num) {
			this.service = service;
			this.num = num;
		}
	}

	/** A trade; state "0" waiting for payment, "1" paid, "2" expired, "3" cancelled. */
	public static class Order {
		public String orderId;
		public long customerId;
		public long time;
		public double fee;
		public String state;
		/** Empty for a custom-amount renewal. */
		public final List<OrderItem> items = new ArrayList<OrderItem>();
		public String dealId = "";
		public long dealTime;
	}

	public static class News {
		public long id;
		public String title, summary, content;
		public long time;
		public int isTop;

		News(long id, String title, String summary, String content, long time, int isTop) {
			this.id = id;
			this.title = title;
			this.summary = summary;
			this.content = content;
			this.time = time;
			this.isTop = isTop;
		}
	}

	public static class MaintainRule {
		public String model, modelName;
		public int intervalKm, intervalDays;
		public double fuelAverage;

		MaintainRule(String model, String modelName, int intervalKm, int intervalDays, double fuelAverage) {
			this.model = model;
			this.modelName = modelName;
			this.intervalKm = intervalKm;
			this.intervalDays = intervalDays;
			this.fuelAverage = fuelAverage;
		}
	}

	public static class Weather {
		public String cityCode, city, weather, temp1, temp2, img1, img2;
	}

	public static class AppVersion {
		/** "V" + version code. */
		public String versionName;
		public String caption, stamp;
		/** File name under the download prefix; the file only stands for the package. */
		public String packageFile;
	}

	/** Maintenance (type 1) or OBD repair booking. */
	public static class Booking {
		public int type;
		public String vehicleId, orderTime, content;
	}

	public static class Correction {
		public String vehicleId;
		public double reportMileage, reportOil, realMileage, realOil;
	}

	public static class Feedback {
		public long customerId;
		public String content, versionName;
		public long time;
	}

	/** A remote command the stand-in accepted (no car is commanded). */
	public static class Command {
		public String vehicleId;
		public String commandNum;
		public String params;
		public long time;
	}
}
