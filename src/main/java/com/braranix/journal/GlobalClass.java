package com.braranix.journal;

/**
 * Static, so there is one value per process, shared by every journal screen that builds its query
 * from it.
 */
public class GlobalClass {
	// Selected date sent with the journal queries
	public static String selectedDate="";
	// Query type: 0 = by date, 1 = yearly
	public static int whichType=0;
}
