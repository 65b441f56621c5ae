/*
 * Activity that shows a web page in landscape inside the moregames layout, with the volume keys
 * tied to the music stream.
 */
package com.sytera.mentalmouseok.screens;

import android.app.ActivityGroup;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.webkit.WebView;

import com.sytera.mentalmouseok.R;

public class MoreGameActivity extends ActivityGroup{
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.moregames);
		WebView webView = (WebView) findViewById(R.id.webView);
        // The app's package name is appended to the path, so each installed app requests its own
        // page.
        webView.loadUrl("http://www.studio.example/android/moregames/applist/"+getPackageName());
	}
	
	
	
}
