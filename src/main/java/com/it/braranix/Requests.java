/*
 * Lists the signed-in user's prayer requests and deletes one when its delete icon is tapped.
 * GetRequest fetches the user's entries and appends the text, count and id of each into three
 * index-aligned lists, then attaches the adapter. A delete tap records that entry's id, empties
 * the lists and runs DeleteRequest, which shows the server's verdict and then starts GetRequest
 * again to reload. The response strings and the lists are activity fields shared by both tasks and
 * the adapter.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** Your own prayer requests, the counterpart of Praiseright: listed, and deleted one by one. */
public class Requests extends Activity {
	private ListView listRequest;
	/**
	 * Each response is written in doInBackground and read in onPostExecute of the same task;
	 * flareIDDelete is set by a delete tap just before DeleteRequest starts.
	 */
	private String userID, requestResponse, requestResponseDelete, flareIDDelete;
	private JSONArray mainArray;
	private ArrayList<String> arrText;
	private ArrayList<String> arrTimesLifted;
	private ArrayList<String> arrFlareId;
	LayoutInflater inflatorRequest;
	CustomRequest adapterRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.requests);

		ActionBar actionbar = getActionBar();
		actionbar.setTitle("Requests");
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));

		userID = Global.globalUserID;

		listRequest = (ListView) findViewById(R.id.listRequest);

		arrText = new ArrayList<String>();
		arrTimesLifted = new ArrayList<String>();
		arrFlareId = new ArrayList<String>();

		// Created before any data exists; it becomes the list's adapter only once GetRequest has
		// filled the lists.
		adapterRequest = new CustomRequest(Requests.this);
		new GetRequest().execute();
	}

	public class CustomRequest extends BaseAdapter {
		public CustomRequest(Context context) {
			inflatorRequest = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return arrText.size();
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
		public View getView(final int pos, View view, ViewGroup parent) {
			if (view == null) {
				// Reuses the praise row layout, so the view ids below carry Praise names.
				view = inflatorRequest.inflate(R.layout.custom_praiseflareup, null);
			}
			TextView textRequestData = (TextView) view.findViewById(R.id.textPraiseData);
			TextView textRequestPeople = (TextView) view.findViewById(R.id.textPriasePeople);
			ImageView imageRequestDelete = (ImageView) view.findViewById(R.id.imagePraiseDelete);
			textRequestData.setText(arrText.get(pos));
			textRequestPeople.setText(arrTimesLifted.get(pos));

			// A new listener is bound on every getView call so that it captures this row's pos.
			imageRequestDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					flareIDDelete = arrFlareId.get(pos);
					// Emptying the lists before the delete stops taps on stale rows and keeps the
					// reload in GetRequest from appending duplicates of the remaining entries.
					arrText.clear();
					arrTimesLifted.clear();
					arrFlareId.clear();
					notifyDataSetChanged();
					new DeleteRequest().execute();
				}
			});

			return view;
		}
	}

	private class DeleteRequest extends AsyncTask<String, Void, Void> {
		private final ProgressDialog dialog = new ProgressDialog(Requests.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... args) {
			requestResponseDelete = Web.get("http://webservices.praiseboard.example/flareupp.asmx/DeleteRequest_Flareup?flareid="
					+ flareIDDelete + "&userid=" + userID);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Everything below runs only while the dialog is still showing.
			if (dialog.isShowing()) {
				dialog.dismiss();
				try {
					JSONObject obj = new JSONObject(requestResponseDelete);
					mainArray = obj.getJSONArray("Head");
					// One toast per element of "Head": a message containing "Sucessfully" counts
					// as success, anything else as a wrong parameter.
					for (int i = 0; i < mainArray.length(); i++) {
						String message = mainArray.getJSONObject(i).getString("msg");
						if (message.contains("Sucessfully")) {
							Toast.makeText(getApplicationContext(), "Sucessfully", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(), "Wrong param", Toast.LENGTH_SHORT).show();
						}
					}
					Log.i("===json", requestResponseDelete);
				} catch (Exception e) {
					// An empty or non-JSON response, such as the "" Web.get returns on failure,
					// lands here.
					Toast.makeText(getApplicationContext(), "No Data Found!", Toast.LENGTH_SHORT).show();
				}
				// The reload runs whether or not the delete succeeded, refilling the lists that
				// were cleared on the tap.
				new GetRequest().execute();
			}
		}
	}

	private class GetRequest extends AsyncTask<String, Void, Void> {
		private final ProgressDialog dialog = new ProgressDialog(Requests.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Please wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... args) {
			requestResponse = Web.get("http://webservices.praiseboard.example/flareupp.asmx/BindRequest_Flareup?userid=" + userID);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
				try {
					JSONObject obj = new JSONObject(requestResponse);
					mainArray = obj.getJSONArray("Head");
					for (int i = 0; i < mainArray.length(); i++) {
						JSONObject object = mainArray.getJSONObject(i);
						arrText.add(object.getString("flareup_text"));
						arrTimesLifted.add(object.getString("count"));
						arrFlareId.add(object.getString("flare_id"));
					}
					Log.i("===json", requestResponse);
					listRequest.setAdapter(adapterRequest);
				} catch (Exception e) {
					Toast.makeText(Requests.this, "No Data Found!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
