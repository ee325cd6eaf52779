/*
 * A Gallery under another name; its two-argument constructor lets layouts inflate it from XML.
 */
package com.example.wenhuaxiaxiang.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A horizontally scrolling list of items; taps and long presses reach the item listeners.
 */
public class HorizontalListView extends Gallery {
	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
