package com.meltanix.tutorial.simpleinappbillingv3.domain.items;

/**
 * Holds the product ID that identifies this item in purchase requests.
 */
public class Passport {

	/**
	 * Each product in your app must have a product ID, which the Google Play
	 * uses to identify the item for purchase requests and in response messages
	 * from Google Play. You must manually specify product IDs when you add
	 * items to the developer console.
	 */
	public static final String SKU = "com.example.iap";

}
