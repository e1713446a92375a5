package com.it.braranix;

/** State the screens share while the app runs. */
public class Global {
	/**
	 * Static fields: every screen reads and writes the same copy, and the values last only as long
	 * as the process.
	 */
	public static String globalUserID = "";
	public static String email = "";
	public static String imagePath = "";
	// Section named in the guide screen
	public static String guide = "";
	// True while the header reads "Life A Flame" (Home), false once the drawer has opened a page: the header then reads its title
	public static boolean title = true;
	// Your own photos (the Album button shows) or another member's
	public static boolean photos = false;
	// "block" or "unblock": what the block button of a profile does next
	public static String block = "";
	public static String churchNameGlobal = "";
	public static String churchAddressGlobal = "";
	public static String cityGlobal = "";

	// Flame levels "1".."5" of the profile and each section
	public static String profile_flame = "";
	public static String sharper_flame = "";
	public static String fuel_flame = "";
	public static String seed_flame = "";
	public static String rest_flame = "";
	public static String minus_flame = "";
	public static String connect_flame = "";
	public static String soma_flame = "";
	public static String pace_flame = "";
	public static String flareup_flame = "";
	public static String wildfire_flame = "";
	public static String journal_flame = "";
	public static String plus_flame = "";

	// Timers: the flag runs the service's loop, buttonFlag* is true while that timer is idle,
	// timeAdd*/totalTime* count its minutes
	public static boolean timerFlag = false;
	/**
	 * Starts true: no timer is running until one is started.
	 */
	public static boolean buttonFlag = true;
	public static int timeAdd = 0;
	public static int totalTime = 0;
	public static boolean timerFlagFuel = false;
	public static boolean buttonFlagFuel = true;
	public static int timeAddFuel = 0;
	public static int totalTimeFuel = 0;
	public static boolean timerFlagRest = false;
	public static boolean buttonFlagRest = true;
	public static int timeAddRest = 0;
	public static int totalTimeRest = 0;
	public static boolean logoutCheck = false;
	public static int logoutTime = 0;
}
