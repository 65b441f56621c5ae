/*
 * Mutable holder of public fields: a type code, an image, image links, description and link.
 */
package com.aa.obj;

import android.graphics.drawable.Drawable;

public class Custom {
	public int type;

	public Drawable image;
	public String imageLink;
	public String imageLink480x75;
	public String description;
	public String link;
}
