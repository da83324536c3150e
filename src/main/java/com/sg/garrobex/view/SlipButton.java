/*
 * Draws a rounded on/off track with a round knob and turns touches into state changes.
 * onTouchEvent records the down point and tracks nowX while onSlip is set, and onDraw follows nowX
 * instead of NowChoose meanwhile. On lift, a move shorter than the touch slop goes through
 * performClick, which flips the state. A longer move sets the state by the half of the width the
 * finger lifts in. Both paths end in changeTo, the only caller of the listener.
 */
package com.sg.garrobex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 滑动开关。点一下或拖过一半切换开/关；setChecked 只改显示，不通知监听器，
 * 只有用户拨动时才回调 OnChangedListener。
 */
public class SlipButton extends View {

	/**
	 * 当前是否打开，调用方直接读这个字段
	 */
	public boolean NowChoose = false;

	/** 为false时不响应拨动 */
	private boolean changeAble = true;

	/**
	 * Passed back unchanged to the listener, so one listener can tell several switches apart.
	 */
	private String strName;
	private OnChangedListener listener;

	/** 手指是否正按着拖动 */
	private boolean onSlip = false;
	/**
	 * downX is where the touch started, used to tell a tap from a drag; nowX is the finger's
	 * current x, used as the knob center while dragging.
	 */
	private float downX;
	private float nowX;
	private int touchSlop;

	private Paint paint;
	private RectF rect = new RectF();

	public SlipButton(Context context) {
		super(context);
		init(context);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setClickable(true);
	}

	public void setChecked(boolean checked) {
		NowChoose = checked;
		invalidate();
	}

	/**
	 * 设置能否拨动；不能拨动时开关显示为半透明
	 */
	public void setChangeAble(boolean changeAble) {
		this.changeAble = changeAble;
		invalidate();
	}

	public void setOnChangedListener(String strName, OnChangedListener listener) {
		this.strName = strName;
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Default size is 56 x 28 dp, adjusted to the parent's measure specs by resolveSize.
		int w = resolveSize((int) (56 * density), widthMeasureSpec);
		int h = resolveSize((int) (28 * density), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		float radius = h / 2f;
		// Alpha 110 of 255 gives the half-transparent look when the switch can't be changed.
		int alpha = changeAble ? 255 : 110;

		// 背景：开为绿色，关为灰色
		boolean showOn = NowChoose;
		float knobX;
		// While dragging, the color follows the half the knob is in, before the state itself
		// changes.
		if (onSlip) {
			knobX = nowX;
			showOn = nowX >= w / 2f;
		} else {
			knobX = NowChoose ? w - radius : radius;
		}
		// The knob center is clamped so the whole circle stays inside the track. Example: width
		// 112 and height 56 give radius 28, so the center stays between 28 and 84.
		if (knobX < radius) {
			knobX = radius;
		} else if (knobX > w - radius) {
			knobX = w - radius;
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(showOn ? Color.rgb(76, 175, 80) : Color.rgb(189, 189, 189));
		paint.setAlpha(alpha);
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, radius, radius, paint);

		// 滑块
		paint.setColor(Color.WHITE);
		paint.setAlpha(alpha);
		// The knob radius is 2 px less than half the track height, leaving a thin border.
		canvas.drawCircle(knobX, radius, radius - 2, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false lets touches pass to the parent when the switch is locked or disabled.
		if (!changeAble || !isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			nowX = downX;
			onSlip = true;
			if (getParent() != null) {
				// Stops a scrolling parent from taking the gesture while the knob is dragged.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			nowX = event.getX();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			onSlip = false;
			nowX = event.getX();
			// Example: with slop 16 px and down at x 20, lifting at x 30 moves 10 px, so it is a
			// tap and flips the state; lifting at x 90 on a 112 px wide switch is a drag ending
			// past 56, so it turns on.
			if (Math.abs(nowX - downX) < touchSlop) {
				// 点击：切换
				performClick();
			} else {
				// 拖动：停在哪一半就是哪个状态
				changeTo(nowX >= getWidth() / 2f);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			onSlip = false;
			invalidate();
			break;
		}
		return true;
	}

	@Override
	public boolean performClick() {
		// super.performClick runs any click listener and the accessibility event; the flip
		// follows, and only when the switch may change.
		super.performClick();
		if (changeAble && isEnabled()) {
			changeTo(!NowChoose);
		}
		return true;
	}

	/** 状态真的变了才通知监听器 */
	private void changeTo(boolean choose) {
		if (choose != NowChoose) {
			NowChoose = choose;
			invalidate();
			if (listener != null) {
				listener.OnChanged(strName, NowChoose);
			}
		}
	}
}
