/*
 * Draws cached groups of GPS points as red map polylines. The groups sit in a ConcurrentHashMap
 * keyed by integer. getGeoPoints sorts the keys in ascending order and converts each group to
 * Baidu GeoPoints. drawLine adds one red, 4-wide line graphic per group, attaches this overlay to
 * the map if it is not already there, and refreshes the map.
 */
package com.sg.garrobex.activity.subActivity.main.maplayer;

import android.graphics.Paint;
import android.util.Log;

import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.sg.garrobex.bean.GPSINFO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NewWholeLineOverLay extends GraphicsOverlay {

	private MapView mapView;

	/**
	 * Reference to the caller's map, passed in through the constructor; the no-argument drawLine
	 * reads its current contents.
	 */
	ConcurrentHashMap<Integer, GPSINFO[]> cach;

	public NewWholeLineOverLay(MapView mapView,
			ConcurrentHashMap<Integer, GPSINFO[]> cach) {
		super(mapView);
		this.mapView = mapView;
		this.cach = cach;

	}

	/**
	 * 按键排序后把缓存中的每组GPS点转换为百度坐标点数组
	 * 
	 * @param cach
	 *            存放分组GPS点的缓存
	 * @return
	 */
	public ArrayList<GeoPoint[]> getGeoPoints(
			ConcurrentHashMap<Integer, GPSINFO[]> cach) {
		// 对序列进行排序
		ArrayList<Integer> keyList = new ArrayList<Integer>();
		// The keys are copied and sorted so that groups come out in key order, for example keys 3,
		// 1, 2 give groups 1, 2, 3.
		Set<Integer> keySet = cach.keySet();
		for (Integer key : keySet) {
			keyList.add(key);
		}
		Collections.sort(keyList);

		ArrayList<GeoPoint[]> geoList = new ArrayList<GeoPoint[]>();
		for (Integer key : keyList) {
			GPSINFO[] gpsinfos = cach.get(key);
			GeoPoint[] geoPoints = new GeoPoint[gpsinfos.length];

			for (int i = 0; i < gpsinfos.length; i++) {
				try {
					// When a point fails to convert, the error is logged and its slot is left null
					// while the loop continues.
					geoPoints[i] = gpsinfos[i].getBaiduGeoPoint();
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("seg", ";i==" + i + ";geoPoints Size = "
							+ geoPoints.length + ";");
				}
			}
			geoList.add(geoPoints);
		}
		return geoList;
	}

	public void drawLine() {
		drawLine(cach);
	}

	/**
	 * 把缓存中的每组点画成一条折线，并把本图层加到地图上
	 */
	public void drawLine(ConcurrentHashMap<Integer, GPSINFO[]> cach) {
		Symbol lineSymbol = new Symbol();
		Symbol.Color lineColor = lineSymbol.new Color();
		lineColor.red = 255;
		lineColor.green = 0;
		lineColor.blue = 0;
		lineColor.alpha = 255;
		// All groups share this one symbol: opaque red, line width 4.
		lineSymbol.setLineSymbol(lineColor, 4);
		ArrayList<GeoPoint[]> geoPointList = getGeoPoints(cach);

		for (GeoPoint[] geoPoints : geoPointList) {
			Geometry lineGeometry = new Geometry(); // 设置折线的属性
			lineGeometry.setPolyLine(geoPoints);

			try {
				Graphic lineGraphic = new Graphic(lineGeometry, lineSymbol); // 将线对象添加到图层
				// Each group becomes its own Graphic, so separate groups are not joined into one
				// line.
				setData(lineGraphic);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The containment check keeps repeated drawLine calls from attaching this overlay twice.
		if (!mapView.getOverlays().contains(NewWholeLineOverLay.this)) {
			mapView.getOverlays().add(NewWholeLineOverLay.this);
		}
		mapView.refresh();
	}

	public boolean needRfresh;

	Paint paint;

}
