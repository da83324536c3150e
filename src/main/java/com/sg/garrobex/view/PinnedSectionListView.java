/*
 * Draws a copy of the current section's header over the top of the list and lets the next header
 * push it up. The scroll listener set in the constructors calls updatePinned on every scroll.
 * updatePinned walks back from the first visible row to the nearest header row, builds and
 * measures a view for it from the adapter, and derives pinnedOffset from the next visible header.
 * dispatchDraw then paints that view after the rows. The data-set observer and setAdapter drop the
 * cached header, so the next scroll builds it again.
 */
package com.sg.garrobex.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题吸顶的ListView：列表滚动时，当前分组的标题画在列表顶部，
 * 下一组标题上来时把它顶上去。适配器需实现 PinnedSectionListAdapter。
 */
public class PinnedSectionListView extends ListView {

	/**
	 * 由适配器告诉列表哪种 view type 是要吸顶的分组标题
	 */
	public interface PinnedSectionListAdapter extends ListAdapter {
		/**
		 * Returns true for the view type whose rows act as section headers; updatePinned asks it
		 * about every row it scans.
		 */
		boolean isItemViewTypePinned(int viewType);
	}

	/** 吸顶的标题view，null表示没有 */
	private View pinnedView;
	/**
	 * Adapter position the cached pinnedView was built for, -1 when nothing is cached; a change in
	 * this value forces a new header view to be built.
	 */
	private int pinnedPosition = -1;
	/** 被下一组标题顶上去的距离(<=0) */
	private int pinnedOffset = 0;

	/**
	 * Adapter the observer is registered on, kept so setAdapter can unregister it before
	 * switching.
	 */
	private ListAdapter observedAdapter;

	/**
	 * Any data change or invalidation may move or alter header rows, so the cached header is
	 * dropped in both cases.
	 */
	private DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			clearPinned();
		}

		@Override
		public void onInvalidated() {
			clearPinned();
		}
	};

	private OnScrollListener scrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			updatePinned(firstVisibleItem, visibleItemCount);
		}
	};

	public PinnedSectionListView(Context context) {
		super(context);
		setOnScrollListener(scrollListener);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(scrollListener);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregistering the old adapter first keeps a replaced adapter's data changes from
		// clearing this list's header.
		if (observedAdapter != null) {
			observedAdapter.unregisterDataSetObserver(dataSetObserver);
		}
		observedAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
		}
		clearPinned();
		super.setAdapter(adapter);
	}

	private void clearPinned() {
		pinnedView = null;
		pinnedPosition = -1;
		pinnedOffset = 0;
	}

	/**
	 * Recomputes which header to pin and how far it is pushed up. With an adapter that doesn't
	 * pin, an empty adapter or no visible rows, it clears the header and redraws so nothing stale
	 * stays painted.
	 */
	private void updatePinned(int firstVisibleItem, int visibleItemCount) {
		ListAdapter adapter = getAdapter();
		if (!(adapter instanceof PinnedSectionListAdapter) || adapter.getCount() == 0 || visibleItemCount == 0) {
			clearPinned();
			invalidate();
			return;
		}
		PinnedSectionListAdapter pinAdapter = (PinnedSectionListAdapter) adapter;

		// 向上找第一个可见项所属的分组标题
		int sectionPosition = -1;
		// The scan starts at the first visible row, capped to the last index, and goes backwards,
		// so a header that is itself the first visible row is chosen. Example: with headers at 0
		// and 5 and first visible row 7, section 5 is chosen.
		for (int i = Math.min(firstVisibleItem, adapter.getCount() - 1); i >= 0; i--) {
			if (pinAdapter.isItemViewTypePinned(adapter.getItemViewType(i))) {
				sectionPosition = i;
				break;
			}
		}
		// No header at or above the first visible row means rows before the first section show
		// nothing pinned.
		if (sectionPosition < 0) {
			clearPinned();
			invalidate();
			return;
		}

		// Passing null as convertView keeps the list's own recycled rows out of the pinned copy,
		// and building only on a section change avoids inflating on every scroll step.
		if (sectionPosition != pinnedPosition || pinnedView == null) {
			pinnedView = adapter.getView(sectionPosition, null, this);
			pinnedPosition = sectionPosition;
			measurePinned();
		}

		// 下一组标题进入顶部区域时，把当前标题往上顶
		pinnedOffset = 0;
		// pinnedBottom is where the pinned header's bottom edge sits when not pushed. Example:
		// with padding 0, header height 40 and the next header's top at 25, pinnedOffset is 25 -
		// 40 = -15, so the copy is drawn 15 px higher.
		int pinnedBottom = getPaddingTop() + pinnedView.getMeasuredHeight();
		// Only the first header after the first visible row matters; its child index is the
		// adapter position minus firstVisibleItem, because getChildAt counts from the first
		// visible row.
		for (int i = firstVisibleItem + 1; i < firstVisibleItem + visibleItemCount && i < adapter.getCount(); i++) {
			if (pinAdapter.isItemViewTypePinned(adapter.getItemViewType(i))) {
				View child = getChildAt(i - firstVisibleItem);
				if (child != null && child.getTop() < pinnedBottom) {
					pinnedOffset = child.getTop() - pinnedBottom;
				}
				break;
			}
		}
		invalidate();
	}

	/**
	 * Width is the list's content width, set exactly; height is the layout height when the view's
	 * params give a positive one, otherwise whatever the view asks for. It is laid out at the
	 * origin because dispatchDraw moves the canvas itself.
	 */
	private void measurePinned() {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY);
		int heightSpec;
		ViewGroup.LayoutParams lp = pinnedView.getLayoutParams();
		if (lp != null && lp.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		pinnedView.measure(widthSpec, heightSpec);
		pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
	}

	/**
	 * The pinned copy's width depends on the list width, so it is measured again when the list
	 * resizes.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (pinnedView != null) {
			measurePinned();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children so it covers the rows beneath; the canvas is shifted by the
		// padding plus the zero-or-negative offset, and the clip limits drawing to the header's
		// own bounds.
		super.dispatchDraw(canvas);
		if (pinnedView != null) {
			canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
			canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
			pinnedView.draw(canvas);
			canvas.restore();
		}
	}
}
