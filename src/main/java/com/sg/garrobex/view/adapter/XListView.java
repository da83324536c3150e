/*
 * ListView with a pull-down header for refresh and a footer for loading more, both driven from
 * onTouchEvent. During a move, the header's visible height or the footer's bottom margin follows
 * the drag at 1/1.8 of the finger distance, and the hint switches to ready past a threshold. On
 * lift, the header either collapses or stays open and calls onRefresh, and the footer snaps back
 * and may call onLoadMore. Tapping the footer also loads more. The refreshing and loadingMore
 * flags block a second request until stopRefresh or stopLoadMore clears them.
 */
package com.sg.garrobex.view.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sg.garrobex.R;

/**
 * 可下拉刷新、上拉(或点底部)加载更多的ListView。
 * 在顶部往下拉出整个头部后松手回调 onRefresh；底部往上拉过一段或点击底部回调 onLoadMore。
 * 调用方加载完后调 stopRefresh / stopLoadMore 收起。
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * Shared by header and footer: NORMAL shows the idle text, READY means a release now triggers
	 * the action, and LOADING shows the progress bar.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	/** 手指移动距离与头/尾移动距离之比 */
	private static final float OFFSET_RADIO = 1.8f;
	/** 底部上拉超过这个距离(dp)松手就加载更多 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private IXListViewListener listener;

	private LinearLayout headerView;
	private View headerContent;
	private TextView headerHint;
	private TextView headerTime;
	private ProgressBar headerProgress;
	/**
	 * Full height of the header content, read from its layout params; it is the pull distance
	 * needed for READY and the height the header keeps while refreshing.
	 */
	private int headerContentHeight;
	private int headerState = STATE_NORMAL;
	private boolean enablePullRefresh = true;
	private boolean refreshing = false;

	private LinearLayout footerView;
	private View footerContent;
	private TextView footerHint;
	private ProgressBar footerProgress;
	private int footerState = STATE_NORMAL;
	private boolean enablePullLoad = false;
	private boolean loadingMore = false;
	/**
	 * The footer is added on the first setAdapter only.
	 */
	private boolean footerAdded = false;

	/**
	 * -1 marks that no previous y is known, so the next event records one before any delta is
	 * taken.
	 */
	private float lastY = -1;
	private int loadMoreDelta;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// loadMoreDelta is PULL_LOAD_MORE_DELTA converted from dp to pixels; at density 2 it is
		// 100 px.
		loadMoreDelta = (int) (PULL_LOAD_MORE_DELTA * context.getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);

		headerView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, this, false);
		headerContent = headerView.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
		// The content height is read before the header is collapsed to zero, since
		// setHeaderVisibleHeight works from it.
		headerContentHeight = headerContent.getLayoutParams().height;
		setHeaderVisibleHeight(0);
		// Added as a header row that can't be selected and carries no data object.
		addHeaderView(headerView, null, false);

		footerView = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, this, false);
		footerContent = footerView.findViewById(R.id.xlistview_footer_content);
		footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer content stays hidden until setPullLoadEnable(true).
		footerContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，并保证在最后
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		// Only the content is hidden; the header row itself stays in the list.
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (enable) {
			// Enabling clears the loading flag, so a load that never got stopLoadMore can start
			// again.
			loadingMore = false;
			footerContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
		} else {
			footerContent.setVisibility(View.GONE);
		}
	}

	/** 结束刷新，收起头部 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
		}
		// The header returns to NORMAL and collapses whether or not a refresh was running.
		setHeaderState(STATE_NORMAL);
		setHeaderVisibleHeight(0);
	}

	/** 结束加载更多 */
	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
		}
		setFooterState(STATE_NORMAL);
		setFooterBottomMargin(0);
	}

	/** 头部显示的上次刷新时间 */
	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	/**
	 * Negative heights are clamped to 0. Example: with content height 60, a height of 25 gives
	 * topMargin -35 so 25 px show, and a height of 90 gives +30 so the header grows past its
	 * content.
	 */
	private void setHeaderVisibleHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		// 外层高度由内容区的上边距决定：内容区高度不变，上边距为负时被裁掉
		lp.topMargin = height - headerContentHeight;
		headerContent.setLayoutParams(lp);
	}

	private int getHeaderVisibleHeight() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		return lp.topMargin + headerContentHeight;
	}

	private void setHeaderState(int state) {
		// The early return avoids resetting text and progress on every move event.
		if (state == headerState) {
			return;
		}
		headerState = state;
		switch (state) {
		case STATE_READY:
			headerProgress.setVisibility(View.GONE);
			headerHint.setText(R.string.xlistview_header_hint_ready);
			break;
		case STATE_LOADING:
			headerProgress.setVisibility(View.VISIBLE);
			headerHint.setText(R.string.xlistview_header_hint_loading);
			break;
		default:
			headerProgress.setVisibility(View.GONE);
			headerHint.setText(R.string.xlistview_header_hint_normal);
			break;
		}
	}

	private void setFooterState(int state) {
		// Unlike the header, the footer sets its texts on every call, repeats included;
		// footerState is read on lift to decide whether to load.
		footerState = state;
		switch (state) {
		case STATE_READY:
			footerProgress.setVisibility(View.GONE);
			footerHint.setText(R.string.xlistview_footer_hint_ready);
			break;
		case STATE_LOADING:
			footerProgress.setVisibility(View.VISIBLE);
			footerHint.setText(R.string.xlistview_footer_hint_loading);
			break;
		default:
			footerProgress.setVisibility(View.GONE);
			footerHint.setText(R.string.xlistview_footer_hint_normal);
			break;
		}
	}

	private void setFooterBottomMargin(int margin) {
		if (margin < 0) {
			margin = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
		lp.bottomMargin = margin;
		footerContent.setLayoutParams(lp);
	}

	private int getFooterBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * Keeps the header open at exactly its content height while onRefresh runs.
	 */
	private void startRefresh() {
		refreshing = true;
		setHeaderState(STATE_LOADING);
		setHeaderVisibleHeight(headerContentHeight);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		// No load starts while pull-load is off or a load or a refresh is running; this one check
		// covers both the tap and the release paths.
		if (!enablePullLoad || loadingMore || refreshing) {
			return;
		}
		loadingMore = true;
		setFooterState(STATE_LOADING);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no y recorded, the current one is used, so the first delta is 0.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header path runs when the first row is visible and the header is already open or
			// the finger moves down. Returning true without calling super keeps the list from
			// scrolling while the header is pulled. Example: a deltaY of 36 adds 20 px, and with
			// content height 60 a visible height over 60 turns the hint to READY.
			if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// 在顶部：拉出头部
				setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
				setHeaderState(getHeaderVisibleHeight() > headerContentHeight ? STATE_READY : STATE_NORMAL);
				// Keeps the list at its top while the header grows.
				setSelection(0);
				return true;
			} else if (enablePullLoad && !loadingMore && getLastVisiblePosition() == getCount() - 1
					&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
				// 在底部：拉起底部
				setFooterBottomMargin(getFooterBottomMargin() - (int) (deltaY / OFFSET_RADIO));
				setFooterState(getFooterBottomMargin() > loadMoreDelta ? STATE_READY : STATE_NORMAL);
			}
			break;
		default:
			// UP, CANCEL and any other action reset lastY and settle the header and footer.
			lastY = -1;
			// A refresh starts only on a real UP with the header pulled past its full height;
			// anything else, CANCEL included, collapses it.
			if (getFirstVisiblePosition() == 0 && getHeaderVisibleHeight() > 0 && !refreshing) {
				if (enablePullRefresh && getHeaderVisibleHeight() > headerContentHeight
						&& ev.getAction() == MotionEvent.ACTION_UP) {
					startRefresh();
				} else {
					setHeaderState(STATE_NORMAL);
					setHeaderVisibleHeight(0);
				}
			}
			if (getFooterBottomMargin() > 0) {
				// load is read before the margin is reset. The state then goes to LOADING through
				// startLoadMore, or back to NORMAL when no load is running.
				boolean load = footerState == STATE_READY && ev.getAction() == MotionEvent.ACTION_UP;
				setFooterBottomMargin(0);
				if (load) {
					startLoadMore();
				} else if (!loadingMore) {
					setFooterState(STATE_NORMAL);
				}
			}
			break;
		}
		// Every path except the header drag passes the event on, so normal list scrolling and
		// clicks keep working.
		return super.onTouchEvent(ev);
	}
}
