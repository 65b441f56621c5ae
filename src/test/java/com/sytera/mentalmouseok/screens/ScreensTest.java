/*
 * Robolectric tests of the title and pack selection screens, driven through clicks, key events and
 * activity lifecycle calls. Each test starts from a fresh PackSelectScreen built in setUp. The
 * helpers click a view and drain the main looper, read the next started intent, count the level
 * tiles in the two rows, and mark a level completed in the preferences GameData reads. The offer
 * wall class's static fields let a test choose which items count as unlocked and see which item
 * was requested.
 */
package com.sytera.mentalmouseok.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sponsorpay.SponsorPay;
import com.sytera.mentalmouseok.R;
import com.sytera.mentalmouseok.Settings;
import com.sytera.mentalmouseok.levelselectitems.AVLevelSelectItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private ActivityController<PackSelectScreen> controller;
	private PackSelectScreen packs;

	@Before
	public void setUp() {
		// Static fields outlive a single test, so the shared settings, the buy overlay flag and
		// the unlocked item set are reset before the screen is built.
		Settings.gameData = null;
		Settings.skipLevelSelect = false;
		PackBuyScreen.showing = false;
		SponsorPay.unlocked.clear();
		controller = Robolectric.buildActivity(PackSelectScreen.class).setup();
		packs = controller.get();
	}

	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Idling runs work that the click posted to the main looper, so the assertions see its
		// result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ViewGroup view(int id) {
		return (ViewGroup) packs.findViewById(id);
	}

	private int tiles() {
		return view(R.id.topRow).getChildCount() + view(R.id.baseRow).getChildCount();
	}

	private void complete(int pack, int level) {
		// This is the key form GameData.isUnlocked reads: complete(1, 1) writes COMPLETED_1_1,
		// which opens level 2 of pack 1. Mode 0 is MODE_PRIVATE, and commit writes at once.
		packs.getSharedPreferences("GameData", 0).edit().putBoolean("COMPLETED_" + pack + "_" + level, true).commit();
	}

	@Test
	public void titleOpensPacksAndMoreGames() {
		TitleScreen title = Robolectric.setupActivity(TitleScreen.class);
		click(title, R.id.play);
		assertEquals(PackSelectScreen.class.getName(), started().getComponent().getClassName());
		click(title, R.id.moreGames);
		Intent intent = started();
		assertEquals(MoreGameActivity.class.getName(), intent.getComponent().getClassName());
		WebView webView = (WebView) Robolectric.buildActivity(MoreGameActivity.class, intent).setup().get().findViewById(R.id.webView);
		// The more-games web view must load the exact list address, which ends in this app's
		// package name.
		assertEquals("http://www.studio.example/android/moregames/applist/com.sytera.mentalmouseok", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void packsOpenTheirLevelsOrTheBuyOverlay() {
		click(packs, R.id.tutorialPack);
		// The tutorial pack has three tiles and pack 1 has ten. Pack 4 is still locked, so it adds
		// the buy overlay to bigAdHolder instead of tiles.
		assertEquals(3, tiles());
		click(packs, R.id.backBtn);
		click(packs, R.id.pack1);
		assertEquals(10, tiles());
		// Back while levels are shown must be consumed, returning to the packs instead of leaving
		// the activity.
		assertTrue(packs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		click(packs, R.id.pack4);
		assertEquals(1, view(R.id.bigAdHolder).getChildCount());
	}

	@Test
	public void buyOverlayAsksTheOfferWallOrCloses() {
		click(packs, R.id.pack3);
		// Kept for later clicks: this border's child 0 requests the pack and its child 1 closes
		// the overlay.
		ViewGroup border = (ViewGroup) ((ViewGroup) view(R.id.bigAdHolder).getChildAt(0)).getChildAt(0);
		click(packs, R.id.pack1);
		click(packs, R.id.backBtn);
		// While the overlay is shown, clicking a pack or back must neither open levels nor finish
		// the activity.
		assertNotNull(packs.findViewById(R.id.pack1));
		assertFalse(packs.isFinishing());

		border.getChildAt(0).performClick();
		assertEquals(0, view(R.id.bigAdHolder).getChildCount());
		// The requested item is UNLOCK_PACK_ followed by the pack number.
		assertEquals("UNLOCK_PACK_3", SponsorPay.requestedItem);

		SponsorPay.requestedItem = null;
		click(packs, R.id.pack2);
		((ViewGroup) ((ViewGroup) view(R.id.bigAdHolder).getChildAt(0)).getChildAt(0)).getChildAt(1).performClick();
		assertEquals(0, view(R.id.bigAdHolder).getChildCount());
		assertNull(SponsorPay.requestedItem);
		click(packs, R.id.backBtn);
		// With no overlay left, back finishes the screen.
		assertTrue(packs.isFinishing());
	}

	@Test
	public void packUnlockedAtTheOfferWallOpensOnResume() {
		SponsorPay.unlocked.add("UNLOCK_PACK_2");
		// A pause and resume is enough for the screen to ask the offer wall. It must then store
		// true only for the reported pack, under its item name, in the SPONSORPAY preferences.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		SharedPreferences offers = packs.getSharedPreferences("SPONSORPAY", 0);
		assertTrue(offers.getBoolean("UNLOCK_PACK_2", false));
		assertFalse(offers.getBoolean("UNLOCK_PACK_3", false) || offers.getBoolean("UNLOCK_PACK_4", false));
		click(packs, R.id.pack2);
		assertEquals(10, tiles());
	}

	@Test
	public void openTilesStartTheGame() {
		// complete(2, 2) belongs to another pack, so pack 1's level 3 stays locked, since it needs
		// COMPLETED_1_2. The ten tiles are split five per row, and child index i is level i + 1.
		complete(1, 1);
		complete(2, 2);
		click(packs, R.id.pack1);
		assertEquals(5, view(R.id.topRow).getChildCount());
		AVLevelSelectItem level2 = (AVLevelSelectItem) view(R.id.topRow).getChildAt(1);
		AVLevelSelectItem level3 = (AVLevelSelectItem) view(R.id.topRow).getChildAt(2);
		assertTrue(level2.getUnlocked());
		assertFalse(level3.getUnlocked());
		level3.performClick();
		// A locked tile starts nothing. An open tile stores its level in Settings and starts the
		// game.
		assertNull(started());
		level2.performClick();
		assertEquals(MentalMouse.class.getName(), started().getComponent().getClassName());
		assertEquals(2, Settings.currentLevel);
	}

	@Test
	public void returningFromTheGame() {
		click(packs, R.id.pack1);
		controller.pause().stop();
		complete(1, 1);
		// AVLevelSelectItem reads its unlock state only when it is built, so this passes only if
		// the screen rebuilds its tiles on return.
		controller.restart().resume();
		assertTrue(((AVLevelSelectItem) view(R.id.topRow).getChildAt(1)).getUnlocked());

		Settings.currentLevelPack = 3;
		Settings.skipLevelSelect = true;
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		// With skipLevelSelect set, resuming must scroll to the current pack, 1500 for pack 3, and
		// clear the flag.
		assertEquals(1500, packs.findViewById(R.id.scrollView).getScrollX());
		assertFalse(Settings.skipLevelSelect);
	}

}
