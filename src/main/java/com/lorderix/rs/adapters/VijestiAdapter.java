/*
 * Feeds the news list, which has sticky section headers, from a flat list of Vijest items in which
 * SPLIT_SECTION items open each category section. Normal rows show a title, text and a thumbnail
 * that ImageLoader fetches asynchronously from a path under AsyncHttp.BASE_URL. getHeaderId groups
 * rows by walking back to the nearest section item, and getHeaderView draws the header from the
 * item at the given position. Both row and header views are recycled through holder objects kept
 * in the view tag.
 */
package com.lorderix.rs.adapters;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.lorderix.rs.R;
import com.lorderix.rs.classes.AsyncHttp;
import com.lorderix.rs.classes.Vijest;

import java.util.List;

/**
 * Adapter class whit StickyListHeaders used in News fragment class.
 * 
 * 
 */
public class VijestiAdapter extends BaseAdapter implements
		StickyListHeadersAdapter {

	/* defined types */
	public static final int NORMAL_TYPE = 0;
	/**
	 * Type value of items that start a section; getHeaderId relies on it.
	 */
	public static final int SPLIT_SECTION = 1;

	private LayoutInflater mInflater;
	private List<Vijest> mVijesti;
	DisplayImageOptions imageOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public VijestiAdapter(LayoutInflater inflater, List<Vijest> items) {
		mInflater = inflater;
		mVijesti = items;
		// While loading, the stub image is shown. Images are cached on disk and decoded as
		// RGB_565, which uses two bytes per pixel instead of four, then faded in over 500 ms.
		imageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_image).cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(500)).build();
	}

	@Override
	public int getCount() {
		return mVijesti.size();
	}

	@Override
	public Object getItem(int position) {
		return mVijesti.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the item's own type field, so item types must stay within the range that
	 * getViewTypeCount allows.
	 */
	public int getItemType(int position) {
		return mVijesti.get(position).getType();
	}

	@Override
	public int getItemViewType(int position) {
		return getItemType(position);
	}

	@Override
	public int getViewTypeCount() {
		// The list accepts view types 0 and 1 only, which covers NORMAL_TYPE and SPLIT_SECTION.
		// Any other item type would be out of range.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_vijest, null);

			/* inflate every element in listview item */
			holder.tvNaslov = (TextView) convertView
					.findViewById(R.id.tvItemNaslov);
			holder.tvText = (TextView) convertView
					.findViewById(R.id.tvItemText);
			holder.ivImage = (ImageView) convertView
					.findViewById(R.id.ivItemImg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Vijest vijest = mVijesti.get(position);

		/* set data to every element inflated in the convertView */
		holder.tvNaslov.setText(vijest.getNaslov());
		holder.tvText.setText(vijest.getText());
		// The thumbnail URL is BASE_URL, then the fixed thumbnail folder, then the item's image
		// name. For example, an image name of a.jpg is fetched from BASE_URL +
		// "images/vijesti/thumbnail/a.jpg".
		imageLoader.displayImage(AsyncHttp.BASE_URL
				+ "images/vijesti/thumbnail/" + vijest.getImageUrl(),
				holder.ivImage, imageOptions);

		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.item_section_splitter,
					null);
			/* inflate element in header splitter */
			holder.tvNaslovSekcije = (TextView) convertView
					.findViewById(R.id.tvItemNaslovSection);

			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// The header text and background come from the item at this position, using its category
		// name and colour resource.
		Vijest vijest = mVijesti.get(position);
		/* set data to element in header splitter */
		holder.tvNaslovSekcije.setText(vijest.getNazivKategorije());
		// getColor returns a colour resource id from ColorOfCategory, which is why
		// setBackgroundResource is used.
		holder.tvNaslovSekcije.setBackgroundResource(vijest.getColor());
		
		return convertView;
	}

	/**
	 * get back to the first header item of same category as category of current
	 * adapter position.
	 */
	@Override
	public long getHeaderId(int position) {
		// The loop needs a SPLIT_SECTION item at or before the position. Otherwise the index falls
		// below zero and get throws. For types [1,0,0,1,0], position 2 returns 0 and position 4
		// returns 3, so every row in a section shares the index of its section item as its header
		// id.
		while (mVijesti.get(position).getType() != SPLIT_SECTION) {
			position--;
		}
		return position;
	}

	static class HeaderViewHolder {
		TextView tvNaslovSekcije;
	}

	static class ViewHolder {
		TextView tvNaslov;
		TextView tvText;
		ImageView ivImage;
	}

}
