// Stand-in for Play billing's Purchase: the item a paid purchase bought.
package com.android.vending.billing.util;

public class Purchase {
	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
