/*
 * Full-screen overlay offering a locked pack: a scaled purchase image and a close button at the
 * top of a gradient panel. The static showing flag is set when the overlay is built and cleared by
 * either button, and PackSelectScreen ignores pack clicks while it is set. Both buttons remove the
 * overlay from bigAdHolder and call restoreAd; only the image also opens the offer wall for item.
 */
package com.sytera.mentalmouseok.screens;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.sytera.mentalmouseok.R;

public class PackBuyScreen extends LinearLayout{

	/**
	 * Shared by all instances; it stays true until one of the two click handlers below runs.
	 */
	public static boolean showing = false;
	
	public PackBuyScreen(final PackSelectScreen screen, final LinearLayout bigAdHolder, float heightRatio,
			final String item) {
		super(screen);
		
		showing = true;

		final PackBuyScreen buyScreen = this;
		
		this.setGravity(Gravity.CENTER);
		
		LinearLayout border = new LinearLayout(screen);
		border.setBackgroundResource(R.drawable.gradient2);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		this.setLayoutParams(params);
		border.setLayoutParams(params);
		border.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		addView(border);
		
		LinearLayout adLayout = new LinearLayout(screen);
		// Base pixel sizes times heightRatio; at 0.5 the image is 293 by 235.
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((int) (586 * heightRatio), (int) (471 * heightRatio));
		adLayout.setLayoutParams(params1);
		adLayout.setBackgroundResource(R.drawable.buypack);
		
		adLayout.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				bigAdHolder.removeView(buyScreen);
				showing = false;
				
				screen.tryToGetItem(item);
				
				screen.restoreAd();
			}
			
		});
		
		border.addView(adLayout);
		
		LinearLayout close = new LinearLayout(screen);
		close.setBackgroundResource(R.drawable.adclose);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams( 
				(int) (71 * heightRatio), (int) (95 * heightRatio));
		params2.rightMargin = (int) (20 * heightRatio);
		params2.topMargin = (int) (20 * heightRatio);
		close.setLayoutParams(params2);
		close.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				showing = false;
				bigAdHolder.removeView(buyScreen);
				screen.restoreAd();
				
			}
			
		});
		adLayout.setGravity(Gravity.RIGHT);
		// Added after the image in the horizontal border, so the close button sits to its right.
		border.addView(close);
		
	}

}
