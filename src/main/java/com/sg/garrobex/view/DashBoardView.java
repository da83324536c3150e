/*
 * Draws a round gauge: a dark dial, a grey scale arc maxAngle degrees wide with its gap at the
 * bottom, a blue arc and a red needle at currAngle, 13 tick marks, and value and type text.
 * startNeedleRotate sets targetAngle. stepRunnable then moves currAngle toward it once every 20 ms
 * through postDelayed, redrawing and reporting currAngle / maxAngle to the listener each step,
 * until the two match. The stepping flag keeps at most one step queued. Sleep, stop and detaching
 * remove the queued step and clear the flag, while waking or reattaching queue a step again if the
 * needle has not arrived.
 */
package com.sg.garrobex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sg.garrobex.R;

/**
 * 仪表盘：刻度弧、指针、类型文字和数值文字。
 * startNeedleRotate 给出指针转角(度，0 为刻度起点)，指针逐步转过去；
 * 每转一步把 当前角度/最大角度 告诉 OnScalChangeListener。
 * 休眠(setIsSleep(true))时指针停在原处，醒来后接着转；setRunningFlag(false) 后不再转动。
 */
public class DashBoardView extends View {

	/**
	 * Called on the UI thread once per step; the value is not clamped, so targets below 0 or above
	 * maxAngle give ratios outside 0 to 1.
	 */
	public interface OnScalChangeListener {
		/**
		 * @param scale
		 *            当前指针角度占最大角度的比例
		 */
		public void onScaleChanged(float scale);
	}

	/** 每步间隔(毫秒) */
	private static final int STEP_DELAY = 20;

	private String typeText = "";
	private String valueText = "";
	private float textSize;
	private float valueTextSize;
	/** 刻度弧的角度范围 */
	private int maxAngle = 240;

	/**
	 * currAngle is where the needle is drawn now, and targetAngle is where it is heading, both in
	 * degrees from the start of the scale.
	 */
	private float currAngle = 0;
	private float targetAngle = 0;
	private boolean isSleep = false;
	private boolean isRunning = true;
	/**
	 * True while a stepRunnable is posted but has not yet run; without it, repeated
	 * startNeedleRotate calls could queue several runnables and move the needle several steps per
	 * tick.
	 */
	private boolean stepping = false;

	private OnScalChangeListener scaleChangeListener;

	private Paint arcPaint;
	private Paint needlePaint;
	private Paint textPaint;
	private RectF oval = new RectF();

	private Runnable stepRunnable = new Runnable() {
		@Override
		public void run() {
			// Cleared first so that the scheduleStep call at the end can post the next step.
			stepping = false;
			if (!isRunning || isSleep) {
				return;
			}
			// Each step covers an eighth of the remaining distance but at least 1 degree: from 0
			// toward 240 the first step is 30 and the next 26.25, and once 8 degrees or less
			// remain each step is 1.
			float diff = targetAngle - currAngle;
			// Within 1 degree the needle snaps onto the target, which ends the loop on the exact
			// value.
			if (Math.abs(diff) <= 1) {
				currAngle = targetAngle;
			} else {
				// 距离越远转得越快，最少每步1度
				float step = Math.max(1, Math.abs(diff) / 8f);
				currAngle += diff > 0 ? step : -step;
			}
			invalidate();
			if (scaleChangeListener != null) {
				scaleChangeListener.onScaleChanged(currAngle / maxAngle);
			}
			// Exact float comparison works here because the snap above assigns targetAngle itself.
			if (currAngle != targetAngle) {
				scheduleStep();
			}
		}
	};

	public DashBoardView(Context context) {
		super(context);
		init(context, null);
	}

	public DashBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		float density = getResources().getDisplayMetrics().density;
		textSize = 12 * density;
		valueTextSize = 18 * density;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DashBoardView);
			String type = a.getString(R.styleable.DashBoardView_typeText);
			String value = a.getString(R.styleable.DashBoardView_valueText);
			// The current value, 240, is the fallback when the layout gives no maxAngle.
			maxAngle = a.getInt(R.styleable.DashBoardView_maxAngle, maxAngle);
			a.recycle();
			if (type != null) {
				typeText = type;
			}
			if (value != null) {
				valueText = value;
			}
		}
		// A zero maxAngle would make the scale ratio infinite or NaN, so non-positive values fall
		// back to 240.
		if (maxAngle <= 0) {
			maxAngle = 240;
		}

		arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		arcPaint.setStyle(Paint.Style.STROKE);
		needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		needlePaint.setColor(Color.rgb(229, 57, 53));
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
		invalidate();
	}

	public void setValueTextSize(float valueTextSize) {
		this.valueTextSize = valueTextSize;
		invalidate();
	}

	public void setTypeText(String typeText) {
		this.typeText = typeText;
		invalidate();
	}

	public void setValueText(String valueText) {
		this.valueText = valueText;
		invalidate();
	}

	public String getTypeText() {
		return typeText;
	}

	public String getValueText() {
		return valueText;
	}

	/** 指针要转到的角度 */
	public int getNeedleAngle() {
		// Returns the target rather than the needle's current position, truncated to an int.
		return (int) targetAngle;
	}

	public void setScaleChangeListener(OnScalChangeListener listener) {
		this.scaleChangeListener = listener;
	}

	/**
	 * 指针转到 angle 度(从刻度起点算)
	 */
	public void startNeedleRotate(int angle) {
		// The angle is not clamped; onDraw clamps the blue arc to the scale, but the needle is
		// drawn at the raw angle.
		targetAngle = angle;
		scheduleStep();
	}

	/**
	 * 休眠时指针停止转动，唤醒后继续转向目标
	 */
	public void setIsSleep(boolean isSleep) {
		this.isSleep = isSleep;
		// Removing the posted step and clearing stepping together lets the later wake-up post a
		// fresh step.
		if (isSleep) {
			removeCallbacks(stepRunnable);
			stepping = false;
		} else {
			scheduleStep();
		}
	}

	/**
	 * false：界面销毁，停止转动
	 */
	public void setRunningFlag(boolean running) {
		this.isRunning = running;
		if (!running) {
			removeCallbacks(stepRunnable);
			stepping = false;
		}
	}

	private void scheduleStep() {
		// Posts only while running, awake, with no step already queued, and with the needle away
		// from its target.
		if (isRunning && !isSleep && !stepping && currAngle != targetAngle) {
			stepping = true;
			postDelayed(stepRunnable, STEP_DELAY);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The default size is 120 dp square, for example 360 px at density 3; resolveSize lets an
		// exact or smaller parent size win.
		int size = (int) (120 * getResources().getDisplayMetrics().density);
		int w = resolveSize(size, widthMeasureSpec);
		int h = resolveSize(size, heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		// The radius is 0 when the view has no size yet; nothing is drawn then.
		if (radius <= 0) {
			return;
		}
		float stroke = radius / 10f;

		// 表盘底色
		arcPaint.setStyle(Paint.Style.FILL);
		arcPaint.setColor(Color.rgb(48, 48, 48));
		canvas.drawCircle(cx, cy, radius, arcPaint);

		// 刻度弧：开口朝下，左右对称
		float startAngle = 270 - maxAngle / 2f;
		// Canvas angles start at three o'clock and grow clockwise, so 270 points straight up; with
		// maxAngle 240 the arc runs from 150 to 390 (that is, 30), leaving a 120-degree gap
		// centered at the bottom.
		float r = radius - stroke;
		oval.set(cx - r, cy - r, cx + r, cy + r);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(stroke);
		arcPaint.setColor(Color.rgb(100, 100, 100));
		canvas.drawArc(oval, startAngle, maxAngle, false, arcPaint);
		// The blue arc is clamped so it never runs past either end of the scale.
		float shown = Math.max(0, Math.min(currAngle, maxAngle));
		arcPaint.setColor(Color.rgb(51, 181, 229));
		canvas.drawArc(oval, startAngle, shown, false, arcPaint);

		// 刻度线，每1/12一格
		arcPaint.setStrokeWidth(1.5f);
		arcPaint.setColor(Color.LTGRAY);
		// i from 0 to 12 inclusive draws 13 marks, both ends included, splitting the arc into 12
		// parts of 20 degrees each when maxAngle is 240.
		for (int i = 0; i <= 12; i++) {
			double rad = Math.toRadians(startAngle + maxAngle * i / 12f);
			float inner = r - stroke * 1.5f;
			canvas.drawLine(cx + (float) Math.cos(rad) * inner, cy + (float) Math.sin(rad) * inner,
					cx + (float) Math.cos(rad) * (r - stroke / 2), cy + (float) Math.sin(rad) * (r - stroke / 2),
					arcPaint);
		}

		// 指针
		double needleRad = Math.toRadians(startAngle + currAngle);
		// The needle shares startAngle with the arc, so currAngle 0 points at the start of the
		// scale and maxAngle at its end.
		float needleLen = r * 0.8f;
		needlePaint.setStrokeWidth(stroke / 2);
		canvas.drawLine(cx, cy, cx + (float) Math.cos(needleRad) * needleLen,
				cy + (float) Math.sin(needleRad) * needleLen, needlePaint);
		canvas.drawCircle(cx, cy, stroke, needlePaint);

		// 数值文字在中心下方，类型文字再往下
		if (valueText != null && valueText.length() > 0) {
			textPaint.setTextSize(valueTextSize);
			// Text positions scale with the radius, so the layout keeps its proportions at any
			// view size.
			canvas.drawText(valueText, cx, cy + radius * 0.45f, textPaint);
		}
		if (typeText != null && typeText.length() > 0) {
			textPaint.setTextSize(textSize);
			canvas.drawText(typeText, cx, cy + radius * 0.75f, textPaint);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A needle still on its way when the view was detached starts moving again.
		scheduleStep();
	}

	@Override
	protected void onDetachedFromWindow() {
		// The queued step is removed before detaching, so no step runs while the view is off the
		// window.
		removeCallbacks(stepRunnable);
		stepping = false;
		super.onDetachedFromWindow();
	}
}
