/*
 * Splash activity that refreshes the stored ad list and then opens the title screen after 2000 ms.
 * processDynamicAds runs inside onCreate: it loads saved ads from AdDatabase, at most once per 24
 * hours downloads an XML feed and merges its ads by slot id, then loads each ad's image and writes
 * it back. The delayed launch uses one Launcher whose cancelled flag onStop sets and onRestart
 * clears before reposting. Leaving the splash therefore stops the pending launch, and returning
 * starts a fresh 2000 ms wait.
 */
package com.sytera.mentalmouseok.screens;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.a.a.qfxek.ayzf;
import com.sytera.mentalmouseok.R;
import com.sytera.webaccess.AdDatabase;
import com.sytera.webaccess.DynamicAdData;
import com.sytera.webaccess.WebAccess;
import com.sytera.webaccess.WebData;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PreLoader extends AVActivity {
	private Handler handler;
	private Launcher launcher;
	/**
	 * Stored ads merged with downloaded ones; every entry is saved back at the end of
	 * processDynamicAds.
	 */
	private ArrayList<DynamicAdData> ads;
	private AdDatabase adDatabase;

	
	@Override
	public void onDestroy(){
		super.onDestroy();
		unbindDrawables(findViewById(R.id.rel1));
		try{
		// adDatabase stays null if its constructor threw; that and any failure while closing are
		// ignored.
		adDatabase.close();
		}catch(Exception e){
		}
		System.gc();
	}
	
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		ayzf.s(this);
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.preloader);
		handler = new Handler();
		launcher = new Launcher();
		
		processDynamicAds("http://studio.example/a/ad/50006");
		
		handler.postDelayed(launcher, 2000);
	}
	
	public void onStop(){
		super.onStop();
		
		launcher.cancelled = true;
		
	}
	
	public void onRestart(){
		super.onRestart();
		
		launcher.cancelled = false;
		// Removing first keeps a single launch pending even if an earlier one is still queued.
		handler.removeCallbacks(launcher);
		handler.postDelayed(launcher, 2000);
	}

	public void launchTitleScreen() {
		Intent myIntent = new Intent(getApplicationContext(),TitleScreen.class);
	    startActivity(myIntent);
	    finish();
	}

	protected boolean isOnline() {
		ConnectivityManager cm =
		(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();

		// True only when an active network exists and reports connected.
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}

		return false;
	}
	
	protected void processDynamicAds(String xmlLink) {
		try {
			
			adDatabase = new AdDatabase(getApplicationContext());
			ads = adDatabase.getAds(this);

			SharedPreferences settings = getSharedPreferences("AVAds", MODE_PRIVATE);
			// 0 when never fetched, so the first online start always downloads.
			long lastUpdate = settings.getLong("last update", 0);
			long time = System.currentTimeMillis();
			long updateTime = 86400000L;// 24 hours is min time between
										// updates

			if (isOnline() && lastUpdate + updateTime < time) {

				SharedPreferences.Editor editor = settings.edit();
				editor.putLong("last update", time);
				// The time is saved before the request, so a failed or unparsable download still
				// waits the full interval before the next try.
				editor.commit();

				WebData[] myData = {};

				String response = WebAccess.sendRequest(myData, xmlLink);

				// parse the input into readable text
				try {

					// use the factory pattern to create a new pull parser
					// without having to do class loading ourselves
					XmlPullParserFactory factory = XmlPullParserFactory
							.newInstance();

					// use the factory to turn on this specific feature to
					// look at namespaces
					factory.setNamespaceAware(true);

					// for creating new parser using the factory
					XmlPullParser xpp = factory.newPullParser();

					// set our input from the xml file
					xpp.setInput(new StringReader(response));
					int eventType = xpp.getEventType();

					// loop until the end of file and figure out what is
					// there
					while (eventType != XmlPullParser.END_DOCUMENT) {

						if (eventType == XmlPullParser.START_TAG) {

							if (xpp.getName().equals("ad")) {
								try {
									// An exception while reading one ad, such as a non-numeric
									// updatetime, drops only that ad and parsing goes on.
									DynamicAdData ad = new DynamicAdData(this);

									// set each attribute for that
									// component
									for (int i = 0; i < xpp
											.getAttributeCount(); i++) {

										if (xpp.getAttributeName(i).equals(
												"updatetime")) {
											ad.updatetime = Integer
													.parseInt(xpp
															.getAttributeValue(i));
										} else if (xpp.getAttributeName(i)
												.equals("slotid")) {
											ad.slotid = xpp
													.getAttributeValue(i);
										} else if (xpp.getAttributeName(i)
												.equals("adurl")) {
											ad.adurl = xpp
													.getAttributeValue(i);
										} else if (xpp.getAttributeName(i)
												.equals("imgurl")) {
											ad.imgurl = xpp
													.getAttributeValue(i);
										} else if (xpp.getAttributeName(i)
												.equals("hd")) {
											// hd is true only for the exact string "true"; active
											// below is true only for "1".
											ad.hd = xpp
													.getAttributeValue(i)
													.equals("true");
										} else if (xpp.getAttributeName(i)
												.equals("x")) {
											ad.x = Float.parseFloat(xpp
													.getAttributeValue(i));
										} else if (xpp.getAttributeName(i)
												.equals("y")) {
											ad.y = Float.parseFloat(xpp
													.getAttributeValue(i));
										} else if (xpp.getAttributeName(i)
												.equals("hd")) {
											ad.hd = xpp
													.getAttributeValue(i)
													.equals("true");
										} else if (xpp.getAttributeName(i)
												.equals("active")) {

											String val = xpp
													.getAttributeValue(i);

											boolean act = val.equals("1") ? true
													: false;

											if (!act) {
												Log.v("DynamicAdData",
														"inactive");
											} else {
												Log.v("DynamicAdData",
														"active");
											}

											ad.setActive(act);

										}
									}

									// go through the lookupTable, if there
									// is one for that slotID, mark as
									// updated
									// otherwise add it to lookup table
									boolean notin = true;
									// A stored ad with the same slot id is replaced, and marked
									// updated, only when updatetime differs; an equal updatetime
									// keeps the stored entry, and an unknown slot id is appended.
									for (int j = 0; j < ads.size(); j++) {
										if (ads.get(j).slotid.equals(ad.slotid)) {
											if (ads.get(j)
													.updatetime != ad.updatetime) {
												ad.setUpdated(true);
												ads.set(j, ad);

											}
											notin = false;
										}
									}

									if (notin) {
										ads.add(ad);
									}
								} catch (Exception e) {

								}
							}else if (xpp.getName().equals("container")) {
								// A container with a slotid attribute stores its description as
								// PROMO_TIME; a missing or non-numeric description falls back to
								// 3600000.
								boolean updateTimeLabel = false;
								String description = "3600000";
								for (int i = 0; i < xpp
										.getAttributeCount(); i++) {
									if (xpp.getAttributeName(i).equals(
											"slotid")) {
										updateTimeLabel = true;
									}else if (xpp.getAttributeName(i).equals(
											"description")) {
										description = xpp.getAttributeValue(i);
									}
								}
								if(updateTimeLabel){
									long newPromoTime;
									try{
									newPromoTime = Long.parseLong(description);
									}catch(NumberFormatException e){
										newPromoTime = 3600000;
									}
									SharedPreferences settings2 = getSharedPreferences("AVAds", MODE_PRIVATE);
									SharedPreferences.Editor edit = settings2.edit();
									edit.putLong("PROMO_TIME", newPromoTime);
									edit.commit();
								}
							}

						}

						eventType = xpp.next();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// Runs whether or not a download happened, so stored ads also go through loadImage and
			// addAd on every start.
			for (int i = 0; i < ads.size(); i++) {

				ads.get(i).loadImage();
				adDatabase.addAd(ads.get(i));
				
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.v("PreLoader", "error in processDynamicAds");
		}

	}

	/**
	 * cancelled is checked when the runnable runs, not when it is posted.
	 */
	private class Launcher implements Runnable {

		public boolean cancelled = false;
		
		public void run() {
			if(!cancelled){
				launchTitleScreen();
			}
		}

	}

}
