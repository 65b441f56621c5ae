package com.aa;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad library's banner layout: a layout that shows nothing. Ads are off in this build.
 */
public class aaLayout extends LinearLayout {

	public aaLayout(Context context) {
		super(context);
	}

}
