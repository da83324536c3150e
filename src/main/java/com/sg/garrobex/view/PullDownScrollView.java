/*
 * Vertical container that places a pull-to-refresh header above its content and moves it by
 * changing the header's top margin. onInterceptTouchEvent takes over a downward drag once the
 * content is at its top. onTouchEvent then sets the margin from the drag distance and moves
 * through PULL and RELEASE, and on a lift in RELEASE switches to REFRESHING and calls the
 * listener. setPullDownElastic must be called first, since touch handling is off without it.
 * finishRefresh returns the header to NORMAL.
 */
package com.sg.garrobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 下拉刷新的容器(竖直LinearLayout)：布局里放一个 ScrollView 作内容。
 * 内容在顶部时往下拉，拉出整个头部后松手就进入刷新并回调 RefreshListener；
 * 调用方刷新完成后调 finishRefresh 收起头部并显示刷新时间。
 */
public class PullDownScrollView extends LinearLayout {

	public interface RefreshListener {
		public void onRefresh(PullDownScrollView view);
	}

	/**
	 * These state values are shared with PullDownElasticImp, which maps them to its texts.
	 */
	static final int STATE_NORMAL = 0;
	static final int STATE_PULL = 1;
	static final int STATE_RELEASE = 2;
	static final int STATE_REFRESHING = 3;

	/** 手指移动距离与头部移动距离之比 */
	private static final float RATIO = 2f;

	/**
	 * Null until setPullDownElastic is called; both touch methods stand aside while it is null.
	 */
	private PullDownElasticImp elastic;
	private View headView;
	private int headHeight;
	private RefreshListener refreshListener;

	private int state = STATE_NORMAL;
	private float startY;
	private boolean dragging = false;
	private int touchSlop;

	public PullDownScrollView(Context context) {
		super(context);
		init(context);
	}

	public PullDownScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		// touchSlop is the system's minimum movement before a motion counts as a drag.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setRefreshListener(RefreshListener listener) {
		this.refreshListener = listener;
	}

	/**
	 * 设置下拉头部，加在最上面，平时藏在容器上边之外
	 */
	public void setPullDownElastic(PullDownElasticImp elastic) {
		// Removing the previous header keeps a second call from stacking two headers.
		if (headView != null) {
			removeView(headView);
		}
		this.elastic = elastic;
		headView = elastic.getElasticLayout();
		headHeight = elastic.getElasticHeight();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headHeight);
		// A top margin of minus the height places the header just above the container's top edge,
		// hidden at rest.
		lp.topMargin = -headHeight;
		addView(headView, 0, lp);
	}

	/**
	 * 刷新结束：收起头部，显示刷新时间
	 */
	public void finishRefresh(String text) {
		if (elastic == null) {
			return;
		}
		elastic.setLastUpdateText(text);
		changeState(STATE_NORMAL);
		setHeadMargin(-headHeight);
	}

	/**
	 * Skips the header update when the state is unchanged, so repeated MOVE events don't reset the
	 * texts.
	 */
	private void changeState(int newState) {
		if (state != newState) {
			state = newState;
			elastic.changeElasticState(newState);
		}
	}

	private void setHeadMargin(int margin) {
		LayoutParams lp = (LayoutParams) headView.getLayoutParams();
		lp.topMargin = margin;
		headView.setLayoutParams(lp);
	}

	/** 内容是否已滚到顶 */
	private boolean isContentTop() {
		// Only the first child other than the header is checked. A ScrollView counts as at top
		// when its scrollY is 0 or less, any other view always counts as at top, and no content at
		// all counts as at top.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != headView) {
				if (child instanceof ScrollView) {
					return child.getScrollY() <= 0;
				}
				return true;
			}
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing, all touches go to the children.
		if (elastic == null || state == STATE_REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getRawY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - startY;
			// Once the drag is taken, startY is reset so the pull distance starts at zero instead
			// of jumping by the slop.
			if (dy > touchSlop && isContentTop()) {
				// 从这里开始由自己处理下拉
				startY = ev.getRawY();
				dragging = true;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While refreshing, or without a header, the default handling applies.
		if (elastic == null || state == STATE_REFRESHING) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getRawY();
			dragging = isContentTop();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				// The header moves at half the finger distance. Example: with headHeight 120, a
				// 300 px drag gives pulled 150, margin +30 and state RELEASE; a 200 px drag gives
				// 100, margin -20 and state PULL.
				int pulled = (int) ((ev.getRawY() - startY) / RATIO);
				if (pulled < 0) {
					pulled = 0;
				}
				setHeadMargin(pulled - headHeight);
				changeState(pulled >= headHeight ? STATE_RELEASE : STATE_PULL);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// Only a real lift in RELEASE starts a refresh, and margin 0 keeps the header fully
			// shown until finishRefresh; CANCEL or an early lift snaps it back.
			if (state == STATE_RELEASE && ev.getAction() == MotionEvent.ACTION_UP) {
				changeState(STATE_REFRESHING);
				setHeadMargin(0);
				if (refreshListener != null) {
					refreshListener.onRefresh(this);
				}
			} else {
				changeState(STATE_NORMAL);
				setHeadMargin(-headHeight);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
