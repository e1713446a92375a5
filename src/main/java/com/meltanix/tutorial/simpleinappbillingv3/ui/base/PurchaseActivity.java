/*
 * Wraps an IabHelper for subclasses. onCreate creates the helper with the app key and starts
 * setup, whose result arrives in onIabSetupFinished and goes to the subclass's setup hooks.
 * purchaseItem launches the purchase flow with request code 123, and onIabPurchaseFinished routes
 * the outcome to dealWithPurchaseFailed or dealWithPurchaseSuccess. Subclasses that override those
 * two should call super to keep the log lines.
 */
package com.meltanix.tutorial.simpleinappbillingv3.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.meltanix.tutorial.simpleinappbillingv3.AppProperties;

/**
 * Base Activity for screens that sell something through Google Play in app billing.
 * Sets up the billing helper when created; purchaseItem(sku) starts a purchase
 * whose result comes back to onIabPurchaseFinished.
 */
public abstract class PurchaseActivity extends Activity implements IabHelper.OnIabSetupFinishedListener,
		IabHelper.OnIabPurchaseFinishedListener, IabHelper.QueryInventoryFinishedListener {

	private static final String TAG = "PurchaseActivity";
	private static final int PURCHASE_REQUEST_CODE = 123;

	private IabHelper billingHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		billingHelper = new IabHelper(this, AppProperties.BASE_64_KEY);
		// Setup finishes asynchronously; dealWithIabSetupSuccess is the point from which the
		// helper is ready for purchaseItem.
		billingHelper.startSetup(this);
	}

	@Override
	public void onIabSetupFinished(IabResult result) {
		if (result.isSuccess()) {
			Log.d(TAG, "In-app Billing set up " + result);
			dealWithIabSetupSuccess();
		} else {
			Log.d(TAG, "Problem setting up In-app Billing: " + result);
			dealWithIabSetupFailure();
		}
	}

	protected abstract void dealWithIabSetupSuccess();

	protected abstract void dealWithIabSetupFailure();

	/**
	 * Starts the purchase of the item; the result reaches onIabPurchaseFinished
	 */
	protected void purchaseItem(String sku) {
		// The request code identifies this flow's result when it comes back to the activity.
		billingHelper.launchPurchaseFlow(this, sku, PURCHASE_REQUEST_CODE, this);
	}

	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase info) {
		if (result.isFailure()) {
			dealWithPurchaseFailed(result);
		} else {
			dealWithPurchaseSuccess(result, info);
		}
	}

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inv) {
		// Only logs; nothing in this class starts an inventory query.
		Log.d(TAG, "Inventory: " + result);
	}

	protected void dealWithPurchaseFailed(IabResult result) {
		Log.d(TAG, "Error purchasing: " + result);
	}

	protected void dealWithPurchaseSuccess(IabResult result, Purchase info) {
		Log.d(TAG, "Item purchased: " + info.getSku() + " " + result);
	}
}
