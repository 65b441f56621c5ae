/*
 * One activity that swaps between a pack chooser and a level grid by calling setContentView, with
 * currentScreen recording which is shown so onResume and the back key can rebuild or leave it.
 * Pack unlock flags live in the "SPONSORPAY" preferences; loadSponsorPay syncs them from the offer
 * wall on every resume and, if any changed, reload rebuilds the pack view through a handler
 * message. A locked pack posts a message that adds a PackBuyScreen overlay. Choosing a level
 * stores it in Settings.currentLevel and starts the game activity.
 */
package com.sytera.mentalmouseok.screens;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.aa.aaLayout;
import com.sponsorpay.SponsorPay;
import com.sytera.mentalmouseok.GameData;
import com.sytera.mentalmouseok.R;
import com.sytera.mentalmouseok.Settings;
import com.sytera.mentalmouseok.levelselectitems.AVLevelSelectItem;

public class PackSelectScreen extends AVActivity {

	public static enum screen{PACK, LEVEL}
	/**
	 * Null until the first show call.
	 */
	private screen currentScreen;

	/**
	 * One ad view moved between the two layouts; it is detached from the old adHolder before
	 * setContentView, because a view can have only one parent.
	 */
	private aaLayout adWhirlAd;

	private boolean showAds = false;
	
	/**
	 * Set to this just before the buy message is sent, so the handler can pass the activity to
	 * PackBuyScreen.
	 */
	public PackSelectScreen owner;

	@Override
	public void onDestroy() {
		super.onDestroy();
		unbindDrawables(findViewById(R.id.root));
		System.gc();
	}

	@Override
	public void onCreate(Bundle b) {

		super.onCreate(b);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Settings.gameData is static, so it is created once with the application context and
		// shared across activities.
		if ( Settings.gameData == null ){
			Settings.gameData = new GameData(getApplicationContext());
		}

		SharedPreferences settings = getSharedPreferences("Settings", MODE_PRIVATE);
		if (settings.getBoolean("PURCHASED_LEVELS", false) == false) {
			showAds = false;
		}

		showPackSelectScreen();

	}

	public void showLevelSelectScreen(){

		if ( adWhirlAd != null ){
			// Looked up before setContentView, so this is the holder in the layout being replaced.
			LinearLayout adHolder = (LinearLayout) findViewById(R.id.adHolder);
			if ( adWhirlAd.getParent() == adHolder){
				if ( adHolder != null)
					adHolder.removeView(adWhirlAd);
			}
		}

		currentScreen = screen.LEVEL;

		float heightRatio = getHeightRatio();

		setContentView(R.layout.levelselect);

		LinearLayout topRow = (LinearLayout) findViewById(R.id.topRow);
		LinearLayout baseRow = (LinearLayout) findViewById(R.id.baseRow);

		// Tutorial pack 0 has 3 levels, every other pack 10; items 1 to 5 go in the top row, 6 to
		// 10 in the base row.
		int count = 10;

		if (Settings.currentLevelPack == 0) {
			count = 3;
		}

		for (int i = 0; i < count; i++) {

			AVLevelSelectItem item = new AVLevelSelectItem(
					getApplicationContext(), Settings.currentLevelPack, i + 1,
					heightRatio, (i + 1));

			if (i < 5) {
				topRow.addView(item);
			} else {
				baseRow.addView(item);
			}

			final int pos = i;

			// Locked items get no listener, so tapping them does nothing.
			if (item.getUnlocked()) {

				item.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// The chosen level travels through the static Settings, not the intent.
						Settings.currentLevel = (pos + 1);
						Intent myIntent = new Intent(getApplicationContext(),
								MentalMouse.class);
						startActivityForResult(myIntent, 0);

					}

				});
			}
		}

		LinearLayout backBtn = (LinearLayout) findViewById(R.id.backBtn);

		backBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				showPackSelectScreen();

			}

		});
		
		// Runs after setContentView so it resizes the new layout's back button.
		correctLevelSizes();
		
		if (adWhirlAd != null && showAds) {
			try{
			LinearLayout adHolder = (LinearLayout) findViewById(R.id.adHolder);
			adHolder.addView(adWhirlAd);
			}catch (Exception e) {
			}
		}
		
	}

	public void showPackSelectScreen() {

		SharedPreferences settings = getSharedPreferences("SPONSORPAY", MODE_PRIVATE);

		if ( adWhirlAd != null ){
			LinearLayout adHolder = (LinearLayout) findViewById(R.id.adHolder);
			if ( adWhirlAd.getParent() == adHolder){
				if ( adHolder != null)
					adHolder.removeView(adWhirlAd);
			}
		}
		
		currentScreen = screen.PACK;

		setContentView(R.layout.packselect);

		LinearLayout tutorialPack = (LinearLayout) findViewById(R.id.tutorialPack);
		LinearLayout pack1 = (LinearLayout) findViewById(R.id.pack1);
		LinearLayout pack2 = (LinearLayout) findViewById(R.id.pack2);
		LinearLayout pack3 = (LinearLayout) findViewById(R.id.pack3);
		LinearLayout pack4 = (LinearLayout) findViewById(R.id.pack4);
		
		// Read once here and captured by the listeners below, so an unlock only takes effect when
		// this method runs again, as reload makes it do.
		final boolean unlocked_pack2 = settings.getBoolean("UNLOCK_PACK_2", false);
		final boolean unlocked_pack3 = settings.getBoolean("UNLOCK_PACK_3", false);
		final boolean unlocked_pack4 = settings.getBoolean("UNLOCK_PACK_4", false);

		tutorialPack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!PackBuyScreen.showing) {

					Settings.currentLevelPack = 0;
					
					showLevelSelectScreen();

				}

			}
		});
		
		pack1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!PackBuyScreen.showing) {

					Settings.currentLevelPack = 1;
					showLevelSelectScreen();

				}

			}
		});
		
		pack2.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				if (!PackBuyScreen.showing) {
					if(unlocked_pack2){
						Settings.currentLevelPack = 2;
						showLevelSelectScreen();
					}else{
						// The preference key doubles as the item id passed to the offer wall.
						showBuyScreen("UNLOCK_PACK_2");
					}
				}

			}
		});
		
		pack3.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				if (!PackBuyScreen.showing) {
					if(unlocked_pack3){
						Settings.currentLevelPack = 3;
						showLevelSelectScreen();
					}else{
						showBuyScreen("UNLOCK_PACK_3");
					}
				}

			}
		});
		
		pack4.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				if (!PackBuyScreen.showing) {
					if(unlocked_pack4){
						Settings.currentLevelPack = 4;
						showLevelSelectScreen();
					}else{
						showBuyScreen("UNLOCK_PACK_4");
					}
					
				}
			}
		});

		LinearLayout backBtn = (LinearLayout) findViewById(R.id.backBtn);

		backBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!PackBuyScreen.showing) {

					finish();

				}
			}
		});
		
		if (adWhirlAd != null && showAds) {
			try{
			LinearLayout adHolder = (LinearLayout) findViewById(R.id.adHolder);
			adHolder.addView(adWhirlAd);
			}catch (Exception e) {
			}
		}
		
		correctPackSizes();

	}
	
	/**
	 * Both handlers are created while the activity is constructed, so their messages run on the
	 * main looper after the current callback returns.
	 */
	private Handler restoreAdHandler = new Handler(){
		public void handleMessage(Message msg) {
			
		}
	};
	private Handler bigAdHandler = new Handler(){
		public void handleMessage(Message msg) {
			LinearLayout bigAdHolder = (LinearLayout) findViewById(R.id.bigAdHolder);
			// getHeightRatio is read when the message is handled, and the item key comes from the
			// message bundle.
			bigAdHolder.addView(new PackBuyScreen(owner, bigAdHolder, getHeightRatio(), msg.getData().getString("item")));
		}
	};
	
	private void showBuyScreen(final String item) {
		Message m = bigAdHandler.obtainMessage();
		m.getData().putString("item", item);
		
		owner = this;
		bigAdHandler.sendMessage(m);
		
	}
	
	/**
	 * The unlock this may grant is only read back by loadSponsorPay, which onResume calls.
	 */
	public void tryToGetItem(String item) {
		SponsorPay.showOfferWall(this, item);
	}

	public void loadSponsorPay() {
		SharedPreferences settings = getSharedPreferences("SPONSORPAY", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		boolean changed = false;
		// Checks packs 2 to 4 and writes only flags that differ from the stored value; commit and
		// reload happen only if at least one differed, so an unchanged resume does not rebuild the
		// view.
		for (int i = 2; i <= 4; i++) {
			String item = "UNLOCK_PACK_" + i;
			boolean unlocked = SponsorPay.isUnlocked(this, item);
			if (unlocked != settings.getBoolean(item, false)) {
				editor.putBoolean(item, unlocked);
				changed = true;
			}
		}
		if (changed) {
			editor.commit();
			reload();
		}
	}
	
	public void restoreAd() {
		Message m = restoreAdHandler.obtainMessage();
		restoreAdHandler.sendMessage(m);

	}

	private void correctLevelSizes() {
		float heightRatio = getHeightRatio();

		if (heightRatio != 1) {

			
			correctBaseButtons(heightRatio);

		}
	}

	private void correctPackSizes() {

		float heightRatio = getHeightRatio();
		// fix for other screen sizes
		if (heightRatio != 1) {

			LinearLayout pack1 = (LinearLayout) findViewById(R.id.pack1);
			LinearLayout pack2 = (LinearLayout) findViewById(R.id.pack2);
			LinearLayout pack3 = (LinearLayout) findViewById(R.id.pack3);
			LinearLayout pack4 = (LinearLayout) findViewById(R.id.pack4);
			LinearLayout tutorialPack = (LinearLayout) findViewById(R.id.tutorialPack);
			
			// One params object is shared by all five packs; at ratio 0.5 each is 256 by 163 with
			// 2-pixel margins.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) (513 * heightRatio),
					(int) (326 * heightRatio));
			params.setMargins((int) (5 * heightRatio), (int) (5 * heightRatio),
					(int) (5 * heightRatio), (int) (5 * heightRatio));

			pack1.setLayoutParams(params);
			pack2.setLayoutParams(params);
			pack3.setLayoutParams(params);
			pack4.setLayoutParams(params);
			tutorialPack.setLayoutParams(params);

			correctBaseButtons(heightRatio);

			// end of fix
		}

	}
	
	private void correctBaseButtons(float heightRatio){
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.backBtn);
		// 175 by 62 at ratio 1; 87 by 31 at ratio 0.5.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (175 * heightRatio),
				(int) (62 * heightRatio));
		backBtn.setLayoutParams(params);
	}

	public void onResume() {
		super.onResume();
		loadSponsorPay();
		
		// With skipLevelSelect set, the pack view is shown instead of the grid, scrolled to the
		// current pack at 500 pixels per pack (pack 3 scrolls to 1500), and the flag is cleared.
		if ( Settings.skipLevelSelect ){
			
			showPackSelectScreen();
			
			final HorizontalScrollView scrollHolder = (HorizontalScrollView) findViewById(R.id.scrollView);
			// Posted so the scroll runs after the freshly set layout has been laid out.
			scrollHolder.post(new Runnable() { 
			         public void run() { 
			        	 scrollHolder.scrollTo(Settings.currentLevelPack*500, 0);  
			         } 
			     }); 
			
			Settings.skipLevelSelect = false;
		}else if ( currentScreen == screen.LEVEL ){
			showLevelSelectScreen();
		}
		
	}
	
	public void reload() {
		
		// Only the pack view shows unlock flags, so a level grid is left alone.
		if ( currentScreen == screen.PACK ){
			Message msg = handler.obtainMessage();
			handler.sendMessage(msg);
		}
	}

	public Handler handler = new Handler() {
		public void handleMessage(final Message msg) {

			showPackSelectScreen();
			Settings.skipLevelSelect = false;
			
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;

		// On the grid, back returns to the packs; on the pack view it finishes even while a buy
		// overlay is up, unlike the on-screen back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			if ( currentScreen == screen.LEVEL){
				
				showPackSelectScreen();
				
			}else{
			
			finish();

			}

			handled = true;

		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;

	}

}
