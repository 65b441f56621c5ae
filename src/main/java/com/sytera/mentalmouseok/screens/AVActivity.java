package com.sytera.mentalmouseok.screens;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class AVActivity extends Activity {

	// the sizes in the screens were laid out for a screen 480 pixels high
	protected float getHeightRatio() {
		return getResources().getDisplayMetrics().heightPixels / 480f;
	}

	protected void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				unbindDrawables(group.getChildAt(i));
			}
			group.removeAllViews();
		}
	}

}
