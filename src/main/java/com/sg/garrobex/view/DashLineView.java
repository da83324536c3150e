/*
 * Draws a horizontal bar at the bottom of the view: a dark grey track across the full width and a
 * blue fill from the left edge covering the fraction scale of that width. setScale clamps its
 * argument to 0 to 1 and redraws.
 */
package com.sg.garrobex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 仪表下方的进度条，填充长度跟随 setScale 的比例(0~1)
 */
public class DashLineView extends View {

	private float scale = 0;
	private Paint paint;

	public DashLineView(Context context) {
		super(context);
		init();
	}

	public DashLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
	}

	/**
	 * @param scale
	 *            填充比例，超出 0~1 的按边界算
	 */
	public void setScale(float scale) {
		// Out-of-range input is pinned to the nearest end: 1.3 is stored as 1 and -0.2 as 0.
		if (scale < 0) {
			scale = 0;
		} else if (scale > 1) {
			scale = 1;
		}
		this.scale = scale;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for a height of 6 dp and takes the width from the parent's spec.
		int h = (int) (6 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		// 条高最多6dp，贴在底部
		float barH = Math.min(getHeight(), 6 * getResources().getDisplayMetrics().density);
		float top = getHeight() - barH;
		paint.setColor(Color.rgb(80, 80, 80));
		canvas.drawRect(0, top, w, getHeight(), paint);
		paint.setColor(Color.rgb(51, 181, 229));
		// The fill width is w * scale: a 600 px bar at scale 0.25 fills 150 px.
		canvas.drawRect(0, top, w * scale, getHeight(), paint);
	}
}
