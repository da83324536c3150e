/*
 * Provides a map item that carries a vehicle's CustomeGpsInfo and, when given a marker drawable,
 * replaces its marker with a composed bitmap. The bitmap holds the icon on top and the title text
 * below, centred against each other. Its size follows the wider of icon and text, and the icon
 * height plus the text line height. getOverlayHeight reports that composed height so a popup can
 * be placed above the marker.
 */
package com.sg.garrobex.activity.subActivity.main.maplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.Log;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.sg.garrobex.R;
import com.sg.garrobex.bean.CustomeGpsInfo;

public class CustomOverlayItem extends OverlayItem {

	/**
	 * This stays null until setGpsInfo is called; CarLocationOverlay treats null as having no
	 * vehicle information.
	 */
	private CustomeGpsInfo gpsInfo;

	/**
	 * @param context
	 * @param markDrawable
	 *            标点物
	 * @param geopoint
	 *            一个geopoint对象
	 * @param title
	 *            标题
	 * @param snippet
	 *            内容
	 */
	public CustomOverlayItem(Context context, Drawable markDrawable,
			GeoPoint geopoint, String title, String snippet) {
		// 实例化父类
		super(geopoint, title, snippet);
		// 若marker不为空 就自定义marker
		if (markDrawable != null) {
			// bitmap
			Bitmap bit = getBitmapDrawable(context, markDrawable, title);
			if (bit != null) {
				BitmapDrawable bd = new BitmapDrawable(null, bit);
				setMarker(bd);
			} else {
				Log.i("seg", "bitmap shi null");
			}
		}
	}

	public CustomeGpsInfo getGpsInfo() {
		return gpsInfo;
	}

	public void setGpsInfo(CustomeGpsInfo gpsInfo) {
		this.gpsInfo = gpsInfo;
	}

	/**
	 * Returns the height of the composed marker (icon plus title), or 0 when the item has no
	 * marker.
	 */
	public int getOverlayHeight() {
		Drawable m = getMarker();
		return (m != null) ? m.getIntrinsicHeight() : 0;
	}

	/**
	 * 
	 * @param context
	 * 
	 * @param markDrawable
	 *            标点物
	 * @param title
	 *            标题
	 */
	public Bitmap getBitmapDrawable(Context context, Drawable markDrawable,
			String title) {
		Paint p = new Paint();
		// 设置画笔特性
		p.setAntiAlias(true);
		// The title text size is read from an integer resource and applied as a pixel size.
		p.setTextSize(context.getResources().getInteger(
				R.integer.map_ico_txt_size));
		// The marker must be a BitmapDrawable; drawableToBitmap casts it and throws for other
		// drawable types.
		Bitmap markIco = drawableToBitmap(markDrawable);
		// marker宽
		float markIco_width = markIco.getWidth();
		// marker高
		float markIco_height = markIco.getHeight();
		// 文字长度
		float text_width = getTextWidth(p, title);
		// 文字高度
		float text_height = getTextHeight(p, title);
		Bitmap bitmap;
		// The width is the larger of icon and text, and the height is the icon plus the text
		// height minus 2. For example, a 40x50 icon with a title 60 wide and 20 high gives a 60x68
		// bitmap. With no title, both text measures are 0, so the bitmap is the icon's width and 2
		// pixels shorter than the icon.
		if (markIco_width > text_width) {
			bitmap = Bitmap.createBitmap((int) markIco_width,
					(int) (markIco_height + text_height - 2),
					Bitmap.Config.ARGB_8888);
		} else {
			bitmap = Bitmap.createBitmap((int) text_width,
					(int) (markIco_height + text_height - 2),
					Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(bitmap);
		p.setStyle(Paint.Style.FILL);
		p.setColor(Color.BLACK);
		// 在画布上画上marker
		if (markIco_width > text_width) {
			canvas.drawBitmap(markIco, 0, 0, null);
		} else {
			// The icon is centred over wider text: in the 60-wide example, it is drawn at x = 30 -
			// 20 = 10.
			canvas.drawBitmap(markIco, text_width / 2
					- markIco_width / 2, 0, null);
		}
		// 在marker下方画上标题
		if (title != null && title.length() > 0) {
			// The text is centred when the icon is wider, for example at x = (60 - 40) / 2 = 10,
			// and starts at 0 otherwise. The baseline is lifted by the descent so that descenders
			// end at the bitmap's bottom edge.
			canvas.drawText(title, Math.max(0, (markIco_width - text_width) / 2),
					markIco_height + text_height - 2 - p.getFontMetrics().descent, p);
		}
		// 返回bitmap
		return bitmap;
	}

	private float getTextHeight(Paint p, String text) {
		float height = 0;
		if (text != null && text.length() > 0) {
			Paint.FontMetrics fm = p.getFontMetrics();
			// The line height is descent minus ascent, rounded up to whole pixels; a null or empty
			// text gives 0.
			height = (float) Math.ceil(fm.descent - fm.ascent);
		}
		return height;
	}

	/**
	 * getTextWidth:获取字符串的像素宽度. <br/>
	 * @param p
	 * @param text
	 * @return
	 */
	public float getTextWidth(Paint p, String text) {
		float width = 0;
		if (text != null && text.length() > 0) {
			// The width is measured with a TextPaint copy of the given paint, so its text size
			// applies.
			TextPaint tp = new TextPaint(p);
			width = tp.measureText(text);
		}
		return width;
	}

	/**
	 * drawableToBitmap:drawable 转 bitmap. <br/>
	 * 
	 * @param drawable
	 * @return
	 */
	public Bitmap drawableToBitmap(Drawable drawable) {
		BitmapDrawable bd = (BitmapDrawable) drawable;
		return bd.getBitmap();
	}
}
