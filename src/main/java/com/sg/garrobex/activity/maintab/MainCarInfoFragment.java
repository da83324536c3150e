/*
 * Builds the car tab of the main screen: a pager page with weather, vehicle state and position, a
 * fault badge, a star rating and buttons that open vehicle sub-screens. onResume runs
 * initTabCarView, which looks up views once and wires listeners, and then loadVehicleInfo, which
 * rebuilds the pager, the badge and the rating from the static SysModel fields. Weather is fetched
 * on a worker thread and the address comes from an asynchronous Baidu reverse geocode; both post
 * their results to the handler, which updates the views. A pull-down refresh asks for fresh
 * vehicle data through the websocket service or the ICE requests, depending on
 * SysModel.isDaPingTai.
 */
package com.sg.garrobex.activity.maintab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cc.brarano.gboss.comcenter.buff.GBossDataBuff;
import cc.brarano.util.PromptUtil;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.sg.garrobex.R;
import com.sg.garrobex.activity.subActivity.ContactManagerActivity;
import com.sg.garrobex.activity.subActivity.DashBoardActivity;
import com.sg.garrobex.activity.subActivity.ExaminationActivity;
import com.sg.garrobex.activity.subActivity.RemoteControlActivity;
import com.sg.garrobex.activity.subActivity.fragments.BaseFragment;
import com.sg.garrobex.appengine.Connect;
import com.sg.garrobex.appengine.SysApp;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.bean.WheatherBean;
import com.sg.garrobex.tools.CommonTool;
import com.sg.garrobex.tools.NetRequestTools;
import com.sg.garrobex.tools.SharePrefenceTool;
import com.sg.garrobex.view.PullDownElasticImp;
import com.sg.garrobex.view.PullDownScrollView;
import com.sg.garrobex.view.ToastManager;
import com.sg.garrobex.wbsocket.WebSokectService;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every button wired in initTabCarView and as the refresh listener
 * of the pull-down root, so onClick and onRefresh below receive those events.
 */
public class MainCarInfoFragment extends BaseFragment implements View.OnClickListener, PullDownScrollView.RefreshListener {
	private Activity activity;
	private View infoView;
	/**
	 * The view fields stay null until initTabCarView finds them, and each lookup is guarded by a
	 * null check, so repeated onResume calls neither search the layout again nor add the listener
	 * twice.
	 */
	View dashBoardButn, scoreView, tabCarTopView;
	View examButn;// 体检
	View engryCuptionButn;// 油耗统计
	View maintainButn;// 保养入口按钮
	View remoteButn;// 远程控制
	View dailProxyButn;// 代拨服务

	TextView tabcarExamCountTv, tabcarEngyCuptionTv, tabcarMaintanCountTv, tabcarDescribTv, tabCarScoreTv;
	RatingBar tabCarRatingBar;
	private TextView weatherTv;
	private TextView stateTv;
	private TextView postiTV;
	private PullDownScrollView contentRootView;
	
	// 数量标签的圆角及背景颜色
	private int DEFAULT_CORNER_RADIUS_DIP = 8;// 值越大圆角越大
	/**
	 * One rounded red drawable is shared as the background of all three count badges; the corner
	 * radius comes from DEFAULT_CORNER_RADIUS_DIP through dipToPixels.
	 */
	ShapeDrawable countBg;

	private View tabCarView;

	/**
	 * Message code the address listener uses; the other codes are literals: 200 weather ready, 404
	 * no weather, -200 weather toast, 101 open contacts, 104 show the string in obj.
	 */
	private final int HADNDLE_ADDRESS_ARRIVE = 250;
	/**
	 * Results from the weather thread and the map search listener go through this handler, so the
	 * TextViews are updated on the looper of the thread that built the fragment, not on the worker
	 * thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 404:// 获取天气信息为null
				// queryWheatherInfo sends 404 when neither the cache nor the request produced a
				// weather bean; the weather row is then hidden.
				weatherTv.setVisibility(View.GONE);
				break;
			case -200:
				ToastManager.showToastInShort(activity, "未获取到天气信息");
				break;
			case 200:// 获取天气信息
				if (msg.obj == null || !(msg.obj instanceof WheatherBean)) {
					break;
				}
				// Once weather has arrived, later locate broadcasts are no longer needed.
				// Unregistering and nulling here stops LocateReceiver from starting further
				// queries and lets initPosHeadView register a new receiver if the city is unknown
				// again.
				if (locateReceiver != null) {
					try {
						activity.unregisterReceiver(locateReceiver);
						locateReceiver = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				WheatherBean wheatherBean = (WheatherBean) msg.obj;
				// weatherTv is created lazily in initPosHeadView; if it does not exist yet the
				// message is dropped.
				if (weatherTv != null) {
					weatherTv.setVisibility(View.VISIBLE);
				} else {
					break;
				}
				try {
					String weatherInfo = wheatherBean.cityName + "," + wheatherBean.temp;
					weatherTv.setText(weatherInfo);
					// 将天气图标缩放后显示
					Drawable dr = getResources().getDrawable(wheatherBean.imgId1);
					Bitmap bitmap = ((BitmapDrawable) dr).getBitmap();
					int picSize=CommonTool.dip2px(activity, 70);
					Drawable d = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, picSize, picSize, true));
					weatherTv.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case HADNDLE_ADDRESS_ARRIVE:
				// The text is either the geocoded street address or the fallback chosen in
				// onGetAddrResult; both views are invalidated so the pager page redraws.
				String addrInfo = (String) msg.obj;
				if (postiTV != null) {
					postiTV.setText(addrInfo);
					postiTV.invalidate();
					infoView.invalidate();
				}
				break;
			case 101:// 打开代拨联系人界面
				// Code 101 opens the same contact screen as the dail_proxy button.
				Intent i = new Intent(activity, ContactManagerActivity.class);
				startActivity(i);
				break;
			case 104:// 显示提示消息
				try {
					String message = (String) msg.obj;
					ToastManager.showToastInShort(activity, message);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Cache of the last successful reverse geocode. initPosHeadView compares the converted
	 * coordinates with lastGeoPoint and reuses currAddr instead of searching again when they are
	 * equal.
	 */
	private GeoPoint lastGeoPoint;
	private String currAddr;
	LocateReceiver locateReceiver;
	/**
	 * Keys for CommonTool.saveObject/readObject: the last city that was located and the last city
	 * code that was resolved, used as fallbacks when the live value is missing.
	 */
	private final String LAST_LOCATE_CITY_NAME = "LAST_LOCATE_CITY_NAME";
	private final String CITY_CODE_KEY = "CITY_CODE_KEY";

	@Override
	public void onAttach(Activity activity) {
		// Kept for use as the Context by later calls, including the weather thread, which reads a
		// string resource and the package name through it.
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Restores the weather bean written in onSaveInstanceState into the static SysModel, so
		// the two-hour cache check in queryWheatherInfo can reuse it instead of fetching again.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("wheatherBean")) {
				SysModel.wheatherBean = (WheatherBean) savedInstanceState.getSerializable("wheatherBean");
			}
		}
		// The root view is inflated only once and the same instance is returned on later calls, so
		// every cached child-view field keeps pointing into it.
		if (tabCarView == null) {
			tabCarView = inflater.inflate(R.layout.main_tab_car, null);
		}
		return tabCarView;
	}

	/**
	 * applyDimension multiplies by the display density and the cast truncates; for example 8dip at
	 * density 1.5 gives 12px, and at 2.75 it gives 22px.
	 */
	private int dipToPixels(int dip) {
		Resources r = getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
		return (int) px;
	}

	private ShapeDrawable getDefaultBackground() {
		int r = dipToPixels(DEFAULT_CORNER_RADIUS_DIP);
		// RoundRectShape takes an x and a y radius for each of the four corners, so all eight
		// entries get the same value; the null inner rectangle makes a filled shape.
		float[] outerR = new float[] { r, r, r, r, r, r, r, r };

		RoundRectShape rr = new RoundRectShape(outerR, null, null);
		ShapeDrawable drawable = new ShapeDrawable(rr);
		drawable.getPaint().setColor(Color.RED);
		return drawable;
	}

	/**
	 * 初始化界面
	 */
	public void initTabCarView(View tabCarView) {
		// 数量标签背景
		if (countBg == null) {
			// Created on the first call only and then reused for every badge.
			countBg = getDefaultBackground();
		}
		// 设置数量标签背景色
		if (tabcarExamCountTv == null) {
			// Each badge is looked up and given the shared rounded background only on the first
			// call.
			tabcarExamCountTv = (TextView) tabCarView.findViewById(R.id.tabcar_examination_count_tv);
			tabcarExamCountTv.setBackgroundDrawable(countBg);
		}
		if (tabcarEngyCuptionTv == null) {
			tabcarEngyCuptionTv = (TextView) tabCarView.findViewById(R.id.tabcar_oilConsuptionCountTv);
			tabcarEngyCuptionTv.setBackgroundDrawable(countBg);
		}
		if (tabcarMaintanCountTv == null) {
			tabcarMaintanCountTv = (TextView) tabCarView.findViewById(R.id.tabcar_maintainCountTv);
			tabcarMaintanCountTv.setBackgroundDrawable(countBg);
		}
		// 设置数量隐藏
		tabcarExamCountTv.setVisibility(View.GONE);
		// All three badges are hidden on every call; initIcoLabel, run later from loadVehicleInfo,
		// shows the exam badge again when faults exist.
		tabcarEngyCuptionTv.setVisibility(View.GONE);
		tabcarMaintanCountTv.setVisibility(View.GONE);

		if (dashBoardButn == null) {
			// Every button registers this fragment as its listener; onClick tells them apart by
			// view id.
			dashBoardButn = tabCarView.findViewById(R.id.dashboard_butn);
			dashBoardButn.setOnClickListener(this);
		}
		if (examButn == null) {
			examButn = tabCarView.findViewById(R.id.tabcar_examination_butn);
			examButn.setOnClickListener(this);
		}
		if (engryCuptionButn == null) {
			engryCuptionButn = tabCarView.findViewById(R.id.tabcar_butn_energy_consuption);
			engryCuptionButn.setOnClickListener(this);
		}
		if (maintainButn == null) {
			maintainButn = tabCarView.findViewById(R.id.tabcar_maitaince);
			maintainButn.setOnClickListener(this);
		}

		// 远程操作
		if (remoteButn == null) {
			remoteButn = tabCarView.findViewById(R.id.tabcar_remote_butn);
			remoteButn.setOnClickListener(this);
		}

		if (dailProxyButn == null) {
			dailProxyButn = tabCarView.findViewById(R.id.dail_proxy);
			dailProxyButn.setOnClickListener(this);
		}
		if (contentRootView == null) {
			// Pulling down this root view calls onRefresh; loadVehicleInfo ends the pull animation
			// through finishRefresh.
			contentRootView = (PullDownScrollView) tabCarView.findViewById(R.id.refresh_root);
			contentRootView.setRefreshListener(this);
			contentRootView.setPullDownElastic(new PullDownElasticImp(getActivity()));
		}
		if (scoreView == null) {
			scoreView = tabCarView.findViewById(R.id.tab_car_score_view);
		}
		if (tabCarTopView == null) {
			tabCarTopView = tabCarView.findViewById(R.id.tab_car_top_view);
		}

		// Heights are measured only after layout, so initViewHeight is deferred to the first
		// global layout pass of each view. Each listener removes itself after it runs, but every
		// call of this method, and so every onResume, adds a new pair.
		ViewTreeObserver vto = scoreView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				initViewHeight();
				scoreView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		ViewTreeObserver mapObserver = tabCarTopView.getViewTreeObserver();
		mapObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				initViewHeight();
				tabCarTopView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});

	}

	@SuppressWarnings("deprecation")
	public void initViewHeight() {
		// Called from layout callbacks that may fire after the fragment has left its activity,
		// hence the early return.
		if (tabCarTopView == null || scoreView == null || getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		int targetHeight = 0;
		try {
			// The refresh root reports 0 before it has been measured; the screen height is then
			// used instead.
			targetHeight = contentRootView.getMeasuredHeight();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (targetHeight <= 0) {
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			targetHeight = dm.heightPixels;
		}
		// For example, with targetHeight 1800 the top area becomes 600px for a new-model car on
		// the platform (1800 / 3) and 810px otherwise (1800 * 0.45).
		if (targetHeight > 0) {
			ViewGroup.LayoutParams layoutParams = tabCarTopView.getLayoutParams();
			if (SysModel.isDaPingTai && SysModel.isNewModelCar) {
				layoutParams.height = targetHeight / 3;
			} else {
				layoutParams.height = (int) (targetHeight * 0.45);
			}
			tabCarTopView.setLayoutParams(layoutParams);
		}
		// The score panel is shown only for the same platform/new-model combination that gets the
		// smaller top area.
		int vis = (SysModel.isDaPingTai && SysModel.isNewModelCar) ? View.VISIBLE : View.GONE;
		scoreView.setVisibility(vis);
	}

	/**
	 * 加载车辆信息
	 */
	public void loadVehicleInfo() {
		// Nothing exists before onCreateView, and a hidden, removing or detached fragment is not
		// updated.
		if (tabCarView == null) {
			return;
		}
		if (isHidden() || isRemoving() || isDetached()) {
			return;
		}
		try {
			// Ends the pull-down animation with a timestamp text such as "2000-01-01 09:30"; a
			// failure here is ignored so the reload still goes on.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			contentRootView.finishRefresh("上次刷新时间：" + sdf.format(new Date()));
		} catch (Exception e) {
		}
		// Records when vehicle information was last refreshed. The steps that follow size the top
		// area, set button states, rebuild the pager page, then set the fault badge and the rating
		// from SysModel.
		SharePrefenceTool.addreFreshVehicleInfoPerference(activity, new Date());
		initViewHeight();
		// 保养和油耗按钮不可用
		maintainButn.setEnabled(false);
		// Maintenance and fuel use are always disabled here; onClick answers them only with a "not
		// open yet" toast.
		engryCuptionButn.setEnabled(false);
		// The dashboard and examination screens are available only for a new-model car on the
		// platform; onClick checks the same condition before opening the dashboard.
		if (SysModel.isDaPingTai && SysModel.isNewModelCar) {
			dashBoardButn.setEnabled(true);
			examButn.setEnabled(true);
		} else {
			dashBoardButn.setEnabled(false);
			examButn.setEnabled(false);
		}
		// 创建页
		initViewFlipper();

		// 初始化obd故障提醒信息
		initIcoLabel();
		
		//初始化油耗评分
		initRankInfo();
	}

	

	/**
	 * The fault badge shows the size of SysModel.faultInfo, for example "3" for three entries, and
	 * is hidden when the list is null or empty.
	 */
	private void initIcoLabel() {
		// 设置故障数量
		if (SysModel.faultInfo != null && SysModel.faultInfo.size() > 0) {
			tabcarExamCountTv.setVisibility(View.VISIBLE);
			tabcarExamCountTv.setText("" + SysModel.faultInfo.size());
		} else {
			tabcarExamCountTv.setVisibility(View.GONE);
		}
	}

	private void initViewFlipper() {
		// A new adapter is set on every load. Old page views are removed first because infoView is
		// reused and instantiateItem adds it to the pager again.
		ViewPager tabcarViewPager = (ViewPager) tabCarView.findViewById(R.id.tabcar_viewfliper);
		if (tabcarViewPager.getChildCount() > 0) {
			tabcarViewPager.removeAllViews();
		}
		ArrayList<View> contentViews = new ArrayList<View>();

		// The list holds the single info page, or stays empty when initPosHeadView returns early.
		initPosHeadView(contentViews);

		ViewpagerAdapter adapter = new ViewpagerAdapter(contentViews);
		tabcarViewPager.setAdapter(adapter);

	}

	/**
	 * Runs on a new thread because it reads a raw resource and makes a network request. It returns
	 * without sending any message when no city is known.
	 */
	public void queryWheatherInfo() {
		Thread t = new Thread() {
			@SuppressWarnings("deprecation")
			public void run() {
				// SysModel.currentCity is set elsewhere or restored from LAST_LOCATE_CITY_NAME in
				// initPosHeadView.
				String cityName = SysModel.currentCity;
				if (TextUtils.isEmpty(cityName)) {
					return;
				}
				// 保存当前定位城市
				CommonTool.saveObject(getActivity(), LAST_LOCATE_CITY_NAME, cityName);
				// 如果缓存中没有，或者超过了两个小时就去发起请求
				if (SysModel.wheatherBean == null || System.currentTimeMillis() - SysModel.wheatherBean.time > 3600 * 2 * 1000) {
					// The request is made only when there is no cached bean or the cached one is
					// more than 3600 * 2 * 1000 = 7,200,000 ms (two hours) old.
					Log.i("seg", "定位城市：" + cityName);
					String cityCode = queryCityCode();
					Log.i("seg", "城市码" + cityCode);
					// The URL is the weather_prefix string followed by the city code and ".html".
					String url = activity.getString(R.string.weather_prefix) + cityCode + ".html";
					String wheatherInfo = Connect.getContent(url);
					Log.i("seg", "天气信息：" + wheatherInfo);
					try {
						// A missing field or a body that is not JSON throws and is caught below,
						// leaving SysModel.wheatherBean as it was, either the older cached bean or
						// null.
						JSONObject jso = new JSONObject(wheatherInfo);
						JSONObject weatherJst = jso.getJSONObject("weatherinfo");
						String city = weatherJst.getString("city");
						String weather = weatherJst.getString("weather");
						String temp1 = weatherJst.getString("temp1");
						String temp2 = weatherJst.getString("temp2");
						int imgId1 = 0;
						try {
							String img1 = weatherJst.getString("img1");
							String img2 = weatherJst.getString("img2");
							// Takes the name from img1 when it contains "d", otherwise from img2,
							// and keeps the part before the first dot, so "d1.gif" becomes "d1".
							// The name is looked up as a drawable, and an unknown name (id 0) or
							// any error falls back to d99.
							if (img1.contains("d")) {
								img1 = img1.split("\\.")[0];
							} else {
								img1 = img2.split("\\.")[0];
							}
							imgId1 = getResources().getIdentifier(img1, "drawable", activity.getPackageName());
							if (imgId1 == 0) {
								imgId1 = R.drawable.d99;
							}
						} catch (Exception e) {
							e.printStackTrace();
							imgId1 = R.drawable.d99;
						}
						WheatherBean wheatherBean = new WheatherBean();
						wheatherBean.cityName = city;
						wheatherBean.wheatherType = weather;
						wheatherBean.imgId1 = imgId1;
						// The range is stored as the two raw strings joined by "~", which the
						// handler shows after the city name.
						wheatherBean.temp = temp1 + "~" + temp2;
						wheatherBean.time = System.currentTimeMillis();
						SysModel.wheatherBean = wheatherBean;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Sends 200 with whatever bean SysModel holds, which may be an older cached one
				// when the new request failed, or 404 when there is none.
				Message message = handler.obtainMessage();
				if (SysModel.wheatherBean != null) {
					message.what = 200;
					message.obj = SysModel.wheatherBean;
				} else {
					message.what = 404;
				}
				handler.sendMessage(message);
			}
		};
		t.start();

	}

	/**
	 * Reads the citycode raw resource line by line, treating each line containing "=" as
	 * code=name, and builds a JSON object keyed by city name; a later duplicate name overwrites
	 * the earlier code.
	 */
	public String queryCityCode() {
		JSONObject codeObj = new JSONObject();
		String line;
		BufferedReader br = null;
		try {
			// A read failure is caught, so any entries parsed up to that point are kept and the
			// reader is still closed in finally.
			InputStream instream = activity.getResources().openRawResource(R.raw.citycode);
			br = new BufferedReader(new InputStreamReader(instream));
			while ((line = br.readLine()) != null) {
				if (!TextUtils.isEmpty(line)) {
					if (line.contains("=")) {
						String[] codeArr = line.split("=");
						String code = codeArr[0];
						String cityName = codeArr[1];
						try {
							codeObj.put(cityName, code);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		String cityCode = null;
		try {
			// getString throws when SysModel.currentCity is null or not in the table. The code is
			// then taken from the value last saved under CITY_CODE_KEY, and the fixed default
			// below is used only when that is empty too.
			cityCode = codeObj.getString(SysModel.currentCity);
			// 保存天气码
			CommonTool.saveObject(getActivity(), CITY_CODE_KEY, cityCode);
		} catch (Exception e) {
			Log.e(getActivity().getPackageName(), "获取城市编码出错，SysModle.currentCity =null?--> " + (SysModel.currentCity == null));
			Log.e(getActivity().getPackageName(), "获取城市编码出错，出错信息" + e.getMessage());
			// 获取城市码
			Object cityCodeObj = CommonTool.readObject(getActivity(), CITY_CODE_KEY);
			if (cityCodeObj != null && cityCodeObj instanceof String) {
				cityCode = (String) cityCodeObj;
			}
		}
		if (TextUtils.isEmpty(cityCode)) {
			cityCode = "101010100";
		}
		return cityCode;
	}

	/**
	 * Fills the info page and appends it to views. Position text and coordinates come from the
	 * GBoss GPS data on the platform and from the last ICE GPS record otherwise.
	 */
	public void initPosHeadView(ArrayList<View> views) {
		String posiInfo = "未知位置";
		GeoPoint geoPoint = null;
		if (SysModel.isDaPingTai) {
			if (SysModel.gpsInfo != null) {// 位置信息
				GBossDataBuff.GpsReferPosition endReferPos = SysModel.gpsInfo.getReferPosition();
				posiInfo = CommonTool.getReferePostion(endReferPos);
				// Platform coordinates are passed to GeoPoint without scaling.
				int lat = SysModel.gpsInfo.getBaseInfo().getLat();
				int lon = SysModel.gpsInfo.getBaseInfo().getLng();
				geoPoint = new GeoPoint(lat, lon);
			}
		} else {// ICE
			if (SysModel.lastIceGpsInfo != null && SysModel.lastIceGpsInfo.getReferencePosition() != null) {
				posiInfo = SysModel.lastIceGpsInfo.getReferencePosition();
				double lat = SysModel.lastIceGpsInfo.getLat();
				double lon = SysModel.lastIceGpsInfo.getLon();
				// ICE coordinates are in degrees and are scaled to GeoPoint's millionths, so 31.5
				// becomes 31500000.
				geoPoint = new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
			}
		}
		// 车辆状态信息
		StringBuilder stateInfo = new StringBuilder();
		// This format is used below for the time shown on the page.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		if (SysModel.isDaPingTai && SysModel.gpsInfo != null && SysModel.gpsInfo.getBaseInfo() != null) {
			GBossDataBuff.GpsBaseInfo gpsBaseInfo = SysModel.gpsInfo.getBaseInfo();
			long gpsTimeValue = gpsBaseInfo.getGpsTime();
			Date time = new Date(gpsTimeValue);
			sdf.format(time);
			List<Integer> stateList = null;
			try {
				stateList = gpsBaseInfo.getStatusList();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// GPS bean状态列表
			if (stateList != null && !stateList.isEmpty()) {
				// Each status code maps to a prompt; empty prompts are skipped, the rest are
				// joined with commas and the last comma is deleted, so prompts "A" and "B" give
				// "A,B".
				try {
					int size = stateList.size();
					for (int i = 0; i < size; i++) {
						try {
							String statePrompt = PromptUtil.statePrompt(stateList.get(i));
							if (!TextUtils.isEmpty(statePrompt)) {
								stateInfo.append(statePrompt);
								stateInfo.append(",");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (stateInfo.length() > 0) {
						stateInfo.deleteCharAt(stateInfo.lastIndexOf(","));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (!SysModel.isDaPingTai && SysModel.lastIceGpsInfo != null && SysModel.lastIceGpsInfo.getVehicleState() != null) {
			// ICE车辆状态列表 例如"3,4,6,6,1"
			String[] vehicleArr = SysModel.lastIceGpsInfo.getVehicleState().split(",");
			// Each comma-separated ICE code maps through stateICEPrompt; a code whose lookup
			// throws is skipped together with its comma. Empty prompts are not filtered here as
			// they are in the platform branch.
			if (vehicleArr != null) {
				try {
					int size = vehicleArr.length;
					for (int i = 0; i < size; i++) {
						try {
							String statePrompt = PromptUtil.stateICEPrompt(vehicleArr[i]);
							stateInfo.append(statePrompt);
						} catch (Exception e) {
							e.printStackTrace();
							continue;
						}
						stateInfo.append(",");
					}
					if (stateInfo.length() > 0) {
						stateInfo.deleteCharAt(stateInfo.lastIndexOf(","));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		// With no usable state, for example an empty status list, a fixed placeholder text is
		// shown.
		if (stateInfo.length() == 0) {
			stateInfo.append("暂无车辆状态信息");
		}
		// view 实例化
		if (getActivity() == null || getActivity().isFinishing()) {// 防止fragment空指针
			// The check comes after the text has been built; returning here leaves views empty, so
			// the pager gets no page.
			return;
		}
		if (isRemoving() || isDetached()) {
			return;
		}

		// The page is inflated once and reused on every load, and only its contents are updated.
		if (infoView == null) {
			infoView = LayoutInflater.from(activity).inflate(R.layout.main_tab_car_top_info_layout, null);
			ImageView bgImg = (ImageView) infoView.findViewById(R.id.flipper_img);
			bgImg.setImageResource(R.drawable.bg_green);
		}
		TextView infoTimeTv = (TextView) infoView.findViewById(R.id.info_time_tv);
		infoTimeTv.setText(sdf.format(new Date()));
		// listview
		ListView infoList = (ListView) infoView.findViewById(R.id.carinfo_top_list);
		infoList.setVerticalScrollBarEnabled(false);

		// Gets only the rows created on this call, so it is non-empty only on the first call; the
		// ListView then keeps that first adapter, whose rows are these same cached TextViews.
		ArrayList<TextView> textViews = new ArrayList<TextView>();
		// 天气信息
		if (weatherTv == null) {
			weatherTv = new TextView(activity);
			weatherTv.setGravity(Gravity.BOTTOM | Gravity.LEFT);
			weatherTv.setTextColor(Color.rgb(255, 255, 255));
			weatherTv.setText("正在获取天气信息...");
			textViews.add(weatherTv);
		}
		// 车辆状态信息
		if (stateTv == null) {
			stateTv = new TextView(activity);
			stateTv.setGravity(Gravity.TOP | Gravity.LEFT);
			stateTv.setCompoundDrawablePadding(3);
			stateTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_alaram), null, null, null);
			stateTv.setTextColor(Color.rgb(255, 255, 255));
			stateTv.setText("正在获取车辆状态...");
			textViews.add(stateTv);
		}
		stateTv.setText(stateInfo.toString());
		// gps信息
		if (postiTV == null) {
			postiTV = new TextView(activity);
			postiTV.setGravity(Gravity.TOP | Gravity.LEFT);
			postiTV.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_locate), null, null, null);
			postiTV.setCompoundDrawablePadding(3);
			postiTV.setTextColor(Color.rgb(255, 255, 255));
			postiTV.setText("正在获取位置信息...");
			textViews.add(postiTV);
		}
		// A network address lookup happens only when the GPS record has no reference text but has
		// coordinates. They are converted from WGS84 to Baidu coordinates before being compared
		// with lastGeoPoint, which is set from the search result.
		if (TextUtils.isEmpty(posiInfo) && geoPoint != null) {// 从网络
			geoPoint = CoordinateConvert.fromWgs84ToBaidu(geoPoint);
			if (currAddr != null && lastGeoPoint != null && lastGeoPoint.getLatitudeE6() == geoPoint.getLatitudeE6() && lastGeoPoint.getLongitudeE6() == geoPoint.getLongitudeE6()) {
				postiTV.setText(currAddr);
			} else {
				Log.i(getActivity().getPackageName(), "currAddr=null?" + (currAddr == null));
				Log.i(getActivity().getPackageName(), "lastGeoPoint=null?" + (lastGeoPoint == null));
				if (lastGeoPoint != null) {
					boolean latEqual = lastGeoPoint.getLatitudeE6() == geoPoint.getLatitudeE6();
					boolean lonEqual = lastGeoPoint.getLongitudeE6() == geoPoint.getLongitudeE6();
					Log.i(getActivity().getPackageName(), "lastGeoPoint.getLatitudeE6() == geoPoint.getLatitudeE6()?" + latEqual);
					if (!latEqual) {
						Log.i(getActivity().getPackageName(), "lastGeoPoint.getLatitudeE6()=" + lastGeoPoint.getLatitudeE6() + "\ngeoPoint.getLatitudeE6()=" + geoPoint.getLatitudeE6());
					}
					Log.i(getActivity().getPackageName(), "lastGeoPoint.getLongitudeE6()== geoPoint.getLongitudeE6()?" + lonEqual);
					if (!lonEqual) {
						Log.i(getActivity().getPackageName(), "lastGeoPoint.getLongitudeE6()=" + lastGeoPoint.getLongitudeE6() + "\ngeoPoint.getLongitudeE6()=" + geoPoint.getLongitudeE6());
					}
				}
				// The search is asynchronous: the result arrives in PositionSearchListener, which
				// posts it to the handler with HADNDLE_ADDRESS_ARRIVE.
				PositionSearchListener mSearchListener = new PositionSearchListener();
				MKSearch mapSearch = new MKSearch();
				mapSearch.init(((SysApp) getActivity().getApplication()).mBMapMan, mSearchListener);
				mapSearch.reverseGeocode(geoPoint);
			}
		} else {
			if (TextUtils.isEmpty(posiInfo)) {
				posiInfo = "未知位置";
			}
			// When a reference text exists it is shown directly; an empty text with no coordinates
			// falls back to the unknown-position label.
			postiTV.setText(posiInfo);
		}

		// adapter
		if (!textViews.isEmpty()) {
			// The ListView's rows are the cached TextViews themselves; see HeadListAdapter.
			HeadListAdapter hAdapter = new HeadListAdapter(textViews);
			infoList.setAdapter(hAdapter);
		}
		views.add(infoView);

		if (SysModel.currentCity == null) {
			// 获取缓存城市
			Object locateObj = CommonTool.readObject(getActivity(), LAST_LOCATE_CITY_NAME);
			// With no live city, the last saved city is restored so weather can still be queried.
			// A locate broadcast receiver is also registered and a new location is requested, so
			// the weather is queried again when the broadcast arrives.
			if (locateObj != null && locateObj instanceof String) {
				String lastCity = (String) locateObj;
				SysModel.currentCity = lastCity;
			}
			Log.i("seg", "获取天气前定位");
			if (locateReceiver == null) {
				locateReceiver = new LocateReceiver();
				IntentFilter locateFilter = new IntentFilter();
				locateFilter.addAction("com.sg.garrobex.ACTION_LOCATE");
				activity.registerReceiver(locateReceiver, locateFilter);
			}
			((SysApp) activity.getApplication()).requestLocation();
		}
		// Runs with a live city or a restored one; with neither, the weather query waits for
		// LocateReceiver.
		if (!TextUtils.isEmpty(SysModel.currentCity)) {
			queryWheatherInfo();
		}

	}

	/**
	 * Reacts to the com.sg.garrobex.ACTION_LOCATE broadcast registered in initPosHeadView. It is
	 * unregistered when weather arrives (handler code 200) or in onDestroy.
	 */
	private class LocateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			queryWheatherInfo();
		}

	}

	public void initInfoView(ArrayList<View> views) {

		View infoView = LayoutInflater.from(activity).inflate(R.layout.main_tab_car_top_info_layout, null);
		ListView infoList = (ListView) infoView.findViewById(R.id.carinfo_top_list);
		ImageView bgImg = (ImageView) infoView.findViewById(R.id.flipper_img);
		bgImg.setImageResource(R.drawable.bg_green);
		ArrayList<TextView> textViews = new ArrayList<TextView>();
		boolean getRemindInfo = false;
		String remindInfo = "";

		if (getRemindInfo) {
			TextView remindTv = new TextView(activity);
			if (getRemindInfo) {
				remindTv.setText("保养到期提醒:距下次保养还剩" + remindInfo + "天");
				remindTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.warn_ico), null, null, null);
				remindTv.setTextColor(Color.rgb(255, 255, 255));
				textViews.add(remindTv);
			}
		}
		TextView remindTv = new TextView(activity);
		if (SysModel.faultInfo != null) {
			remindTv.setText("故障提醒:您有" + SysModel.faultInfo.size() + "个体检问题");
		}
		remindTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.warn_ico), null, null, null);
		remindTv.setTextColor(Color.rgb(255, 255, 255));
		textViews.add(remindTv);
		HeadListAdapter hAdapter = new HeadListAdapter(textViews);
		infoList.setAdapter(hAdapter);
		infoView.findViewById(R.id.info_time_tv).setVisibility(View.GONE);
		views.add(infoView);
	}

	/**
	 * Pages are the given views themselves. The object returned by instantiateItem is the view, so
	 * isViewFromObject is an identity check.
	 */
	class ViewpagerAdapter extends PagerAdapter {
		private ArrayList<View> viewList;

		public ViewpagerAdapter(ArrayList<View> viewList) {
			this.viewList = viewList;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view from the pager; the view stays in viewList and can be added
			// again.
			container.removeView(viewList.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));

			return viewList.get(position);
		}
	}

	/**
	 * Each row is a fixed TextView returned as is; convertView is ignored, so the adapter does not
	 * recycle rows.
	 */
	class HeadListAdapter extends BaseAdapter {
		ArrayList<TextView> textViews;

		private HeadListAdapter(ArrayList<TextView> textViews) {
			this.textViews = textViews;
		}

		@Override
		public int getCount() {
			return textViews.size();
		}

		@Override
		public Object getItem(int position) {
			return textViews.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return textViews.get(position);
		}
	}

	/**
	 * 请求获取详细地址
	 */
	private class PositionSearchListener implements MKSearchListener {
		public PositionSearchListener() {
		}

		@Override
		public void onGetAddrResult(MKAddrInfo address, int arg1) {
			// Uses a fixed fallback unless the result has a non-empty address. Only a real address
			// updates the currAddr/lastGeoPoint cache, but either text is posted to the handler
			// for display.
			String addrInfo = "未知地名";
			if ((address != null) && !TextUtils.isEmpty(address.strAddr)) {
				addrInfo = address.strAddr;
				currAddr = addrInfo;
				lastGeoPoint = address.geoPt;
			}
			Message message = handler.obtainMessage();
			message.obj = addrInfo;
			message.what = HADNDLE_ADDRESS_ARRIVE;
			handler.sendMessage(message);

			Log.i("demoapp", "地址更新" + (address == null || address.strAddr == null ? "null" : address.strAddr));

		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {
		}

		@Override
		public void onGetPoiDetailSearchResult(int arg0, int arg1) {
		}

		@Override
		public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
		}

	}

	/**
	 * Shows a maintenance reminder with three choices. Each choice sets SysModel.COMFIRMED_MAINTAN
	 * and sends sendMaintainConfirmCommand with its own code: 1 for "don't remind again", 2 for
	 * "remind next time", 0 for "book now".
	 */
	public void showMaintanConfirmDialog() {

		String title = "提醒消息:";
		String remainDay = "保养剩余日期显示";
		String remainDis = "保养剩余距离展示";
		String message = "\n示例应用检测到您的爱车需要进行保养了:"
				+ "\n您的车辆距离下次保养剩余" + remainDay + "&" + remainDis + "公里。"
				+ "\n您可以通过4S联系电话进行保养预约，热忱欢迎您的到来！";
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(R.drawable.ic_launcher);//设置图标
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("不再提醒", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				SysModel.COMFIRMED_MAINTAN = true;
				NetRequestTools.sendMaintainConfirmCommand(activity, null, 1);
			}
		});
		builder.setNeutralButton("下次提醒", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				SysModel.COMFIRMED_MAINTAN = true;
				NetRequestTools.sendMaintainConfirmCommand(activity, null, 2);
			}
		});
		builder.setNegativeButton("马上预约", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				SysModel.COMFIRMED_MAINTAN = true;
				NetRequestTools.sendMaintainConfirmCommand(activity, null, 0);
				// Dashes are removed from the dealer maintenance phone number before dialing, so
				// "12-34" is dialed as "1234".
				String tel = SysModel.USERINFO.getDepart().getMaintainTel().replace("-", "");
				CommonTool.doDialAction(getActivity(), tel);
			}
		});
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back dismisses the dialog; returning false leaves the key event unconsumed.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
				}
				return false;
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the locate receiver if weather never arrived to unregister it in the
		// handler.
		if (locateReceiver != null) {
			try {
				activity.unregisterReceiver(locateReceiver);
				locateReceiver = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
		// The views must be found before loadVehicleInfo, which enables and disables the buttons
		// that initTabCarView assigns.
		initTabCarView(tabCarView);
		loadVehicleInfo();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		// Opens the screen or shows the toast for the tapped button, chosen by view id.
		switch (v.getId()) {
		case R.id.dashboard_butn:
			if (SysModel.isDaPingTai && SysModel.isNewModelCar) {
				Intent i = new Intent(v.getContext(), DashBoardActivity.class);
				startActivity(i);
			} else {
				ToastManager.showToastInShort(activity, "对不起，您的终端不支持，请尽快升级至新终端");
			}
			break;
		case R.id.tabcar_remote_butn:// 远程操作
			Intent i = new Intent(v.getContext(), RemoteControlActivity.class);
			startActivity(i);
			break;
		case R.id.tabcar_butn_energy_consuption:// 油耗分析
			ToastManager.showToastInShort(activity, "功能尚未开放，敬请期待...");
			break;
		case R.id.tabcar_maitaince:// 保养
			ToastManager.showToastInShort(activity, "功能尚未开放，敬请期待...");
			break;
		case R.id.dail_proxy:// 代拨服务
			i = new Intent(activity, ContactManagerActivity.class);
			startActivity(i);
			break;
		case R.id.tabcar_examination_butn:// 体检
			// The examination screen needs a selected vehicle and a new-model car; the fault badge
			// is hidden just before the screen opens.
			if (SysModel.getSelectedVehicleBean() != null) {
				if (SysModel.isNewModelCar) {
					Intent intent = new Intent(v.getContext(), ExaminationActivity.class);
					tabcarExamCountTv.setVisibility(View.GONE);
					startActivity(intent);
				} else {
					ToastManager.showToastInShort(activity, "对不起，您的终端不支持，请尽快升级至新终端");
				}
			} else {
				ToastManager.showToastInLong(v.getContext(), "还在加载数据,请稍后");
			}
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so onCreateView can put the weather bean back into SysModel after the process or
		// fragment is recreated.
		if (SysModel.wheatherBean != null) {
			outState.putSerializable("wheatherBean", SysModel.wheatherBean);
		}
	}

	/**
	 * 车辆评分
	 */
	public void initRankInfo() {
		// Score is the average of the fault-based OBD score and the oil rank, with a floor of 80,
		// converted to a five-star rating.
		if (tabCarView == null) {
			return;
		}
		int score = 100;
		if(tabCarRatingBar==null){
			tabCarRatingBar = (RatingBar) tabCarView.findViewById(R.id.tabCarRationBar);
		}
		if (tabcarDescribTv == null) {
			tabcarDescribTv = (TextView) tabCarView.findViewById(R.id.tabcar_rating_descib_tv);
		}
		if (tabCarScoreTv == null) {
			tabCarScoreTv = (TextView) tabCarView.findViewById(R.id.tabcar_score_tv);
		}

		int oilRank = 90;
		try {
			// Any failure reading the oil rank, for example a missing bean, keeps the default of
			// 90.
			oilRank = SysModel.myOilRankDetalBean.getRankPourcentage();
		} catch (Exception e) {
		}
		// For example, 2 faults give an OBD score of 80; with oil rank 90, (80 + 90) / 2 = 85,
		// shown as 4.25 stars. With 12 faults the OBD score is 0, (0 + 90) / 2 = 45, which is
		// raised to 80, shown as 4.0 stars.
		score = (getObdScore() + oilRank) / 2;
		if (score < 80) {
			score = 80;
		}
		SysModel.rankScore = score;
		float t = score * 5.0F / 100.0F;// 换算为5星评分
		tabcarDescribTv.setText("击败了全国" + score + "%同类型汽车");
		tabCarRatingBar.setRating(t);
		tabCarScoreTv.setText(score + "");
	}

	/**
	 * Each fault costs 10 points from 100, floored at 0 from ten faults up; a null fault list
	 * counts as a full 100.
	 */
	private int getObdScore() {
		int score = 100;
		if (SysModel.faultInfo != null) {
			int faulSize = SysModel.faultInfo.size();
			score = 100 - faulSize * 10;
			if (score < 0) {
				score = 0;
			}
		}
		return score;
	}

	@Override
	public void onRefresh(PullDownScrollView view) {
		Log.d("示例应用", "正在刷新");
		// On the platform the websocket calls run on a new thread. On ICE, a vehicle info request
		// and an ICE GPS query are started through SysApp.sysApp.
		if (SysModel.isDaPingTai) {
			new Thread() {
				@Override
				public void run() {
					Log.d("示例应用", "大平台正在刷新");
					getWebsoketCarinfo();
				}
			}.start();
			
		} else {
			NetRequestTools.sendGetVehicleInfoCommandNeedRefresh(SysApp.sysApp, SysApp.sysApp, false);
			SysApp.sysApp.queryICEGpsInfoRefresh();
			Log.d("示例应用", "ICE正在刷新");
		}
	}

	/**
	 * 获取最后一次gps信息
	 */
	public void getWebsoketCarinfo() {
		// Nothing is sent without a selected vehicle, whose call letter identifies it to the
		// socket service.
		if (SysModel.getSelectedVehicleBean() == null) {
			return;
		}
		String callLetter = SysModel.getSelectedVehicleBean().getCallLetter();
		WebSokectService socketService = WebSokectService.getSocketService();
		// The steps run in this order: remove the monitor, add it again, then ask for the last GPS
		// fix. Each is caught on its own so a failure in one does not skip the others.
		try {
			socketService.removeMonitor(callLetter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			socketService.addmonitor(callLetter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			socketService.getlastgps(callLetter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
