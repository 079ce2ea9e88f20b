// Stand-in for the PullToRefresh library's base view (the served 2.1.1 wraps a plain ListView,
// and this app needs a StickyListHeadersListView): a container of one refreshable view that
// calls its OnRefreshListener when the view, shown from its top, is dragged down past a
// threshold.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int PULL_THRESHOLD_DP = 80;

	private final T mRefreshableView;
	private OnRefreshListener<T> mOnRefreshListener;
	private boolean mRefreshing;
	private float mPullStartY = -1;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its top, where a pull may start. */
	protected abstract boolean isReadyForPull();

	/** Shows the indicator refreshing, or puts it back at rest. */
	protected abstract void showRefreshing(boolean refreshing);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		showRefreshing(false);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mPullStartY = isReadyForPull() ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			float threshold = PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density;
			// Refresh starts as soon as the drag passes the threshold, and the content never
			// follows the finger; the library pulls its header out with the drag and starts
			// refreshing only on release.
			if (mPullStartY >= 0 && !mRefreshing && event.getY() - mPullStartY > threshold) {
				mRefreshing = true;
				showRefreshing(true);
				if (mOnRefreshListener != null)
					mOnRefreshListener.onRefresh(this);
			}
			break;
		}
		return super.dispatchTouchEvent(event);
	}
}
