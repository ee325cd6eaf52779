/*
 * Wraps one int field, mTitlePicture, with a plain getter and setter.
 */
package com.example.wenhuaxiaxiang.modle;

public class LbImage {
	private int mTitlePicture;

	public int getTitlePicture() {
		return mTitlePicture;
	}

	public void setTitlePicture(int titlePicture) {
		this.mTitlePicture = titlePicture;
	}
	
}
