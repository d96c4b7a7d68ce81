package com.dorvitra.android.widget.swiptlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * List with a load-more footer. The footer shows a spinner while it is visible and there is more
 * to load; when it scrolls into view, or is clicked, the load-more listener is called once until
 * the load completes. Rows are never swiped open (swipe mode 0).
 */
public class SwipeListView extends ListView {
	private final FrameLayout footer;
	private final ProgressBar footerProgress;
	private final int footerPadding;
	private View.OnClickListener loadMoreListener;
	private boolean footerVisible;
	private boolean hasMore = true;
	private boolean loading;

	private final Runnable loadMoreTask = new Runnable() {
		@Override
		public void run() {
			if (loadMoreListener != null) {
				loadMoreListener.onClick(footer);
			}
		}
	};

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new FrameLayout(context);
		footerPadding = (int) (8 * context.getResources().getDisplayMetrics().density);
		footerProgress = new ProgressBar(context);
		footer.addView(footerProgress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(footer, null, false);
		updateFooter();
	}

	private boolean isFooterShown() {
		return footerVisible && hasMore;
	}

	private void updateFooter() {
		// The footer row stays in the list; hidden, it has no padding and a gone spinner, so no
		// height.
		boolean shown = isFooterShown();
		footerProgress.setVisibility(shown ? View.VISIBLE : View.GONE);
		footer.setPadding(0, shown ? footerPadding : 0, 0, shown ? footerPadding : 0);
	}

	private void loadMore() {
		if (isFooterShown() && !loading && loadMoreListener != null) {
			loading = true;
			post(loadMoreTask);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (getCount() > 0 && getLastVisiblePosition() >= getCount() - 1) {
			loadMore();
		}
	}

	public void setOnLoadMoreListener(View.OnClickListener listener) {
		loadMoreListener = listener;
	}

	public void setOnLoadMoreClickListener(View.OnClickListener listener) {
		loadMoreListener = listener;
	}

	public void setOnFooterClickListener(View.OnClickListener listener) {
		loadMoreListener = listener;
	}

	public void setOnReloadClickListener(View.OnClickListener listener) {
		loadMoreListener = listener;
	}

	/** A load's result: it also ends the load. */
	public void setHasMore(boolean more) {
		hasMore = more;
		loading = false;
		updateFooter();
	}

	public void setFooterVisible(boolean visible) {
		footerVisible = visible;
		updateFooter();
	}

	public void setFooterEnabled(boolean enabled) {
		setFooterVisible(enabled);
	}

	public void setHeaderVisible(boolean visible) {
		setFooterVisible(visible);
	}

	/** End of a load: the footer may ask for more again. */
	public void completeLoading() {
		loading = false;
		updateFooter();
	}

	public void onLoadComplete() {
		completeLoading();
	}

	public void onLoadFinished() {
		completeLoading();
	}

	/** A pull refresh is running: no load-more until it completes. */
	public void startRefresh() {
		loading = true;
	}

	public void onRefreshStarted() {
		startRefresh();
	}

	/** Back to the first state: footer hidden until the next result sets it. */
	public void resetFooter() {
		footerVisible = false;
		hasMore = true;
		loading = false;
		updateFooter();
	}

	public void reset() {
		resetFooter();
	}

	/**
	 * No row is ever swiped open: there is nothing to close, and the swipe settings below have
	 * nothing to act on.
	 */
	public void closeOpenedItems() {
	}

	public void resetSwipeState() {
	}

	public void setSwipeColumns(int mode) {
	}

	public void setSwipeRows(int action) {
	}

	public void setSwipeScaleX(float offset) {
	}

	public void setSwipeScaleY(float offset) {
	}

	public void setSwipeUpdateTime(long time) {
	}

	public void setSwipeLoading(boolean onLongPress) {
	}
}
