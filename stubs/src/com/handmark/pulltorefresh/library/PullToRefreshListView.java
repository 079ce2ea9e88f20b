// Stand-in for the PullToRefresh library's list (see PullToRefreshBase): a StickyListHeadersListView
// whose first list header is the pull indicator, hidden at rest.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

public class PullToRefreshListView extends PullToRefreshBase<StickyListHeadersListView> {

	private TextView mIndicator;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected StickyListHeadersListView createRefreshableView(Context context, AttributeSet attrs) {
		StickyListHeadersListView list = new StickyListHeadersListView(context);
		mIndicator = new TextView(context);
		// The indicator is a fixed text shown only while refreshing, with no pull or release
		// labels and no spinner, unlike the library's loading layout.
		mIndicator.setText("Osvježavanje…");
		mIndicator.setGravity(Gravity.CENTER);
		mIndicator.setPadding(0, 24, 0, 24);
		mIndicator.setVisibility(GONE);
		FrameLayout holder = new FrameLayout(context);
		// A row of no height would be dropped from the list's children, and the list would no
		// longer tell that it shows its top.
		holder.setMinimumHeight(1);
		holder.addView(mIndicator);
		list.addHeaderView(holder, null, false);
		return list;
	}

	@Override
	protected boolean isReadyForPull() {
		StickyListHeadersListView list = getRefreshableView();
		return list.getFirstVisiblePosition() == 0
				&& (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	@Override
	protected void showRefreshing(boolean refreshing) {
		mIndicator.setVisibility(refreshing ? VISIBLE : GONE);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
