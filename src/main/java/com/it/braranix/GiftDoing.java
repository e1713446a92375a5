/*
 * Lists the acts the signed-in member has logged against their spiritual gifts, each with its
 * date. onCreate starts GetGiftDoing, which fetches the entries for Global.globalUserID. For each
 * entry it appends a "gift: text" line and a date to two parallel lists, then attaches
 * CustomGiftDoing, which draws one row from each pair.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** The acts logged against your spiritual gifts (Seed's "Add Faith"). */
public class GiftDoing extends Activity {
	/**
	 * Parallel lists: entry i of each belongs to the same logged act.
	 */
	private ArrayList<String> arrGiftAct, arrGiftDate;
	private ListView listGiftDoing;
	private CustomGiftDoing adapter;
	private String requestResponse, userID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_doing);
		ActionBar ab = getActionBar();
		ab.setTitle("Gift Doing");
		ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));

		userID = Global.globalUserID;
		arrGiftAct = new ArrayList<String>();
		arrGiftDate = new ArrayList<String>();
		listGiftDoing = (ListView) findViewById(R.id.listGiftDoing);
		adapter = new CustomGiftDoing();
		// Runs once per onCreate; nothing clears the lists, so this single run is what keeps rows
		// from being duplicated.
		new GetGiftDoing().execute();
	}

	private class CustomGiftDoing extends BaseAdapter {
		@Override
		public int getCount() {
			// Uses arrGiftAct's size; arrGiftDate gets one add beside it for each entry.
			return arrGiftAct.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates the seed list row layout anew on every call and uses its two text views for
			// the act and the date.
			View retval = LayoutInflater.from(getApplicationContext()).inflate(R.layout.custom_seedlist, null);
			TextView textData = (TextView) retval.findViewById(R.id.textDataSeed);
			TextView textDate = (TextView) retval.findViewById(R.id.textDateSeed);
			textData.setText(arrGiftAct.get(position));
			textDate.setText(arrGiftDate.get(position));
			return retval;
		}
	}

	private class GetGiftDoing extends AsyncTask<String, Void, Void> {
		private final ProgressDialog dialog = new ProgressDialog(GiftDoing.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			requestResponse = Web.get("http://webservices.sampleministry.example/seed.asmx/Get_Faith?user_id=" + userID);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// If the dialog has already gone, as after the back key, the response is ignored.
			if (dialog.isShowing()) {
				dialog.dismiss();
				try {
					JSONArray mainArray = new JSONObject(requestResponse).getJSONArray("Head");
					for (int i = 0; i < mainArray.length(); i++) {
						JSONObject obj = mainArray.getJSONObject(i);
						// An entry with gift "Teaching" and text "helped a class" shows as
						// "Teaching: helped a class".
						arrGiftAct.add(obj.getString("gift") + ": " + obj.getString("text"));
						arrGiftDate.add(obj.getString("date"));
					}
					Log.i("===json", requestResponse);
					// Attached only after the loop, so the first draw already has every row.
					listGiftDoing.setAdapter(adapter);
				} catch (Exception e) {
					// Any failure to parse, including a missing "gift", "text" or "date" key, ends
					// here with a toast and no adapter set.
					Toast.makeText(GiftDoing.this, "No Data Found!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
