/*
 * Logs Bible-reading minutes, either by starting and stopping TimerServiceFuel or by typing them,
 * and shows today's, this week's and this month's totals. The start button's meaning comes from
 * Global.buttonFlagFuel, which outlives this screen, so the label is restored on each create.
 * FuelTimeJson runs in one of two modes: totals reads the three sums; the other sends minutesFuel
 * and, on success, either resets the timer globals and restarts this screen or clears the input
 * and reloads the totals.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/** The Bible-reading timer: start and stop TimerServiceFuel, enter minutes read elsewhere, see the totals. */
public class Fuelenter extends Activity implements View.OnClickListener {

	private Button btnStartTimeFuel, btnEnterMinutesFuel;
	EditText editMinutesFuel;
	TextView textDayFuel, textWeekFuel, textMonthFuel;
	private String minutesFuel, userID;
	private JSONArray mainArray;
	// true while the minutes sent are the timer's, false for minutes read elsewhere
	boolean fromTimer;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fuel_enter);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle("Fuel");
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.header_list));

		userID = Global.globalUserID;
		btnStartTimeFuel = (Button) findViewById(R.id.btnStartTimeFuel);
		btnStartTimeFuel.setOnClickListener(this);
		btnEnterMinutesFuel = (Button) findViewById(R.id.btnEnterMinutesFuel);
		btnEnterMinutesFuel.setOnClickListener(this);
		editMinutesFuel = (EditText) findViewById(R.id.editMinutesFuel);

		textDayFuel = (TextView) findViewById(R.id.textDayFuel);
		textWeekFuel = (TextView) findViewById(R.id.textWeekFuel);
		textMonthFuel = (TextView) findViewById(R.id.textMonthFuel);

		// Totals load every time the screen is created, including the restart after a timed send.
		new FuelTimeJson(true).execute();

		// buttonFlagFuel true means no timer is running, so the button offers start.
		if (Global.buttonFlagFuel) {
			btnStartTimeFuel.setText("Fuel Start");
		} else {
			btnStartTimeFuel.setText("Fuel Stop");
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btnStartTimeFuel:

			if (Global.buttonFlagFuel) {
				// Start: set the Global flags and start the service; buttonFlagFuel false makes
				// the next press take the stop branch.
				Global.timerFlagFuel = true;
				startService(new Intent(Fuelenter.this, TimerServiceFuel.class));
				btnStartTimeFuel.setText("Fuel Stop");
				Global.buttonFlagFuel = false;
			} else {
				btnStartTimeFuel.setText("Fuel Start");
				// the service's onDestroy clears the total: take it first
				minutesFuel = String.valueOf(Global.totalTimeFuel);
				Global.timerFlagFuel = false;
				stopService(new Intent(Fuelenter.this, TimerServiceFuel.class));
				Toast.makeText(getApplicationContext(), "Your reading time is " + minutesFuel + " minutes", 1000).show();
				// fromTimer decides what success does in onPostExecute, so it must be set before
				// the task starts.
				fromTimer = true;
				new FuelTimeJson(false).execute();
			}
			break;

		case R.id.btnEnterMinutesFuel:
			minutesFuel = editMinutesFuel.getText().toString();
			// Only an empty box is refused; otherwise the text is sent as typed.
			if (minutesFuel.equals("")) {
				Toast.makeText(getApplicationContext(), "Complete your fields", 500).show();
			} else {
				fromTimer = false;
				new FuelTimeJson(false).execute();
			}
			break;
		}
	}

	/** Sends the minutes (Insert_Fueltime) or, for the totals, reads today's, this week's and this month's. */
	private class FuelTimeJson extends AsyncTask<String, Void, String> {
		private final ProgressDialog dialog = new ProgressDialog(Fuelenter.this);
		/**
		 * totals fixes the mode for the whole task: true reads the sums, false sends minutesFuel.
		 */
		private final boolean totals;

		FuelTimeJson(boolean totals) {
			this.totals = totals;
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage(totals ? "Wait..." : "Fuel");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			if (totals) {
				return Web.get("http://webservices.prayerapp.example/fuel.asmx/Get_FuelTimer_Data?"
						+ "userID=" + userID);
			}
			try {
				// The minutes are URL-encoded; an encoding failure returns an empty reply, which
				// fails to parse and shows "No Data Found!".
				return Web.get("http://webservices.prayerapp.example/fuel.asmx/Insert_Fueltime?"
						+ "time=" + URLEncoder.encode(minutesFuel, "UTF-8") + "&userid=" + userID);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String requestResponse) {
			if (dialog.isShowing()) {
				dialog.dismiss();
				try {
					final JSONObject jsonReponse = new JSONObject(requestResponse);
					mainArray = jsonReponse.getJSONArray("Head");
					if (mainArray != null) {
						for (int i = 0; i < mainArray.length(); i++) {
							JSONObject dataObject = mainArray.getJSONObject(i);
							if (totals) {
								// The three sums come from keys containing spaces, such as "Today
								// Total"; a value of 45 shows "Today > 45 min.".
								textDayFuel.setText("Today > " + dataObject.getString("Today Total") + " min.");
								textWeekFuel.setText("This Week > " + dataObject.getString("Week Total") + " min.");
								textMonthFuel.setText("This Month > " + dataObject.getString("Month Total") + " min.");
							} else if (dataObject.getString("msg").contains("Sucessfully")) {
								Toast.makeText(getApplicationContext(), " Successfully", Toast.LENGTH_SHORT).show();
								// After a timed send, the total and added counters are zeroed and
								// the flag is set back so the button offers start; the screen then
								// restarts, which loads fresh totals.
								if (fromTimer) {
									Global.totalTimeFuel = 0;
									Global.timeAddFuel = 0;
									Global.buttonFlagFuel = true;
									startActivity(new Intent(Fuelenter.this, Fuelenter.class));
									finish();
								} else {
									// After typed minutes, the box is cleared and the totals are
									// reloaded in place without a restart.
									editMinutesFuel.setText("");
									new FuelTimeJson(true).execute();
								}
							} else {
								Toast.makeText(getApplicationContext(), "Wrong param", Toast.LENGTH_SHORT).show();
							}
						}
						Log.i("===json", requestResponse);
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "No Data Found!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
