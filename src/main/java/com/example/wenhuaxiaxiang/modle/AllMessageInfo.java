/*
 * Mutable holder for one media entry: a name, a drawable id in mPicture, a type number and a url
 * string, filled through setters. MainActivity stores epub books as type 1, numeric-string entries
 * as type 2 and mp4 videos as type 3.
 */
package com.example.wenhuaxiaxiang.modle;

public class AllMessageInfo {
	private String mName;
	private int mPicture;
	private String mPictureUrl;
	private String mUrl;
	private int mType;
	public String getPictureUrl() {
		return mPictureUrl;
	}
	public void setPictureUrl(String PictureUrl) {
		this.mPictureUrl = PictureUrl;
	}
	public int getPicture() {
		return mPicture;
	}
	public void setPicture(int Picture) {
		this.mPicture = Picture;
	}
	public String getName() {
		return mName;
	}
	public void setName(String Name) {
		this.mName = Name;
	}
	public int getType() {
		return mType;
	}
	public void setType(int Type) {
		this.mType = Type;
	}
	public String getUrl() {
		return mUrl;
	}
	public void setUrl(String Url) {
		this.mUrl = Url;
	}
	
}
