/*
 * Watches its own scroll events and calls the listener's onLoadMore once the last row is on
 * screen. The isLoadingMore latch then blocks further calls until the owner calls
 * onLoadMoreComplete after appending rows. Without that call, no more pages are requested.
 */
package com.brironia.mobile.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that asks its listener for more rows once its last row scrolls into view, and not
 * again until onLoadMoreComplete is called.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	private OnLoadMoreListener onLoadMoreListener;
	/**
	 * Set when onLoadMore fires and cleared only by onLoadMoreComplete, so repeated scroll events
	 * at the end ask only once.
	 */
	private boolean isLoadingMore;

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A ListView holds a single scroll listener, so any later setOnScrollListener call would
		// replace this one and stop the loading.
		super.setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	public void onLoadMoreComplete() {
		isLoadingMore = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: with 20 rows, the first visible at 15 and 5 visible, 15 + 5 >= 20 fires. The
		// visibleItemCount check stops an empty or not yet laid out list, where 0 + 0 >= 0, from
		// firing.
		if (onLoadMoreListener != null && !isLoadingMore && visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			isLoadingMore = true;
			onLoadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}
