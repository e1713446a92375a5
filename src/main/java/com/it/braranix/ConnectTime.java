/*
 * Activity that starts and stops TimerServices from a single toggle button and calls a web service
 * twice. On creation it fetches the user's day, week and month connect totals into three text
 * views; on stop it uploads Global.totalTime for Global.globalUserID. The running state lives in
 * Global.buttonFlag and Global.timerFlag, which this screen flips together with the button label,
 * so Connect and a recreated ConnectTime read the same state. Each network call runs in an
 * AsyncTask that stores the raw response in a field, and the task parses it as JSON on the UI
 * thread afterwards.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectTime extends Activity implements View.OnClickListener {

	private Button btnConnectTime;
	TimerServices mService;
	public Chronometer chronometerConnect;
	boolean flag = true, flagtimer = true;
	TextView textDayConnect, textWeekConnect, textMonthConnect;
	/**
	 * requestResponse holds the upload reply and requestResponseTotals the totals reply; each is
	 * written in doInBackground and read in onPostExecute.
	 */
	private String currentDate, selectedDate, minutesConnect,requestResponse,requestResponseTotals, userID;
	/**
	 * Shared by both tasks, each overwriting it with the "Head" array of its own response.
	 */
	private JSONArray mainArray;
	private String restdata;
	Thread timerThread;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.connecttime);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle("Connect");
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.header_list));
		
		// Copied once here, so both request URLs use the user id current at creation.
		userID = Global.globalUserID;
		// Button to start and stop the timer service.
		btnConnectTime = (Button) findViewById(R.id.btnStartTimeConnect);
		btnConnectTime.setOnClickListener(this);

		chronometerConnect = (Chronometer) findViewById(R.id.chronometerConnect);
		
		textDayConnect = (TextView) findViewById(R.id.textDayConnect);
		textWeekConnect = (TextView) findViewById(R.id.textWeekConnect);
		textMonthConnect = (TextView) findViewById(R.id.textMonthConnect);
		// Load today's, this week's and this month's connect totals.

		new DayWeekMonthConnect().execute();

		// Set status to check which button is pressed during last activity pause
		// and resume.
		if (Global.buttonFlag) {
			// Global.buttonFlag true means the timer is idle, so the label offers to start it;
			// reading it from Global keeps the label right when this activity is recreated.
			btnConnectTime.setText("Connect Start");
		} else {
			btnConnectTime.setText("Connect Stop");
		}

	}

	@Override
	public void onClick(View v) {
		

		switch (v.getId()) {

		case R.id.btnStartTimeConnect:

			// Starting sets Global.timerFlag before startService; stopping clears it before
			// stopService, then reports Global.totalTime and uploads it.
			if (Global.buttonFlag) {
				Global.timerFlag = true;
				Intent serviceIntent = new Intent(ConnectTime.this,
						TimerServices.class);

				// Start Timer
				startService(serviceIntent);
				btnConnectTime.setText("Connect Stop");
				Global.buttonFlag = false;
			} else {
				btnConnectTime.setText("Connect Start");
				Global.buttonFlag = true;
				
				Global.timerFlag = false;
				stopService(new Intent(ConnectTime.this, TimerServices.class));
				Toast.makeText(getApplicationContext(),"Your connected time is "+Global.totalTime+" minutes", 1000).show();
				// Global.totalTime is cleared only after the server confirms, inside
				// ConnectTimeJson's onPostExecute.
				new ConnectTimeJson().execute();
			}

			break;

		}

	}

	@Override
	protected void onStart() {

		super.onStart();
		
	}

	@Override
	protected void onStop() {

		super.onStop();
	
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	private class ConnectTimeJson extends AsyncTask<String, Void, Void> {
		/**
		 * The dialog belongs to the activity; onPostExecute only parses the response while this
		 * dialog is still showing.
		 */
		private final ProgressDialog dialog = new ProgressDialog(ConnectTime.this);

		@Override
		protected void onPreExecute() {

			dialog.setMessage("Connect");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

		}

		@Override
		protected Void doInBackground(String... params) {

			final StringBuilder builder = new StringBuilder();
			final HttpClient client = new DefaultHttpClient();
			// Both values go straight into the query string, e.g. a total of 12 and user id 7 give
			// time=12&userid=7.
			String URI = "http://webservices.service.example/connect.asmx/Insert_Connecttime?"
					+ "time="+ Global.totalTime + "&userid="+ userID;

			final HttpGet getRequest = new HttpGet(URI);

			try {
				final HttpResponse resp = client.execute(getRequest);
				final StatusLine status = resp.getStatusLine();
				// A non-200 status or a caught exception leaves the builder empty, so the JSON
				// parse in onPostExecute throws and ends in the "No Data Found!" branch.
				if (status.getStatusCode() == HttpStatus.SC_OK) {
					final HttpEntity entity = resp.getEntity();
					final InputStream content = entity.getContent();
					final BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
						

					}
					reader.close();
				}
			} catch (final ClientProtocolException ex) {
				ex.printStackTrace();
			} catch (final IOException ex) {
				ex.printStackTrace();
			}
			requestResponse = builder.toString();
			return null;
		}

		/** Calls when data is fetched completely. */

		@Override
		protected void onPostExecute(Void result) {
			// Parsing is skipped entirely if the dialog was already dismissed.
			if (dialog.isShowing()) {
				dialog.dismiss();
				try {
					/* Creates JSONObject from string field Response. */
					final JSONObject jsonReponse = new JSONObject(
							requestResponse);
					mainArray = jsonReponse.getJSONArray("Head");

					if (mainArray != null) {

						for (int i = 0; i < mainArray.length(); i++) {
							JSONObject dataObject = mainArray.getJSONObject(i);
							restdata = dataObject.getString("msg");

							// Matched as a substring of the message; on a match the shared totals
							// are zeroed, buttonFlag marks the timer idle, and the activity
							// relaunches itself and finishes so the totals are fetched again.
							if (restdata.contains("Sucessfully")) {

								Toast.makeText(getApplicationContext(),
										" Successfully", Toast.LENGTH_SHORT)
										.show();
								Global.totalTime = 0;
								Global.timeAdd = 0;
								Global.buttonFlag= true;
								Intent returnintent = new Intent(ConnectTime.this,
										ConnectTime.class);
								startActivity(returnintent);
								finish();
								
								

							} else {
								Toast.makeText(getApplicationContext(),
										"Wrong param", Toast.LENGTH_SHORT)
										.show();

							}

						}

						Log.i("===json", requestResponse);
						dialog.dismiss();

					}

				} catch (Exception e) {
					// Any JSON error, including a missing "Head" or "msg" key, lands here.
					dialog.dismiss();
					Toast.makeText(getApplicationContext(),
							"No Data Found!", Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	private class DayWeekMonthConnect extends AsyncTask<String, Void, Void> {
		private final ProgressDialog dialog = new ProgressDialog(ConnectTime.this);

		@Override
		protected void onPreExecute() {

			dialog.setMessage("Wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

		}

		@Override
		protected Void doInBackground(String... params) {

			final StringBuilder builder = new StringBuilder();
			final HttpClient client = new DefaultHttpClient();
			// With user id 7 the query is userID=7; the totals are read for the id copied in
			// onCreate.
			String URI = "http://webservices.service.example/connect.asmx/Get_Timer_Data?"
					+ "userID="+ userID;

			final HttpGet getRequest = new HttpGet(URI);

			try {
				final HttpResponse resp = client.execute(getRequest);
				final StatusLine status = resp.getStatusLine();
				if (status.getStatusCode() == HttpStatus.SC_OK) {
					final HttpEntity entity = resp.getEntity();
					final InputStream content = entity.getContent();
					final BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);

					}
					reader.close();
				}
			} catch (final ClientProtocolException ex) {
				ex.printStackTrace();
			} catch (final IOException ex) {
				ex.printStackTrace();
			}
			requestResponseTotals = builder.toString();
			return null;
		}

		/** Calls when data is fetched completely. */

		@Override
		protected void onPostExecute(Void result) {
		
			if (dialog.isShowing()) {
				dialog.dismiss();
				try {
					/* Creates JSONObject from string field Response. */
					final JSONObject jsonReponse = new JSONObject(
							requestResponseTotals);
					mainArray = jsonReponse.getJSONArray("Head");

					if (mainArray != null) {

						// Each element overwrites all three text views, so with several elements
						// the last one wins; the keys contain spaces, e.g. "Today Total".
						for (int i = 0; i < mainArray.length(); i++) {
							JSONObject dataObject = mainArray.getJSONObject(i);
							String today_total = dataObject.getString("Today Total");
							String week_total = dataObject.getString("Week Total");
							String month_total = dataObject.getString("Month Total");
							// A value of 15 shows as "Today > 15 min.".
							textDayConnect.setText("Today > "+today_total+" min.");
							textWeekConnect.setText("This Week > "+week_total+" min.");
							textMonthConnect.setText("This Month > "+month_total+" min.");

										Toast.makeText(getApplicationContext(),
												" Successfully", Toast.LENGTH_SHORT)
												.show();

						}

						Log.i("===json", requestResponseTotals);
						dialog.dismiss();

					}

				} catch (Exception e) {
					// Reached on any parse failure, including the empty response left by a failed
					// request.
					dialog.dismiss();
					Toast.makeText(getApplicationContext(),
							"No Data Found!", Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

}
