/*
 * Draws an orange ring centered in the view, sized by the smaller of its width and height, with
 * valueText centered inside it. Ring thickness and text size both scale with the radius, so the
 * look keeps its proportions at any size; the default size is 60 dp square.
 */
package com.sg.garrobex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 油价圆环：一个圆环，中间是数值文字
 */
public class OilRingView extends View {

	private String valueText = "";
	private Paint ringPaint;
	private Paint textPaint;

	public OilRingView(Context context) {
		super(context);
		init();
	}

	public OilRingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setColor(Color.rgb(239, 111, 2));
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.rgb(64, 64, 64));
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setValueText(String valueText) {
		this.valueText = valueText;
		invalidate();
	}

	public String getValueText() {
		return valueText;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 60 dp scaled by density, for example 180 px at density 3; resolveSize lets an exact or
		// smaller parent size win.
		int size = (int) (60 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		// The stroke is an eighth of the radius, and the circle is drawn at radius minus stroke:
		// for a 90 px radius the stroke is 11.25 px and the ring's outer edge sits half a stroke
		// inside the view edge.
		float stroke = radius / 8f;
		ringPaint.setStrokeWidth(stroke);
		canvas.drawCircle(cx, cy, radius - stroke, ringPaint);

		if (valueText != null) {
			// The text size follows the radius, so a 90 px radius gives about 40.9 px text.
			textPaint.setTextSize(radius / 2.2f);
			// 文字竖直居中
			float baseline = cy - (textPaint.ascent() + textPaint.descent()) / 2f;
			canvas.drawText(valueText, cx, baseline, textPaint);
		}
	}
}
