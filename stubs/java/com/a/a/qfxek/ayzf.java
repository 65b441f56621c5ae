package com.a.a.qfxek;

import android.content.Context;

/**
 * Stand-in for a third-party SDK that the splash starts; starting it does nothing.
 */
public class ayzf {

	public static void s(Context context) {
	}

}
