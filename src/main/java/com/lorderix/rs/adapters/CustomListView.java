/*
 * Bare subclass of the pull-to-refresh list view that adds only a context constructor.
 */
package com.lorderix.rs.adapters;

import android.content.Context;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Subclass of PullToRefreshListView
 *
 */
public class CustomListView extends PullToRefreshListView {

	public CustomListView(Context context) {
		super(context);
	}

}
