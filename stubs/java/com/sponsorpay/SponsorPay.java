package com.sponsorpay;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the SponsorPay offer wall, an ad service: opening the wall shows nothing and remembers
 * the item asked for. No item is unlocked unless a test's own call adds it to unlocked.
 */
public class SponsorPay {

	public static String requestedItem;
	public static final Set<String> unlocked = new HashSet<String>();

	public static void showOfferWall(Activity activity, String item) {
		requestedItem = item;
	}

	public static boolean isUnlocked(Context context, String item) {
		return unlocked.contains(item);
	}

}
