package com.it.braranix;

/**
 * Holds constants only. It is final so it cannot be subclassed.
 */
public final class CommonUtilities {

    // Google project id
	public static final String SENDER_ID = "YOUR_SENDER_ID";
   
}
