// Stand-in for the StickyListHeaders library's adapter type (not served in this package): the two
// members that the app's VijestiAdapter implements.
package com.emilsjolander.components.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {

	View getHeaderView(int position, View convertView, ViewGroup parent);

	/** Rows with the same id share one header, shown above the first of them. */
	long getHeaderId(int position);
}
