/*
 * SQLite helper for the cached ad list. It holds one table, at schema version 1, with one row per
 * slot id. getAds turns every row into a DynamicAdData, and addAd writes one ad back, so the ad
 * list survives between starts. Booleans are kept as integers and read back by comparing with 1.
 */
package com.sytera.webaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class AdDatabase extends SQLiteOpenHelper {

	public AdDatabase(Context context) {
		super(context, "ads.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// slotid is the primary key, which is what lets addAd's replace-on-conflict overwrite a
		// slot's row instead of adding a second one.
		db.execSQL("CREATE TABLE ads (slotid TEXT PRIMARY KEY, updatetime INTEGER, adurl TEXT, imgurl TEXT, hd INTEGER, x REAL, y REAL, active INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public ArrayList<DynamicAdData> getAds(Context context) {
		ArrayList<DynamicAdData> ads = new ArrayList<DynamicAdData>();
		// All null arguments select every column of every row in no set order.
		Cursor c = getReadableDatabase().query("ads", null, null, null, null, null, null);
		while (c.moveToNext()) {
			DynamicAdData ad = new DynamicAdData(context);
			ad.slotid = c.getString(c.getColumnIndexOrThrow("slotid"));
			ad.updatetime = c.getInt(c.getColumnIndexOrThrow("updatetime"));
			ad.adurl = c.getString(c.getColumnIndexOrThrow("adurl"));
			ad.imgurl = c.getString(c.getColumnIndexOrThrow("imgurl"));
			// ContentValues stores a Boolean as 1 or 0, so comparing with 1 restores the flag.
			ad.hd = c.getInt(c.getColumnIndexOrThrow("hd")) == 1;
			ad.x = c.getFloat(c.getColumnIndexOrThrow("x"));
			ad.y = c.getFloat(c.getColumnIndexOrThrow("y"));
			ad.setActive(c.getInt(c.getColumnIndexOrThrow("active")) == 1);
			ads.add(ad);
		}
		c.close();
		return ads;
	}

	// inserts the ad, or replaces the row of its slot
	public void addAd(DynamicAdData ad) {
		ContentValues values = new ContentValues();
		values.put("slotid", ad.slotid);
		values.put("updatetime", ad.updatetime);
		values.put("adurl", ad.adurl);
		values.put("imgurl", ad.imgurl);
		values.put("hd", ad.hd);
		values.put("x", ad.x);
		values.put("y", ad.y);
		values.put("active", ad.active);
		// A replace deletes the old row and inserts the new one, so a field left null on the ad
		// becomes NULL in the table.
		getWritableDatabase().insertWithOnConflict("ads", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

}
