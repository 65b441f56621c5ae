package com.sytera.webaccess;

/**
 * One request parameter.
 */
public class WebData {
	public String name;
	public String value;
}
