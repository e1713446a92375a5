/*
 * Lets the user pick one of their sharps, a date, a time and a way, schedules the meeting, and
 * lists upcoming meetings below. One task class, Load, serves three modes chosen by its argument:
 * "sharps" fills the spinner, "meetings" fills the lists behind the CustomMeeting adapter, and
 * "schedule" sends the entered values and, on success, clears and reloads the meetings. The
 * spinner position indexes arrSharpId, so the sharp lists and the spinner rows must stay in step.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/** Schedule a meeting with one of your sharps (date, time, way) and see the upcoming ones. */
public class ConnectTo extends Activity implements View.OnClickListener {

	private Spinner spinnerSharpConnectTo;
	private TextView textDateConnectTo, textTimeConnectTo;
	private EditText editWayConnectTo;
	private ListView listUpcomingConnectTo;
	private String userID, storeSharpId, storeDate, storeTime, storeWay;
	/**
	 * Parallel lists: arrSharpId and arrSharpName share one index per spinner row, and arrImage,
	 * arrName, arrDate, arrTime and arrWay share one index per upcoming meeting, which
	 * CustomMeeting reads at the same position.
	 */
	private ArrayList<String> arrSharpId, arrSharpName, arrImage, arrName, arrDate, arrTime, arrWay;
	LayoutInflater inflator;
	ImageLoader imageLoader;
	CustomMeeting adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.connect_to);

		ActionBar actionBar = getActionBar();
		actionBar.setTitle("Connect To");
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));

		userID = Global.globalUserID;

		spinnerSharpConnectTo = (Spinner) findViewById(R.id.spinnerSharpConnectTo);
		textDateConnectTo = (TextView) findViewById(R.id.textDateConnectTo);
		textTimeConnectTo = (TextView) findViewById(R.id.textTimeConnectTo);
		editWayConnectTo = (EditText) findViewById(R.id.editWayConnectTo);
		listUpcomingConnectTo = (ListView) findViewById(R.id.listUpcomingConnectTo);
		findViewById(R.id.btnDateConnectTo).setOnClickListener(this);
		findViewById(R.id.btnTimeConnectTo).setOnClickListener(this);
		findViewById(R.id.btnScheduleConnectTo).setOnClickListener(this);

		arrSharpId = new ArrayList<String>();
		arrSharpName = new ArrayList<String>();
		arrImage = new ArrayList<String>();
		arrName = new ArrayList<String>();
		arrDate = new ArrayList<String>();
		arrTime = new ArrayList<String>();
		arrWay = new ArrayList<String>();
		// The adapter is built now but attached to the list only after the meetings arrive.
		adapter = new CustomMeeting(this);
		// Two separate tasks start here; each fills only its own lists and its own view, so the
		// order in which they finish does not matter.
		new Load().execute("sharps");
		new Load().execute("meetings");
	}

	@Override
	public void onClick(View v) {
		Calendar now = Calendar.getInstance();
		switch (v.getId()) {
		case R.id.btnDateConnectTo:
			DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker datepicker, int year, int month, int day) {
					// The picker's month is zero-based, hence month + 1: picker month 2 with day 5
					// shows "3/5/" followed by the year.
					textDateConnectTo.setText((month + 1) + "/" + day + "/" + year);
				}
			}, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
			datePicker.setTitle("Select Date");
			datePicker.show();
			break;
		case R.id.btnTimeConnectTo:
			TimePickerDialog timePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker timepicker, int hour, int minute) {
					// Time is shown in 24-hour form with a zero-padded minute: hour 9, minute 5
					// shows "9:05"; the hour is not padded.
					textTimeConnectTo.setText(hour + ":" + (minute < 10 ? "0" : "") + minute);
				}
			}, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
			timePicker.setTitle("Select Time");
			timePicker.show();
			break;
		case R.id.btnScheduleConnectTo:
			int position = spinnerSharpConnectTo.getSelectedItemPosition();
			storeDate = textDateConnectTo.getText().toString();
			storeTime = textTimeConnectTo.getText().toString();
			storeWay = editWayConnectTo.getText().toString();
			// Scheduling needs a spinner row that exists in arrSharpId and non-empty date, time
			// and way; before the sharps load, the spinner has no selection (position -1), so the
			// check fails and the toast shows.
			if (position >= 0 && position < arrSharpId.size() && !storeDate.equals("") && !storeTime.equals("")
					&& !storeWay.equals("")) {
				storeSharpId = arrSharpId.get(position);
				new Load().execute("schedule");
			} else {
				Toast.makeText(getApplicationContext(), "Complete all fields first", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * The constructor also sets the activity's inflator and imageLoader fields, which getView
	 * uses.
	 */
	class CustomMeeting extends BaseAdapter {
		public CustomMeeting(Context context) {
			inflator = LayoutInflater.from(context);
			imageLoader = new ImageLoader(context);
		}

		public int getCount() {
			// The count comes from arrName, so all five meeting lists must hold the same number of
			// entries.
			return arrName.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused when the list offers one; each of the three texts is set
			// and made visible every time, so a recycled row never keeps an old value.
			if (convertView == null) {
				convertView = inflator.inflate(R.layout.custom_upcommingmeeting, null);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.imageUpcommingMeeting);
			((TextView) convertView.findViewById(R.id.textUpcommingMeetingFriendName)).setText(arrName.get(position));
			int[] ids = { R.id.textUpcommingMeetingDate, R.id.textUpcommingMeetingTime, R.id.textUpcommingMeetingWay };
			String[] texts = { arrDate.get(position), arrTime.get(position), arrWay.get(position) };
			for (int i = 0; i < ids.length; i++) {
				TextView text = (TextView) convertView.findViewById(ids[i]);
				text.setText(texts[i]);
				text.setVisibility(View.VISIBLE);
			}
			// The picture is loaded by the file name taken from the meeting's User_Img value.
			imageLoader.DisplayImage("http://webservices.service.example/user_images/" + arrImage.get(position), image);
			return convertView;
		}
	}

	/** "sharps": your sharps into the spinner; "meetings": the upcoming meetings; "schedule": saves the meeting. */
	private class Load extends AsyncTask<String, Void, Void> {
		private final ProgressDialog dialog = new ProgressDialog(ConnectTo.this);
		/**
		 * what holds the mode this task was started with; doInBackground and onPostExecute both
		 * branch on it, so each task handles one mode.
		 */
		private String what, requestResponse;

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			// Every mode ends in one request; for "schedule", date, time and way are URL-encoded
			// as UTF-8, while userID and the sharp id are appended as they are.
			what = params[0];
			String url = "http://webservices.service.example/connect.asmx/";
			if (what.equals("sharps")) {
				url += "BindSharps_ConnectTo?userid=" + userID;
			} else if (what.equals("meetings")) {
				url += "BindMeetings_ConnectTo?userid=" + userID;
			} else {
				try {
					url += "Insert_ConnectTo?userid=" + userID + "&sharpid=" + storeSharpId + "&date="
							+ URLEncoder.encode(storeDate, "UTF-8") + "&time=" + URLEncoder.encode(storeTime, "UTF-8")
							+ "&way=" + URLEncoder.encode(storeWay, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
			}
			requestResponse = Web.get(url);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The reply is handled only while the dialog still shows; a dialog cancelled with back
			// drops it.
			if (dialog.isShowing()) {
				dialog.dismiss();
				try {
					JSONArray mainArray = new JSONObject(requestResponse).getJSONArray("Head");
					for (int i = 0; i < mainArray.length(); i++) {
						JSONObject object = mainArray.getJSONObject(i);
						if (what.equals("sharps")) {
							arrSharpId.add(object.getString("id"));
							arrSharpName.add(object.getString("name"));
						} else if (what.equals("meetings")) {
							arrImage.add(object.getString("User_Img"));
							arrName.add(object.getString("name"));
							arrDate.add(object.getString("date"));
							arrTime.add(object.getString("time"));
							arrWay.add(object.getString("way"));
						} else if (object.getString("msg").contains("Sucessfully")) {
							Toast.makeText(getApplicationContext(), " Successfully", Toast.LENGTH_SHORT).show();
							// The meeting lists are emptied before the reload, so the new rows
							// replace the old ones rather than being added after them.
							arrImage.clear();
							arrName.clear();
							arrDate.clear();
							arrTime.clear();
							arrWay.clear();
							new Load().execute("meetings");
						} else {
							Toast.makeText(getApplicationContext(), "Wrong param", Toast.LENGTH_SHORT).show();
						}
					}
					// Views are attached after the loop, so the spinner or list shows every entry
					// at once; the schedule mode attaches nothing.
					if (what.equals("sharps")) {
						spinnerSharpConnectTo.setAdapter(new ArrayAdapter<String>(ConnectTo.this, R.layout.text_freshwind,
								arrSharpName));
					} else if (what.equals("meetings")) {
						listUpcomingConnectTo.setAdapter(adapter);
					}
					Log.i("===json", requestResponse);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "No Data Found!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
