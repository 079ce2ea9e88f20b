/*
 * Supplies the rows of the slide menu from a list of SlideMenuItem objects, drawing each row as an
 * icon, a label and a strip that is coloured only for the current entry. Row views are recycled
 * through a ViewHolder kept in the view's tag, so the layout is inflated and searched once and
 * later calls only rebind data. Each entry's icon is chosen by matching its id against the
 * constants below.
 */
package com.lorderix.rs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorderix.rs.R;
import com.lorderix.rs.classes.SlideMenuItem;

import java.util.List;

/**
 * Adapter class for slide menu.
 * 
 * 
 */
public class SlideMenuAdapter extends BaseAdapter {

	/**
	 * Menu ids the icon switch recognises; ids 8 to 18 have no case and get no icon set here.
	 */
	public static final int NASLOVNA = 0;
	private static final int VIJESTI = 1;
	private static final int SPORT = 2;
	private static final int MAGAZIN = 3;
	private static final int KOLUMNE = 4;
	private static final int VIDEO = 5;
	private static final int PRESS_FUN = 6;
	private static final int ZDRAVO_ZIVO = 7;
	public static final int KONTAKT = 19;
	public static final int INFO = 20;

	private List<SlideMenuItem> mList;
	private Context mContext;

	public SlideMenuAdapter(Context c, List<SlideMenuItem> list) {
		this.mContext = c;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the layout's root layout parameters are not
			// applied from the list's parent.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_slide_menu, null);
			holder = new ViewHolder();

			/* set item icon, text decoration and status color */
			holder.ivImage = (ImageView) convertView
					.findViewById(R.id.ivItemSlideIcon);
			holder.tvNaziv = (TextView) convertView
					.findViewById(R.id.tvItemSlideText);
			holder.vCurrent = convertView.findViewById(R.id.vItemCurrent);

			// The holder stored in the tag is what the else branch reads back, so recycled views
			// skip findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SlideMenuItem entry = mList.get(position);

		/* populate slide item with data */
		holder.tvNaziv.setText(entry.getNaziv());

		// A recycled row may carry the previous entry's colour, so both branches set it: opaque
		// red for the current entry, fully transparent otherwise.
		if (entry.getCurrent()) {
			holder.vCurrent.setBackgroundColor(0xffb61010);
		} else {
			holder.vCurrent.setBackgroundColor(0x00000000);
		}

		/* check the category of menu */
		switch (entry.getId()) {
		case NASLOVNA:
			holder.ivImage.setImageResource(R.drawable.home);
			break;
		case VIJESTI:
			holder.ivImage.setImageResource(R.drawable.vijesti);
			break;
		case SPORT:
			holder.ivImage.setImageResource(R.drawable.sport);
			break;
		case MAGAZIN:
			holder.ivImage.setImageResource(R.drawable.magazin);
			break;
		case KOLUMNE:
			holder.ivImage.setImageResource(R.drawable.column);
			break;
		case VIDEO:
			holder.ivImage.setImageResource(R.drawable.video);
			break;
		case PRESS_FUN:
			holder.ivImage.setImageResource(R.drawable.fun);
			break;
		case ZDRAVO_ZIVO:
			holder.ivImage.setImageResource(R.drawable.zdravo_zivo_icon);
			break;
		case KONTAKT:
			holder.ivImage.setImageResource(R.drawable.kontakt);
			break;
		case INFO:
			holder.ivImage.setImageResource(R.drawable.info);
			break;
		default:
			break;
		}

		return convertView;
	}

	/**
	 * Caches the three child views of one row so rebinding needs no lookups.
	 */
	static class ViewHolder {
		ImageView ivImage;
		TextView tvNaziv;
		View vCurrent;
	}

}
