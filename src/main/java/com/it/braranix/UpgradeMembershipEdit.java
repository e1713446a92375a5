/*
 * Lets a member buy a membership plan through in-app billing and then records the upgrade on the
 * server. Membership.GetPlans is given the grid and two lists. A tap on a plan looks up its year
 * in YEARS, keeps that year and launches the purchase of the matching SKU. PurchaseActivity
 * reports the outcome: a failure only shows a toast, while a success runs UpgradeMembership. That
 * task sends the user id, email and kept year, and finishes the screen when the server's first
 * message contains "Successfully".
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.meltanix.tutorial.simpleinappbillingv3.ui.base.PurchaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The expired member SignIn left in Global.globalUserID / Global.email buys a plan; only a paid purchase
 * upgrades the membership.
 */
public class UpgradeMembershipEdit extends PurchaseActivity
{
	// the items sold for the plans of 1, 3, 5, 10, 33 and 120 years, as New Life sells them
	private static final List<String> YEARS = Arrays.asList("1", "3", "5", "10", "33", "120");
	/**
	 * Index-aligned with YEARS: the year at YEARS index k is sold as SKUS[k], so both arrays must
	 * keep the same order and length.
	 */
	private static final String[] SKUS = { "mem.oneyear", "mem.three_year", "mem.fiveyears", "mem.tenyears",
			"mem.thirthtreeyears", "mem.onetwentyyears" };

	GridView gridPlans;
	ArrayList<String> arrPlan = new ArrayList<String>();
	ArrayList<String> arrYear = new ArrayList<String>();
	String userID, email, year, requestResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Reuses the photos layout for its grid view.
		setContentView(R.layout.photos);
		userID = Global.globalUserID;
		email = Global.email;
		ActionBar actionBar = getActionBar();
		actionBar.setTitle("Upgrade Membership");
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));

		gridPlans = (GridView)findViewById(R.id.gridViewPhotos);
		new Membership.GetPlans(this, gridPlans, arrPlan, arrYear).execute();
		gridPlans.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
			{
				// For a plan whose year is "5", indexOf returns 2 and SKUS[2] is bought; a year
				// not in YEARS gives -1, and the tap does nothing.
				int plan = YEARS.indexOf(arrYear.get(pos));
				if (plan >= 0)
				{
					// Stored now because the upgrade request, sent only after the purchase
					// succeeds, reads it from this field.
					year = arrYear.get(pos);
					Toast.makeText(getApplicationContext(), "" + arrPlan.get(pos), Toast.LENGTH_SHORT).show();
					purchaseItem(SKUS[plan]);
				}
			}
		});
	}

	@Override
	protected void dealWithIabSetupSuccess()
	{
	}

	@Override
	protected void dealWithIabSetupFailure()
	{
	}

	@Override
	protected void dealWithPurchaseFailed(IabResult result)
	{
		// Calling super keeps the base class's log line.
		super.dealWithPurchaseFailed(result);
		Toast.makeText(getApplicationContext(), "Purchase not completed", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void dealWithPurchaseSuccess(IabResult result, Purchase info)
	{
		super.dealWithPurchaseSuccess(result, info);
		// The server is told about the upgrade only after billing reports success.
		new UpgradeMembership().execute();
	}

	private class UpgradeMembership extends AsyncTask<String, Void, Void>
	{
		private final ProgressDialog dialog = new ProgressDialog(UpgradeMembershipEdit.this);

		@Override
		protected void onPreExecute()
		{
			dialog.setMessage("Wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... args)
		{
			try
			{
				requestResponse = Web.get("http://webservices.backend.example/upgrade.asmx/upgrade_Membership?userID="
						+ URLEncoder.encode(userID, "UTF-8") + "&emailID=" + URLEncoder.encode(email, "UTF-8")
						+ "&year=" + URLEncoder.encode(year, "UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			dialog.dismiss();
			try
			{
				JSONArray mainArray = new JSONObject(requestResponse).getJSONArray("Head");
				// Only the first element of "Head" is read; an empty array throws and ends in "No
				// Data Found!".
				String message = mainArray.getJSONObject(0).getString("Message");
				if (message.contains("Successfully"))
				{
					Toast.makeText(getApplicationContext(), "Upgrade Membership Successfully", Toast.LENGTH_SHORT).show();
					// back to sign-in, where the member signs in again
					finish();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Not Upgraded", Toast.LENGTH_SHORT).show();
				}
				Log.i("===json", requestResponse);
			}
			catch (Exception e)
			{
				Toast.makeText(getApplicationContext(), "No Data Found!", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
