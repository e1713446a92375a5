package com.it.braranix;

/** Push registration id, and the list the Smoke Screen shows. */
public class GlobalClass {
	/**
	 * Process-wide like Global. It holds "" until something assigns it.
	 */
	public static String gcmId = "";
	// List URL (the user id is appended) and title of the Smoke Screen
	public static String smokeurl = "";
	public static String smokeBtnText = "";
}
