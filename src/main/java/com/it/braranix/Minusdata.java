/*
 * Activity screen where a user keeps a list of items and schedules a time window for one of them
 * through a remote web service. On creation it starts two background fetches. One loads the user's
 * items into parallel name and id lists that feed both a ListView and a Spinner; the other loads
 * recommended item names into a second list. Buttons add a typed name or a long-pressed
 * recommended name, delete a listed item, or submit a date, start time and end time for the item
 * chosen in the spinner. Each request is an AsyncTask that reads the whole response body into a
 * string field, then parses its "Head" JSON array on the UI thread in onPostExecute. Fields such
 * as storeData, storeID and the stored texts carry the user's choice from a click handler into the
 * task that builds the request URL.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance serves as the click listener for every button wired in onCreate; onClick tells them
 * apart by view id.
 */
public class Minusdata extends Activity implements OnClickListener {

	Button btnEditSubmit;
	Button btnOk;
	Spinner spinnerChooseItem;
	/**
	 * Holds the "Head" array of whichever response was parsed last; each task's onPostExecute
	 * overwrites it, so it is only meaningful inside the parse that just set it.
	 */
	JSONArray mainArray;
	EditText editSubmit;
	private Button btnSelectdate, btnSelectstarttime, btnSelectendtime,
			btnAddtoPersonal;
	Button set;
	private TextView textSelectdate, textSelecttime, textEndtime;
	private int mYear, mMonth, mDay;

	static final int DATE_DIALOG_ID = 1;
	/**
	 * requestResponse is shared by the EditSubmit, GetListview, SendAddToPersonal and SubmitTime
	 * tasks. EditSubmit and SendAddToPersonal finish reading it before they start GetListview.
	 * requestResponse2 is written only by AddToPersonal, and userID is copied once in onCreate.
	 */
	private String requestResponse, restdata, userID, requestResponse2;
	ArrayList<String> arr;
	/**
	 * arrName and arrthingId are parallel lists: index i of each describes the same item. They are
	 * appended together in GetListview and cleared together in onClick, and the adapters and
	 * spinner listener index both by the same position.
	 */
	ArrayList<String> arrName;
	ArrayList<String> arrthingId;
	/**
	 * Recommended names from the recommender list, shown in listAddtoPersonal and picked by
	 * long-press.
	 */
	ArrayList<String> arrAddtopersonal;
	ListView list, listAddtoPersonal;
	AddtopersonalCustomAdapter customAdapter;
	/**
	 * Id of the row whose delete control was tapped, set just before DeleteRequest starts and read
	 * by its URL.
	 */
	private String storeID;
	/**
	 * Both are set by the spinner listener. selectedSpinnerItemID stays null until an item is
	 * selected, and the Ok button refuses to submit while it is null.
	 */
	String selectedSpinnerItem, selectedSpinnerItemID;
	private AdapterSpinner adapteSpinner;
	Adapter adapter;
	/**
	 * Recommended name picked by long-press. Null means nothing is picked, and the add-to-personal
	 * button checks for that.
	 */
	String storeData;
	public View row;

	/**
	 * Wires views and listeners, then starts the two initial fetches; the adapters are built first
	 * because those fetches attach them in onPostExecute.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.minus_data);
		ActionBar actionBar;
		actionBar = getActionBar();
		actionBar.setTitle("Minus");
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.header_list));
		// Read once here; every request that sends a user id uses this copy, so a later change to
		// the global value is not seen until the activity is recreated.
		userID = Global.globalUserID;
		btnOk = (Button) findViewById(R.id.btnOk);
		btnAddtoPersonal = (Button) findViewById(R.id.btnAddtopersonal);
		btnSelectdate = (Button) findViewById(R.id.btnSelectdate);
		btnSelectstarttime = (Button) findViewById(R.id.btnSelectstarttime);
		btnSelectendtime = (Button) findViewById(R.id.btnSelectendtime);
		textSelectdate = (TextView) findViewById(R.id.textSelectdate);
		textSelecttime = (TextView) findViewById(R.id.textStartTime);
		textEndtime = (TextView) findViewById(R.id.textEndTime);

		btnSelectdate.setOnClickListener(this);
		btnSelectstarttime.setOnClickListener(this);
		btnSelectendtime.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		btnAddtoPersonal.setOnClickListener(this);

		editSubmit = (EditText) findViewById(R.id.editSubmit);
		btnEditSubmit = (Button) findViewById(R.id.btnEditSubmit);
		btnEditSubmit.setOnClickListener(this);

		arrName = new ArrayList<String>();
		arrthingId = new ArrayList<String>();
		arr = new ArrayList<String>();

		arrAddtopersonal = new ArrayList<String>();

		spinnerChooseItem = (Spinner) findViewById(R.id.spinnerChooseitem);
		listAddtoPersonal = (ListView) findViewById(R.id.listAddtopersonal);
		list = (ListView) findViewById(R.id.listData);

		// Asking the parent not to intercept lets this list keep the gesture instead of the
		// enclosing layout taking it; returning false still lets the ListView process the event
		// normally.
		list.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		listAddtoPersonal.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		adapteSpinner = new AdapterSpinner();
		adapter = new Adapter();
		customAdapter = new AddtopersonalCustomAdapter();

		// Fills arrName and arrthingId and then attaches the list and spinner adapters.
		new GetListview().execute();
		spinnerChooseItem
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent,
							View view, final int position, long id) {

						// The same position indexes both parallel lists, so the chosen name and id
						// always belong to the same item.
						selectedSpinnerItem = arrName.get(position);
						selectedSpinnerItemID = arrthingId.get(position);

					}

					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		new AddToPersonal().execute();
		listAddtoPersonal.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listAddtoPersonal.setOnItemLongClickListener(new OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The choice is stored as soon as the row is long-pressed, before the dialog is
				// answered. Ok keeps it; No resets it to null so the add-to-personal button will
				// refuse.
				storeData = arrAddtopersonal.get(position);

				AlertDialog.Builder adb = new AlertDialog.Builder(
						Minusdata.this);
				adb.setTitle("Do you want to add");
				adb.setMessage(storeData);
				adb.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								storeData = arrAddtopersonal.get(position);

							}
						});
				adb.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								storeData = null;
								dialog.cancel();

							}
						});
				adb.show();

				// Returning true consumes the long-press so no ordinary item click follows it.
				return true;
			}
		});

	}

	/**
	 * Dispatches on the id of the clicked view; any unlisted id falls through to default and does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnAddtopersonal:
			if (storeData == null) {
				Toast.makeText(getApplicationContext(),
						"First Select Your Choice", 1000).show();
			} else {
				// The lists are emptied and the adapters told before the request, so the
				// GetListview run started after a parsed response appends into empty lists instead
				// of duplicating entries. If the response does not parse, that refetch is not
				// started and the lists stay empty.
				arrName.clear();
				arrthingId.clear();
				adapter.notifyDataSetChanged();
				adapteSpinner.notifyDataSetChanged();
				new SendAddToPersonal().execute();

			}
			break;
		case R.id.btnEditSubmit:
			arrName.clear();
			arrthingId.clear();
			adapter.notifyDataSetChanged();
			adapteSpinner.notifyDataSetChanged();
			// The text is copied on the UI thread so the background task reads a plain string
			// rather than the EditText.
			storeeditSubmit = editSubmit.getText().toString();
			new EditSubmit().execute();
			break;
		case R.id.btnSelectdate:
			setDate();
			break;
		case R.id.btnSelectstarttime:
			setStartTime();
			break;
		case R.id.btnSelectendtime:
			setEndTime();
			break;

		case R.id.btnOk:

			// The three texts are captured here because SubmitTime builds its URL from these
			// fields on a worker thread.
			storetextDate = textSelectdate.getText().toString();
			storetextSelectTime = textSelecttime.getText().toString();
			storetextEndTime = textEndtime.getText().toString();

			// An empty text counts as not chosen; all three texts must be set and a spinner item
			// selected before the request is sent.
			if (storetextDate.equals("") || storetextSelectTime.equals("")
					|| storetextEndTime.equals("") || selectedSpinnerItemID == null) {

				Toast.makeText(getApplicationContext(), "Select all fields",
						1000).show();
			} else {
				new SubmitTime().execute();

			}
			break;

		default:

			break;
		}
	}

	/**
	 * Captured texts for SubmitTime, then the time values last read from a picker. picker, timep
	 * and set are reused by both time dialogs, so each holds whichever dialog was opened last.
	 */
	String storetextDate;
	String storetextSelectTime;
	String storetextEndTime;
	Integer month;
	Integer day;
	Integer year;
	Dialog picker;
	Integer hour;
	Integer minute;
	TimePicker timep;

	/**
	 * Builds a custom dialog around a TimePicker; its Set button formats the time into
	 * textSelecttime and closes it. The hour stays on the 24-hour scale and only gains a suffix:
	 * 14:05 gives "14:05 PM", and 9:30 gives "09:30 AM".
	 */
	void setStartTime() {

		picker = new Dialog(Minusdata.this);
		picker.setContentView(R.layout.time_dialog);
		picker.setTitle("Select Time");
		timep = (TimePicker) picker.findViewById(R.id.timePicker1);

		set = (Button) picker.findViewById(R.id.btnSet);
		set.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String AM_PM;
				hour = timep.getCurrentHour();
				minute = timep.getCurrentMinute();
				// Hours 0 to 11 get "AM" and 12 to 23 get "PM", without converting to a 12-hour
				// clock.
				if (hour < 12) {
					AM_PM = "AM";
				} else {
					AM_PM = "PM";
				}
				String nhour;
				if (hour < 10) {
					nhour = "0" + hour;
				} else {
					nhour = "" + hour;
				}
				textSelecttime.setText(nhour + ":" + (minute < 10 ? "0" : "") + minute + " " + AM_PM);
				picker.dismiss();
			}
		});
		picker.show();
	}

	/**
	 * Same dialog and formatting as setStartTime, but the result goes into textEndtime. For
	 * example, hour 12 and minute 0 give "12:00 PM".
	 */
	void setEndTime() {
		picker = new Dialog(Minusdata.this);
		picker.setContentView(R.layout.time_dialog);
		picker.setTitle("Select Time");
		timep = (TimePicker) picker.findViewById(R.id.timePicker1);

		set = (Button) picker.findViewById(R.id.btnSet);
		set.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String AM_PM;
				hour = timep.getCurrentHour();
				minute = timep.getCurrentMinute();
				if (hour < 12) {
					AM_PM = "AM";
				} else {
					AM_PM = "PM";
				}
				String nhour;
				if (hour < 10) {
					nhour = "0" + hour;
				} else {
					nhour = "" + hour;
				}
				textEndtime.setText(nhour + ":" + (minute < 10 ? "0" : "") + minute + " " + AM_PM);
				picker.dismiss();
			}
		});
		picker.show();
	}

	/**
	 * Opens a date picker preset to today. Its listener writes month-day-year without zero
	 * padding, adding 1 because the picker's month is zero-based. Month index 0 and day 5 produce
	 * text starting "1-5-", followed by the year.
	 */
	void setDate() {

		Calendar mcurrentDate = Calendar.getInstance();
		// These locals shadow the fields of the same names; the fields are left untouched.
		int mYear = mcurrentDate.get(Calendar.YEAR);
		int mMonth = mcurrentDate.get(Calendar.MONTH);
		int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog mDatePicker = new DatePickerDialog(Minusdata.this,
				new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker datepicker,
							int selectedyear, int selectedmonth,
							int selectedday) {
						// setting the selected date in textview

						textSelectdate.setText((selectedmonth + 1) + "-"
								+ selectedday + "-" + selectedyear);
					}
				}, mYear, mMonth, mDay);

		mDatePicker.setTitle("Select Date");
		mDatePicker.show();
	}

	/**
	 * Row adapter for the item list. Each row shows its name plus a visible delete control, and
	 * getItem returns the position rather than the item.
	 */
	class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return arrName.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call, and convertView is not reused.
			View retval = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.text_home_child, null);
			TextView text = (TextView) retval.findViewById(R.id.child);
			TextView deleteMinusData = (TextView) retval
					.findViewById(R.id.deleteMinusData);
			ImageView imageMinusData = (ImageView) retval
					.findViewById(R.id.imageMinusData);
			imageMinusData.setVisibility(View.VISIBLE);
			deleteMinusData.setVisibility(View.VISIBLE);
			text.setText(arrName.get(position));
			deleteMinusData.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The captured position selects the id from arrthingId at tap time. The delete
					// then runs in the background, and success restarts the whole activity.
					storeID = arrthingId.get(position);
					new DeleteRequest().execute();

				}
			});

			return retval;
		}

	}

	/**
	 * Spinner adapter over the same arrName list, with only the name shown. BaseAdapter's default
	 * dropdown view uses this getView too.
	 */
	class AdapterSpinner extends BaseAdapter {

		@Override
		public int getCount() {
			return arrName.size();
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
			View retval = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.text_home_child, null);
			TextView text = (TextView) retval.findViewById(R.id.child);

			text.setText(arrName.get(position));

			return retval;
		}

	}

	/**
	 * Fetches the recommended names with a parameterless GET and fills arrAddtopersonal. It runs
	 * once per activity creation.
	 */
	private class AddToPersonal extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(Minusdata.this);

		// can use UI thread here
		protected void onPreExecute() {

			this.dialog.setMessage("Please Wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();

		}

		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(String... args) {
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			String url = "http://services.sample-host.example/minus.asmx/bindRecommenderlist";

			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				// A non-200 status leaves the builder empty. The empty string then fails the JSON
				// parse in onPostExecute, and the "No Data Found!" toast is shown.
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					String line1;
					// Lines are joined without separators, so the parser sees the body as one
					// string.
					while ((line1 = reader.readLine()) != null) {

						builder.append(line1);
					}

				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestResponse2 = builder.toString();
			return null;
		}

		protected void onPostExecute(Void result) {
			// Parsing happens only while the progress dialog is still showing; if it was closed
			// some other way first, the response is dropped unparsed.
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();

				try {

					JSONObject jsonObject = new JSONObject(requestResponse2);
					mainArray = jsonObject.getJSONArray("Head");
					if (mainArray != null) {
						for (int i = 0; i < mainArray.length(); i++) {
							JSONObject jsonObject1 = new JSONObject();
							jsonObject1 = (JSONObject) mainArray.get(i);
							String nThing = jsonObject1.getString("thing");
							// Names are appended without clearing first, which is fine as long as
							// this task runs only from onCreate.
							arrAddtopersonal.add(nThing);
						}
						Log.i("===json", requestResponse2);

						listAddtoPersonal.setAdapter(customAdapter);
						dialog.dismiss();
					}
				} catch (Exception e) {
					dialog.dismiss();
					Toast.makeText(Minusdata.this, "No Data Found!",
							Toast.LENGTH_SHORT).show();

				}
			}

		}
	}

	// getting thing item
	class AddtopersonalCustomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return arrAddtopersonal.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Shows arrAddtopersonal at this position in a new custom_minuslist row; the count comes
		 * from the same list.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View retval = LayoutInflater.from(getApplicationContext())
					.inflate(R.layout.custom_minuslist, null);
			TextView textAddtopersonallist = (TextView) retval
					.findViewById(R.id.textListaddtopersonal);
			textAddtopersonallist.setText(arrAddtopersonal.get(position));

			return retval;
		}

	}

	/**
	 * Separate from requestResponse, so a delete response never shares a field with the other
	 * tasks.
	 */
	private String requestResponseDelete;

	/**
	 * Sends the id in storeID to the delete endpoint and reacts to the "Message" key of each
	 * "Head" element.
	 */
	private class DeleteRequest extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(Minusdata.this);

		// can use UI thread here
		protected void onPreExecute() {

			this.dialog.setMessage("Wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();

		}

		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(String... args) {
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			String url = "http://services.sample-host.example/minus.asmx/delete_personal_item?id="
					+ storeID;

			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					String line1;
					while ((line1 = reader.readLine()) != null) {

						builder.append(line1);
					}

				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestResponseDelete = builder.toString();
			return null;
		}

		protected void onPostExecute(Void result) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();

				try {

					JSONObject jsonObject = new JSONObject(requestResponseDelete);
					mainArray = jsonObject.getJSONArray("Head");
					if (mainArray != null) {
						for (int i = 0; i < mainArray.length(); i++) {
							JSONObject jsonObject1 = new JSONObject();
							jsonObject1 = (JSONObject) mainArray.get(i);
							restdata = jsonObject1.getString("Message");

							// On a message containing "Successfully", it shows a toast, starts a
							// fresh instance of this activity and finishes this one. The new
							// instance's onCreate then reloads both lists instead of this code
							// editing them in place. Any other message only shows "Wrong param".
							if (restdata.contains("Successfully")) {

								Toast.makeText(getApplicationContext(),
										"Delete Sucessfully", Toast.LENGTH_SHORT)
										.show();
								Intent intentData = new Intent(Minusdata.this,
										Minusdata.class);
								startActivity(intentData);
								finish();
							} else {

								Toast.makeText(getApplicationContext(),
										"Wrong param", Toast.LENGTH_SHORT).show();
							}
						}
						Log.i("===json", requestResponseDelete);

						dialog.dismiss();

					}
				} catch (Exception e) {
					dialog.dismiss();
					Toast.makeText(getApplicationContext(), "No Data Found!",
							Toast.LENGTH_SHORT).show();

				}
			}

		}
	}

	/**
	 * Typed item name, copied from editSubmit in onClick for EditSubmit to read.
	 */
	String storeeditSubmit;

	/**
	 * Saves the typed name for the current user through the SavePersonalThings endpoint, the same
	 * one SendAddToPersonal uses, then reloads the item list.
	 */
	private class EditSubmit extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(Minusdata.this);

		// can use UI thread here
		protected void onPreExecute() {

			this.dialog.setMessage("Please wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();

		}

		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(String... args) {
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			String url = null;

			// The name is URL-encoded so spaces and symbols survive the query string. Every Java
			// platform must support UTF-8, so this catch is not expected to run.
			try {
				url = "http://services.sample-host.example/minus.asmx/SavePersonalThings?name="
						+ URLEncoder.encode(storeeditSubmit, "UTF-8")
						+ "&userid=" + userID;
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					String line1;
					while ((line1 = reader.readLine()) != null) {

						builder.append(line1);
					}

				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestResponse = builder.toString();
			return null;
		}

		protected void onPostExecute(Void result) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();

				try {

					JSONObject jsonObject = new JSONObject(requestResponse);
					mainArray = jsonObject.getJSONArray("Head");
					if (mainArray != null) {
						for (int i = 0; i < mainArray.length(); i++) {
							JSONObject jsonObject1 = new JSONObject();
							jsonObject1 = (JSONObject) mainArray.get(i);
							// These responses use the key "msg" rather than "Message". Success is
							// a match on the substring spelled "Sucessfully"; any other text shows
							// "Wrong param".
							restdata = jsonObject1.getString("msg");

							if (restdata.contains("Sucessfully")) {
								Toast.makeText(Minusdata.this,
										" " + "Successfully", Toast.LENGTH_SHORT)
										.show();
							} else {

								Toast.makeText(Minusdata.this, "Wrong param",
										Toast.LENGTH_SHORT).show();
							}
						}
						Log.i("===json", requestResponse);
						// Reloads the list into the arrays that onClick emptied before this
						// request. This happens after any parsed response, whatever the message
						// said.
						new GetListview().execute();
						dialog.dismiss();

					}
				} catch (Exception e) {
					dialog.dismiss();
					Toast.makeText(Minusdata.this, "No Data Found!",
							Toast.LENGTH_SHORT).show();

				}
			}

		}
	}

	/**
	 * Fetches the user's items and fills the parallel name and id lists, then attaches the
	 * adapters. Re-attaching the same adapters on later runs makes the list and spinner redraw
	 * from the refilled arrays.
	 */
	private class GetListview extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(Minusdata.this);

		// can use UI thread here
		protected void onPreExecute() {

			this.dialog.setMessage("Wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();

		}

		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(String... args) {
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			String url = "http://services.sample-host.example/minus.asmx/bindthingstoleave?userid="
					+ userID;

			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					String line1;
					while ((line1 = reader.readLine()) != null) {

						builder.append(line1);
					}

				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestResponse = builder.toString();
			return null;
		}

		protected void onPostExecute(Void result) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();

				try {

					JSONObject jsonObject = new JSONObject(requestResponse);
					mainArray = jsonObject.getJSONArray("Head");
					if (mainArray != null) {
						for (int i = 0; i < mainArray.length(); i++) {
							JSONObject jsonObject1 = new JSONObject();
							jsonObject1 = (JSONObject) mainArray.get(i);
							// Both keys are read before either list grows, so a missing key throws
							// before any add and the two lists stay the same length. For example,
							// an element with "thing" X and "Id" "7" puts X and "7" at the same
							// index.
							String nName = jsonObject1.getString("thing");
							String nthingId = jsonObject1.getString("Id");
							arrName.add(nName);
							arrthingId.add(nthingId);
						}
						Log.i("===json", requestResponse);

						// The adapters are attached only after the loop, so the first draw already
						// sees the full lists.
						list.setAdapter(adapter);
						spinnerChooseItem.setAdapter(adapteSpinner);
						dialog.dismiss();
					}
				} catch (Exception e) {
					dialog.dismiss();
					Toast.makeText(Minusdata.this, "No Data Found!",
							Toast.LENGTH_SHORT).show();

				}
			}

		}
	}

	/**
	 * Saves the long-pressed recommended name through SavePersonalThings, then reloads the item
	 * list like EditSubmit does.
	 */
	private class SendAddToPersonal extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(Minusdata.this);

		// can use UI thread here
		protected void onPreExecute() {

			this.dialog.setMessage("Please wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();

		}

		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(String... args) {
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			String url = null;
			try {
				// storeData is non-null here because onClick only starts this task when a name is
				// picked.
				url = "http://services.sample-host.example/minus.asmx/SavePersonalThings?name="
						+ URLEncoder.encode(storeData, "UTF-8")
						+ "&userid="
						+ userID;
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					String line1;
					while ((line1 = reader.readLine()) != null) {

						builder.append(line1);
					}

				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestResponse = builder.toString();
			return null;
		}

		protected void onPostExecute(Void result) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();

				try {

					JSONObject jsonObject = new JSONObject(requestResponse);
					mainArray = jsonObject.getJSONArray("Head");
					if (mainArray != null) {
						for (int i = 0; i < mainArray.length(); i++) {
							JSONObject jsonObject1 = new JSONObject();
							jsonObject1 = (JSONObject) mainArray.get(i);
							restdata = jsonObject1.getString("msg");

							if (restdata.contains("Sucessfully")) {
								Toast.makeText(Minusdata.this,
										" " + "Successfully", Toast.LENGTH_SHORT)
										.show();
							} else {

								Toast.makeText(Minusdata.this, "Wrong param",
										Toast.LENGTH_SHORT).show();
							}
						}
						Log.i("===json", requestResponse);
						// Repopulates the lists that onClick cleared before starting this request.
						new GetListview().execute();
						dialog.dismiss();

					}
				} catch (Exception e) {
					dialog.dismiss();
					Toast.makeText(Minusdata.this, "No Data Found!",
							Toast.LENGTH_SHORT).show();

				}
			}

		}
	}

	/**
	 * Sends the chosen item id, start and end times, user id and date to the scheduleFast
	 * endpoint. The times and date are sent as the displayed text, such as "14:05 PM".
	 */
	private class SubmitTime extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(Minusdata.this);

		// can use UI thread here
		protected void onPreExecute() {

			this.dialog.setMessage("Please wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();

		}

		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(String... args) {
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			String url = null;
			try {
				// The item id, times and date are URL-encoded because the displayed texts contain
				// spaces and colons; "14:05 PM" is sent as "14%3A05+PM".
				url = "http://services.sample-host.example/minus.asmx/scheduleFast?thingid="
						+ URLEncoder.encode(selectedSpinnerItemID, "UTF-8")
						+ "&starttime="
						+ URLEncoder.encode(storetextSelectTime, "UTF-8")
						+ "&endtime="
						+ URLEncoder.encode(storetextEndTime, "UTF-8")
						+ "&userid="
						+ userID
						+ "&date="
						+ URLEncoder.encode(storetextDate, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					String line1;
					while ((line1 = reader.readLine()) != null) {

						builder.append(line1);
					}

				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestResponse = builder.toString();
			return null;
		}

		protected void onPostExecute(Void result) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();

				try {

					JSONObject jsonObject = new JSONObject(requestResponse);
					mainArray = jsonObject.getJSONArray("Head");
					if (mainArray != null) {
						for (int i = 0; i < mainArray.length(); i++) {
							JSONObject jsonObject1 = new JSONObject();
							jsonObject1 = (JSONObject) mainArray.get(i);
							restdata = jsonObject1.getString("msg");

							// Same "Sucessfully" check as the save tasks. No list is reloaded
							// afterwards, since scheduling does not change the item lists.
							if (restdata.contains("Sucessfully")) {
								Toast.makeText(Minusdata.this,
										" " + "Successfully", Toast.LENGTH_SHORT)
										.show();
							} else {

								Toast.makeText(Minusdata.this, "Wrong param",
										Toast.LENGTH_SHORT).show();
							}
						}
						Log.i("===json", requestResponse);

						dialog.dismiss();

					}
				} catch (Exception e) {
					dialog.dismiss();
					Toast.makeText(Minusdata.this, "No Data Found!",
							Toast.LENGTH_SHORT).show();

				}
			}

		}
	}

}
