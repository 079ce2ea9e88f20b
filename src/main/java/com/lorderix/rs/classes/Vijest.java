/*
 * Holds one news list item, either a section header or a normal row depending on its type,
 * together with its text, image name, category and extra fields.
 */
package com.lorderix.rs.classes;

import com.lorderix.rs.adapters.VijestiAdapter;

/**
 * Model class for getting and initializing items shown in listView.
 * 
 * 
 */
public class Vijest extends ColorOfCategory{
	
	private String mNaslov;
	private String mText;
	private String mImageUrl;
	private int mId;
	/**
	 * The value is read by VijestiAdapter's getHeaderId and getItemViewType, so it should be
	 * NORMAL_TYPE or SPLIT_SECTION.
	 */
	private int mType;
	private int mIdKategorije;
	private String mNazivKategorije;
	private VijestiAdapter vijestAdapter;
	private String mVideoid;
	private String mLink;
	private String mTekstInfo;
	/**
	 * Set only in the constructor from idKategorije, so none of the setters update it.
	 */
	private int mColor;
	
	public Vijest(int type, int id, String naslov, String text, String imageUrl, int idKategorije, String nazivKategorije,String videoId,String tekstInfo,String link){
		mType = type;
		mId = id;
		mNaslov = naslov;
		mText = text;
		mImageUrl = imageUrl;
		mNazivKategorije = nazivKategorije;
		mIdKategorije = idKategorije;
		// The colour is a resource id taken from the category id, so unknown ids give red.
		mColor = getCategoryColor(idKategorije);
		mVideoid = videoId;
		mLink = link;
		mTekstInfo = tekstInfo;
	}
	
	public void setId(int value){
		mId = value;
	}
	
	public void setType(int value){
		mType = value;
	}

	public void setNaslov(String value) {
		mNaslov = value;
	}

	public void setText(String value) {
		mText = value;
	}

	public void setImageUrl(String value) {
		mImageUrl = value;
	}
	
	public int getId() {
		return mId;
	}
	
	public int getIdKategorije() {
		return mIdKategorije;
	}
	
	public String getNazivKategorije() {
		return mNazivKategorije;
	}
	
	public VijestiAdapter getAdapter(){
		return vijestAdapter;
	}
	
	public int getType(){
		return mType;
	}

	public String getNaslov() {
		return mNaslov;
	}
	
	public String getText() {
		return mText;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public int getColor(){
		return mColor;
	}
	
	public String getVideoId(){
		return mVideoid;
	}
	
	public String getLink(){
		return mLink;
	}
	
	public String getTekstInfo(){
		return mTekstInfo;
	}
}
