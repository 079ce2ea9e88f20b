/*
 * Holds a slide menu entry's id, label, colour and current flag.
 */
package com.lorderix.rs.classes;

/**
 * Model class for getting and initializing items shown in slide menu.
 * 
 * 
 */
public class SlideMenuItem extends ColorOfCategory{

	private int mId;
	private String mNaziv;
	private int mColor;
	private boolean mIsCurrent = false;

	public SlideMenuItem(int id, String naziv) {
		this.mId = id;
		this.mNaziv = naziv;
		// The colour is fixed from the id at construction, so it does not change afterwards.
		this.mColor = getCategoryColor(mId);
	}

	public void setCurrent(boolean b) {
		mIsCurrent = b;
	}
	
	public int getId(){
		return mId;
	}

	public String getNaziv() {
		return mNaziv;
	}
	
	public int getColor() {
		return mColor;
	}

	public boolean getCurrent() {
		return mIsCurrent;
	}
}
