/*
 * Maps a category id to a colour resource id, and Vijest and SlideMenuItem inherit this mapping.
 */
package com.lorderix.rs.classes;

import com.lorderix.rs.R;

/**
 * Class for defining the color of certain category.
 * 
 * 
 */
public class ColorOfCategory {

	private static final int NASLOVNA = 0;
	private static final int VIJESTI = 1;
	private static final int SPORT = 2;
	private static final int MAGAZIN = 3;
	private static final int KOLUMNE = 4;
	private static final int VIDEO = 5;
	private static final int PRESS_FUN = 6;
	public static final int ZDRAVO_ZIVO = 7;

	/**
	 * check the category of item and set the color.
	 */
	public int getCategoryColor(int idKategorije) {
		// Returns an R.color resource id, not an ARGB value. Ids 2 and 7 map to green, and any id
		// without a case falls to red, the same as 0, 1 and 5.
		int col = 0;
		switch (idKategorije) {
		case NASLOVNA:
			col = R.color.red;
			break;
		case ZDRAVO_ZIVO:
			col = R.color.green;
			break;
		case SPORT:
			col = R.color.green;
			break;
		case MAGAZIN:
			col = R.color.orange;
			break;
		case KOLUMNE:
			col = R.color.grey;
			break;
		case VIDEO:
			col = R.color.red;
			break;
		case PRESS_FUN:
			col = R.color.blue;
			break;
		case VIJESTI:
			col = R.color.red;
			break;
		default:
			col = R.color.red;
			break;
		}
		return col;
	}
}
