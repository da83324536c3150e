/*
 * Inflates and updates the header shown above PullDownScrollView's content. The container reads
 * the root view and its measured height when the header is installed. It then calls
 * changeElasticState on each state change and setLastUpdateText when a refresh ends.
 */
package com.sg.garrobex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sg.garrobex.R;

/**
 * PullDownScrollView 的下拉头部：提示文字、上次刷新时间和进度圈
 */
public class PullDownElasticImp {

	private View elasticLayout;
	private TextView tipsTv;
	private TextView timeTv;
	private ProgressBar progressBar;

	public PullDownElasticImp(Context context) {
		// Inflated without a parent, so the container supplies the layout params when it adds this
		// view.
		elasticLayout = LayoutInflater.from(context).inflate(R.layout.pulldown_elastic_header, null);
		tipsTv = (TextView) elasticLayout.findViewById(R.id.pulldown_elastic_tips);
		timeTv = (TextView) elasticLayout.findViewById(R.id.pulldown_elastic_time);
		progressBar = (ProgressBar) elasticLayout.findViewById(R.id.pulldown_elastic_progress);
	}

	public View getElasticLayout() {
		return elasticLayout;
	}

	/** 头部完全展开时的高度 */
	public int getElasticHeight() {
		// Measured with no limit in either direction, so the result is the height the content asks
		// for; the container uses it both as the header height and as the pull distance needed to
		// refresh.
		elasticLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return elasticLayout.getMeasuredHeight();
	}

	/**
	 * @param state
	 *            PullDownScrollView.STATE_* 之一
	 */
	public void changeElasticState(int state) {
		// STATE_RELEASE shows the ready text and STATE_REFRESHING shows the progress circle; any
		// other value, STATE_PULL and STATE_NORMAL included, falls back to the normal text with no
		// progress.
		switch (state) {
		case PullDownScrollView.STATE_RELEASE:
			progressBar.setVisibility(View.GONE);
			tipsTv.setText(R.string.pulldown_elastic_ready);
			break;
		case PullDownScrollView.STATE_REFRESHING:
			progressBar.setVisibility(View.VISIBLE);
			tipsTv.setText(R.string.pulldown_elastic_refreshing);
			break;
		default:
			progressBar.setVisibility(View.GONE);
			tipsTv.setText(R.string.pulldown_elastic_normal);
			break;
		}
	}

	/** 显示上次刷新时间的文字 */
	public void setLastUpdateText(String text) {
		timeTv.setText(text);
		// The time line is made visible here, so it appears once a text has been set.
		timeTv.setVisibility(View.VISIBLE);
	}
}
