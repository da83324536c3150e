/*
 * Draws one outlined dot per ViewPager page and a filled dot that slides between them as the pager
 * scrolls. setViewPager makes the indicator the pager's page-change listener and reads the current
 * item. The three listener callbacks store the page and fractional offset, invalidate, and pass
 * each event on to the listener given to setOnPageChangeListener. onMeasure and onDraw both work
 * from the same radius and the adapter count read through getPageCount.
 */
package com.sg.garrobex.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 的圆点指示器：每页一个空心圆点，当前页的实心圆点随滑动移动。
 * setViewPager 后它成为该 ViewPager 的页面监听器，其他监听器通过 setOnPageChangeListener 转交。
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	/**
	 * Fraction of the way from mCurrentPage towards the next page, as the pager reports it; onDraw
	 * adds it to the page index to place the filled dot.
	 */
	private float mPageOffset;
	private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

	private float mRadius;
	private Paint mPaintStroke;
	private Paint mPaintFill;

	public CirclePageIndicator(Context context) {
		super(context);
		init();
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// The radius is 4 dp in pixels, e.g. 8 px at density 2, and the stroke below is a quarter
		// of it, 2 px there.
		mRadius = 4 * getResources().getDisplayMetrics().density;
		mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setStrokeWidth(mRadius / 4);
		mPaintStroke.setColor(Color.rgb(200, 200, 200));
		mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(Color.rgb(239, 111, 2));
	}

	private int getPageCount() {
		// Zero when no pager or adapter is attached, which makes onDraw return without drawing.
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return 0;
		}
		return mViewPager.getAdapter().getCount();
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Setting the same pager again returns before touching listeners, so the current page is
		// not read again.
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			// The old pager's listener is cleared so that pager stops driving this indicator.
			mViewPager.setOnPageChangeListener(null);
		}
		mViewPager = view;
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = mViewPager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPage = position;
		mPageOffset = positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// While a drag or settle is under way, onPageScrolled already moves the dot with position
		// and offset, so a selection only snaps the dot when the pager is idle.
		if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			mCurrentPage = position;
			mPageOffset = 0;
			invalidate();
		}
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mScrollState = state;
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		// Width holds count dots of diameter 2r plus count-1 gaps of 2r, so centres are 4r apart
		// as in onDraw; with r = 8 and three pages that is 48 + 32 + 1 = 81 px plus padding.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + (count - 1) * mRadius * 2 + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		// Clamps a page index left over from a larger adapter so the filled dot stays on the last
		// outlined dot.
		if (mCurrentPage >= count) {
			mCurrentPage = count - 1;
		}
		// 相邻圆心距离 = 4倍半径，整体水平居中
		float spacing = mRadius * 4;
		float total = (count - 1) * spacing;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * spacing, cy, mRadius, mPaintStroke);
		}
		// With r = 8 the spacing is 32, so halfway from page 1 to page 2 (offset 0.5) puts the
		// filled dot at left + 48.
		float cx = left + (mCurrentPage + mPageOffset) * spacing;
		canvas.drawCircle(cx, cy, mRadius, mPaintFill);
	}
}
