/*
 * One ad with its image file. loadImage downloads imgurl into the app's private files under
 * slotid. It skips the download when a file is already there, unless setUpdated(true) was called.
 * AdDatabase reads and writes the public fields, and the package-private active flag.
 */
package com.sytera.webaccess;

import android.content.Context;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * One ad of the ad server's list; its image is kept in the app's private files under its slot id.
 */
public class DynamicAdData {
	public int updatetime;
	public String slotid;
	public String adurl;
	public String imgurl;
	public boolean hd;
	public float x;
	public float y;
	boolean active;
	private boolean updated;
	private Context context;

	public DynamicAdData(Context context) {
		this.context = context;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setUpdated(boolean updated) {
		this.updated = updated;
	}

	public void loadImage() {
		// An existing file is reused only for an ad not marked updated. A failed download is only
		// logged, and any earlier file stays in place.
		if (!updated && context.getFileStreamPath(slotid).exists()) {
			return;
		}
		try {
			InputStream in = new URL(imgurl).openStream();
			byte[] image = in.readAllBytes();
			in.close();
			FileOutputStream out = context.openFileOutput(slotid, Context.MODE_PRIVATE);
			out.write(image);
			out.close();
		} catch (Exception e) {
			Log.v("DynamicAdData", "image of " + slotid + " not loaded: " + e);
		}
	}

}
