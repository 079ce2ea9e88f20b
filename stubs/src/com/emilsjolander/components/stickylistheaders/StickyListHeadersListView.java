// Stand-in for the StickyListHeaders library's list (not served in this package): a ListView that
// shows a StickyListHeadersAdapter's header view above the first row of each header id, keeping
// the adapter's positions, and reports taps on a header.
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class StickyListHeadersListView extends ListView {

	public interface OnHeaderClickListener {
		void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
				boolean currentlySticky);
	}

	private OnHeaderClickListener headerClickListener;

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHeaderClickListener(OnHeaderClickListener listener) {
		headerClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter instanceof StickyListHeadersAdapter
				? new SectionAdapter((StickyListHeadersAdapter) adapter) : adapter);
	}

	/** A row: the section's header when the row starts a section, then the adapter's own view. */
	private static class Row extends LinearLayout {
		View header, item;

		Row(Context context) {
			super(context);
			setOrientation(VERTICAL);
		}
	}

	private class SectionAdapter extends BaseAdapter {
		private final StickyListHeadersAdapter delegate;

		SectionAdapter(StickyListHeadersAdapter delegate) {
			this.delegate = delegate;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
			row.item = delegate.getView(position, row.item, row);
			row.removeAllViews();
			final long headerId = delegate.getHeaderId(position);
			// Headers here scroll away with their section's first row and none is pinned to the
			// top, unlike the library, which keeps the current section's header stuck there while
			// scrolling.
			if (position == 0 || delegate.getHeaderId(position - 1) != headerId) {
				row.header = delegate.getHeaderView(position, row.header, row);
				row.header.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View header) {
						// currentlySticky is always false in this stub, since no header ever
						// sticks.
						if (headerClickListener != null)
							headerClickListener.onHeaderClick(StickyListHeadersListView.this, header,
									position, headerId, false);
					}
				});
				row.addView(row.header);
			}
			row.addView(row.item);
			return row;
		}

		@Override
		public int getCount() {
			return delegate.getCount();
		}

		@Override
		public Object getItem(int position) {
			return delegate.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return delegate.getItemId(position);
		}

		@Override
		public int getItemViewType(int position) {
			return delegate.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return delegate.getViewTypeCount();
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			delegate.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			delegate.unregisterDataSetObserver(observer);
		}
	}
}
