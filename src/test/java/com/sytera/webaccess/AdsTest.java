/*
 * Robolectric tests of the splash's ad update against a local HTTP server that serves files from a
 * folder and is started once for the class. A test may first seed the ads table and image files,
 * then runs PreLoader through setup. It then reads the table back through AdDatabase and compares
 * the stored images with the served files. The cases are a first start, a changed or unchanged
 * updatetime, a recent update that skips the request, and the splash opening the title only once.
 */
package com.sytera.webaccess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.sytera.adserver.AdServer;
import com.sytera.mentalmouseok.screens.PreLoader;
import com.sytera.mentalmouseok.screens.TitleScreen;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// AdServer.start points the JVM's http proxy at itself, so the app's own ad URLs are
		// answered from the files under stubs/adserver.
		server = AdServer.start(new File("stubs/adserver"));
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void cache(String slotid, int updatetime) throws Exception {
		DynamicAdData ad = new DynamicAdData(app());
		ad.slotid = slotid;
		ad.updatetime = updatetime;
		ad.adurl = "cached";
		AdDatabase db = new AdDatabase(app());
		db.addAd(ad);
		db.close();
		// The one-byte file is named after the slot id, the name DynamicAdData.loadImage checks. A
		// kept image therefore stays {1}, while a new download replaces it.
		Files.write(app().getFileStreamPath(slotid).toPath(), new byte[] {1});
	}

	private static HashMap<String, DynamicAdData> startAndReadAds() {
		Robolectric.buildActivity(PreLoader.class).setup();
		HashMap<String, DynamicAdData> bySlot = new HashMap<String, DynamicAdData>();
		ArrayList<DynamicAdData> ads = new AdDatabase(app()).getAds(app());
		for (DynamicAdData ad : ads) {
			// The primary key allows only one row per slot, so keying by slot id loses no row.
			bySlot.put(ad.slotid, ad);
		}
		return bySlot;
	}

	private static byte[] image(String slotid) throws Exception {
		return Files.readAllBytes(app().getFileStreamPath(slotid).toPath());
	}

	private static byte[] served(String name) throws Exception {
		return Files.readAllBytes(new File("stubs/adserver/a/img/" + name).toPath());
	}

	@Test
	public void firstStartSavesEveryAdAndItsImage() throws Exception {
		HashMap<String, DynamicAdData> ads = startAndReadAds();
		// Both served ads are stored. For ad 2, hd and active are read back from the integers
		// AdDatabase stores.
		assertEquals(2, ads.size());
		DynamicAdData ad = ads.get("2");
		assertEquals(5, ad.updatetime);
		assertEquals("http://studio.example/android/ad/2", ad.adurl);
		assertEquals("http://studio.example/a/img/ad2.png", ad.imgurl);
		assertTrue(ad.hd);
		assertEquals(30.5f, ad.x, 0);
		assertEquals(40f, ad.y, 0);
		assertFalse(ad.active);
		assertTrue(ads.get("1").active);
		assertArrayEquals(served("ad1.png"), image("1"));
		assertArrayEquals(served("ad2.png"), image("2"));
		// The splash also keeps the served PROMO_TIME value in the AVAds preferences.
		assertEquals(7200000L, app().getSharedPreferences("AVAds", 0).getLong("PROMO_TIME", 0));
	}

	@Test
	public void cachedAdIsReplacedOnlyWhenItsUpdateTimeDiffers() throws Exception {
		// The server's updatetime is 2 for slot 1 and 5 for slot 2, so only slot 1 differs. Its
		// row and image are replaced, while slot 2 keeps the adurl cached and its one-byte image.
		cache("1", 1);
		cache("2", 5);
		HashMap<String, DynamicAdData> ads = startAndReadAds();
		assertEquals(2, ads.get("1").updatetime);
		assertEquals("http://studio.example/android/ad/1", ads.get("1").adurl);
		assertArrayEquals(served("ad1.png"), image("1"));
		assertEquals("cached", ads.get("2").adurl);
		assertArrayEquals(new byte[] {1}, image("2"));
	}

	@Test
	public void noRequestWithinADayOfTheLastUpdate() throws Exception {
		cache("1", 1);
		// A last update 3600000 ms old is within a day, so no request is made. The table keeps
		// only the seeded row, and PROMO_TIME is never written.
		app().getSharedPreferences("AVAds", 0).edit().putLong("last update", System.currentTimeMillis() - 3600000).commit();
		HashMap<String, DynamicAdData> ads = startAndReadAds();
		assertEquals(1, ads.size());
		assertEquals(1, ads.get("1").updatetime);
		assertFalse(app().getSharedPreferences("AVAds", 0).contains("PROMO_TIME"));
	}

	@Test
	public void splashOpensTheTitleOnceAfterTheUserLeavesAndReturns() {
		ActivityController<PreLoader> splash = Robolectric.buildActivity(PreLoader.class).setup();
		// The user leaves during the splash and comes back. The title must then be started exactly
		// once, with no second start queued.
		splash.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		splash.restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(TitleScreen.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

}
