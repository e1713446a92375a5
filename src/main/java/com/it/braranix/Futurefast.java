/*
 * Shows the signed-in member's scheduled future fasts and lets each one be removed. onCreate
 * prepares five parallel lists and an adapter, then starts Future, which fetches the fasts from
 * the web service, fills the lists by index and attaches the adapter. Each row's remove button
 * stores that row's id in storeID and starts Remove. Remove calls the delete service and, on a
 * success message, runs Future again so the list reloads from the server. The lists, storeID and
 * requestResponse are fields shared by the adapter and both tasks.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** The scheduled fasts still ahead (Minusdata's scheduleFast), each with its remove button. */
public class Futurefast extends Activity {
	JSONArray mainArray;
	ListView listFuture;
	private String userID, storeID;
	String requestResponse;
	/**
	 * Parallel lists: index i of each holds one field of the same fast, so all five must be added
	 * to together and stay the same length.
	 */
	ArrayList<String> arrDate, arrStart, arrEnd, arrThing, arrId;
	/**
	 * Created once in onCreate and attached again after every reload; it reads the lists directly
	 * and holds no data of its own.
	 */
	Customadapter adapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.future_fast);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle("Future Fasts");
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));
		userID = Global.globalUserID;
		arrDate = new ArrayList<String>();
		arrStart = new ArrayList<String>();
		arrEnd = new ArrayList<String>();
		arrThing = new ArrayList<String>();
		arrId = new ArrayList<String>();
		listFuture = (ListView) findViewById(R.id.listDatafuture);
		adapter = new Customadapter();
		// The list stays empty until this request completes.
		new Future().execute();
	}

	class Customadapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Counts by arrDate alone, which is right only while the parallel lists stay equal in
			// length.
			return arrDate.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call; convertView is not reused.
			View retval = LayoutInflater.from(getApplicationContext()).inflate(R.layout.custon_futurepast, null);
			TextView date = (TextView) retval.findViewById(R.id.textDatefuture);
			TextView start = (TextView) retval.findViewById(R.id.textStartfuture);
			TextView end = (TextView) retval.findViewById(R.id.textEndfuture);
			Button btn = (Button) retval.findViewById(R.id.remove);
			btn.setVisibility(View.VISIBLE);
			// For thing "coffee" and date D, the first line reads "You will fast from coffee on
			// D".
			date.setText("You will fast from " + arrThing.get(position) + " on " + arrDate.get(position));
			start.setText("from " + arrStart.get(position));
			end.setText("To " + arrEnd.get(position));
			btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// position is final and captured per row, so each button removes the fast it
					// was drawn with.
					storeID = arrId.get(position);
					new Remove().execute();
				}
			});
			return retval;
		}
	}

	private class Future extends AsyncTask<String, Void, Void> {
		private final ProgressDialog dialog = new ProgressDialog(Futurefast.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage("FutureFast");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			// userID is appended as it stands to the query string.
			requestResponse = Web.get("http://webservices.sample-host.example/minus.asmx/bindFutureFast?userid=" + userID);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// If the dialog is no longer showing, for instance after the back key cancelled it,
			// the response is dropped and the list is left as it was.
			if (dialog.isShowing()) {
				dialog.dismiss();
				try {
					JSONObject object = new JSONObject(requestResponse);
					mainArray = object.getJSONArray("Head");
					// Cleared first because Remove runs this task again after a delete; without
					// this the remaining fasts would be appended a second time.
					arrDate.clear();
					arrStart.clear();
					arrEnd.clear();
					arrThing.clear();
					arrId.clear();
					for (int i = 0; i < mainArray.length(); i++) {
						JSONObject extractData = (JSONObject) mainArray.get(i);
						arrDate.add(extractData.getString("datefate"));
						arrStart.add(extractData.getString("starttime"));
						arrEnd.add(extractData.getString("endtime"));
						arrThing.add(extractData.getString("thing"));
						arrId.add(extractData.getString("Id"));
					}
					Log.i("===json", requestResponse);
					// Setting the adapter again makes the list redraw from the refilled lists.
					listFuture.setAdapter(adapter);
				} catch (Exception e) {
					// Any failure while parsing, such as a reply that is not JSON or has no "Head"
					// array, ends here with only a toast.
					Toast.makeText(Futurefast.this, "No Data Found!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private class Remove extends AsyncTask<String, Void, Void> {
		private final ProgressDialog dialog = new ProgressDialog(Futurefast.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			// storeID is read here, on the background thread, as it stands when the request is
			// sent.
			requestResponse = Web.get("http://webservices.sample-host.example/minus.asmx/delete_fast?id=" + storeID);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
				try {
					JSONObject object = new JSONObject(requestResponse);
					// The reply's first "Head" entry carries a "Message" string; a missing entry
					// or key throws into the catch below.
					String msg = object.getJSONArray("Head").getJSONObject(0).getString("Message");
					// Success is recognised by substring, so any message containing "Successfully"
					// counts.
					if (msg.contains("Successfully")) {
						Toast.makeText(Futurefast.this, "Removed Successfully", Toast.LENGTH_SHORT).show();
						// Reloads from the server instead of removing the row locally, so the list
						// shows what the server now holds.
						new Future().execute();
					} else {
						Toast.makeText(Futurefast.this, "Wrong param", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(Futurefast.this, "No Data Found!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
