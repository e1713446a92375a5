/*
 * Shows a profile screen where nine of its buttons each open a dialog listing recent entries of
 * one kind, fetched from a web service for the user ID saved in preferences. A tap reaches
 * onClick, which empties that kind's parallel string lists and calls the matching recent method;
 * that method builds the list dialog and starts an AsyncTask that downloads JSON on a background
 * thread. The task's onPostExecute appends one value per Head element to each list and attaches
 * the matching BaseAdapter, whose getView joins the strings at one index into a row sentence. The
 * tasks share the requestResponse, mainArray, listView and dialogUpcommingRequest fields, and the
 * adapters share inflator and imageLoader. A reply that is empty, not 200 or unparseable ends in a
 * No Data Found toast and the list dialog closing, but only while the progress dialog is still up.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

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
 * Acts as the click listener for its own buttons, so every registered tap lands in onClick below.
 * The task and adapter classes are inner (non-static) classes, which is what lets them read and
 * write this Activity's fields and lists directly.
 */
public class SharperProfile extends Activity implements View.OnClickListener {

	/**
	 * Read once in onCreate and appended as the userID query value to every request URL. If
	 * nothing is stored it stays null, and string concatenation then puts the four letters null
	 * into the URL.
	 */
	private String userID;

	/**
	 * Shared by all nine adapters; each adapter constructor overwrites it, and since all are built
	 * from this Activity the last write leaves the same inflater in place.
	 */
	LayoutInflater inflator;
	/**
	 * Holds the list dialog opened by the latest tap; each recent method replaces it, and a task's
	 * failure path dismisses whatever dialog this field holds at that moment.
	 */
	Dialog dialogUpcommingRequest;
	/**
	 * The ListView inside the latest list dialog; a task's onPostExecute attaches its adapter to
	 * whichever list this field points at when the reply arrives.
	 */
	private ListView listView;
	/**
	 * Whole response body written by doInBackground and read by onPostExecute of the same task. It
	 * is an empty string when the request failed or the status was not 200.
	 */
	private String requestResponse;
	/**
	 * Array under the Head key of the most recently parsed reply; it is only read inside the parse
	 * loop that set it.
	 */
	JSONArray mainArray;
	/**
	 * Ten buttons, all sent to onClick by setOnClickListener(this) in onCreate.
	 */
	private Button btnRecentFlareupS, btnRecentJournalSharperS,
	btnRecentConnect, btnRecentConnectTo, btnRecentFuelJournal, btnRecentMinus,
	btnRecentPace, btnRecentPlus, btnRecentRest, btnRecentSharper;

	//for fuel
	private ArrayList<String> arrDateFuelSharper, arrImageFuelSharper,
	arrTextFuelSharper, arrJournalIsFuelSharper, arrUsernameFuelSharper;;
	/**
	 * Rest lists, filled in step with each other: index i of each list comes from element i of the
	 * reply, so all three always have the same length after a completed parse.
	 */
	private ArrayList<String> arrTimeRestSharper, arrJournalIsRestSharper,
	arrUsernameRestSharper;

	/**
	 * Holds the lists for two different dialogs: the first three serve the Connect rows, the last
	 * two the Connect2 rows.
	 */
	private ArrayList<String> arrUsernameConnectSharper, arrTimeConnectSharper,
	arrImageConnectSharper, arrConnectIsConnect2Sharper,
	arrUsernameConnect2Sharper;

	/**
	 * FlareUp lists; row i joins the name and Journal_Is at index i and loads the image named at
	 * index i.
	 */
	private ArrayList<String> arrJournalIsFlareUpSharper,
	arrUsernameFlareUpSharper, arrImageFlareUpSharper;
	/**
	 * Sharper lists, filled from the username, page and sharpername keys; rows show the first and
	 * third.
	 */
	private ArrayList<String> arrUsernameSharper, arrPageSharper,
	arrSharpernameSharper; 

	/**
	 * Minus lists, filled from User_Fname, thing and Journal_Is.
	 */
	private ArrayList<String> arrUsernameMinus, arrThingMinus,
	arrJournalIsMinus;
	/**
	 * Plus lists, filled from User_Fname, Journal_Is, jdate and Amount.
	 */
	private ArrayList<String> arrAmountPlus, arrDatePlus, arrUsernamePlus,
	arrJournalIsPlus;
	/**
	 * Pace lists; each completed parse adds one value to all five per reply element.
	 */
	private ArrayList<String> arrImagePace, arrUsernamePace, arrDatePace,
	arrJournalIsPace, arrTextPace;

	//For List
	CustomFuelSharper adapterFuelSharper;
	/**
	 * Adapters are created once in onCreate and reused on every tap. They hold no copy of the
	 * data: getCount and getView read the outer lists live, so what a list shows is whatever the
	 * lists contain when it draws.
	 */
	CustomRestSharper adapterRestSharper;
	CustomConnectSharper adapterConnectSharper;
	CustomConnect2Sharper adapterConnect2Sharper;
	CustomFlareUpSharper adapterFlareUpSharper;
	CustomSharper adapterSharper;
	CustomMinusSharper adapterMinusSharper;
	CustomPlusSharper adapterPlusSharper;
	CustomPaceSharper adapterPaceSharper;

	/**
	 * Created with this Activity; the fuel, connect, flare-up and pace adapters hand it an image
	 * path and the row's ImageView to fill.
	 */
	ImageLoader imageLoader;


	/**
	 * Sets up the screen in a fixed order: the layout must be set before findViewById can find the
	 * buttons, and the lists and adapters must exist before any tap, since onClick clears the
	 * lists and the tasks attach the adapters.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharper_profile);
		
		// Reads the string stored under key recent in the private recent preferences file; with no
		// stored value the default null is kept.
		userID = getSharedPreferences("recent", MODE_PRIVATE).getString("recent", null);


		//Set Action Bar 
		ActionBar actionbar=getActionBar();
		// Titles the action bar; getActionBar returns the bar of this Activity's window.
		actionbar.setTitle("Sharper");
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));

		// One loader for the whole screen, shared by every adapter that shows pictures.
		imageLoader = new ImageLoader(this);

		//Find all button which open dialog box

		btnRecentFlareupS = (Button) findViewById(R.id.btnRecentFlareUpS);
		// Each ID here must match the case labels in onClick for a tap to do anything.
		btnRecentJournalSharperS = (Button) findViewById(R.id.btnRecentJurnalSharperS);
		btnRecentConnect = (Button) findViewById(R.id.btnRecentConnectS);
		btnRecentConnectTo = (Button) findViewById(R.id.btnRecentConnect2S);
		btnRecentPlus = (Button) findViewById(R.id.btnRecentPlusS);
		btnRecentSharper = (Button) findViewById(R.id.btnRecentSharperS);
		btnRecentRest = (Button) findViewById(R.id.btnRecentRestS);
		btnRecentFuelJournal = (Button) findViewById(R.id.btnRecentFuelJournalS);
		btnRecentPace = (Button) findViewById(R.id.btnRecentPaceS);
		btnRecentMinus = (Button) findViewById(R.id.btnRecentMinusS);
		
		// All ten buttons share this listener; onClick tells them apart by view ID.
		btnRecentFlareupS.setOnClickListener(this);
		btnRecentJournalSharperS.setOnClickListener(this);
		btnRecentConnect.setOnClickListener(this);
		btnRecentConnectTo.setOnClickListener(this);
		btnRecentMinus.setOnClickListener(this);
		btnRecentPlus.setOnClickListener(this);
		btnRecentSharper.setOnClickListener(this);
		btnRecentRest.setOnClickListener(this);
		btnRecentFuelJournal.setOnClickListener(this);
		btnRecentPace.setOnClickListener(this);
		
		// ArrayList for FuleSharper
		arrDateFuelSharper = new ArrayList<String>();
		// Lists start empty; from here on onClick empties them and the tasks only append.
		arrImageFuelSharper = new ArrayList<String>();
		arrTextFuelSharper = new ArrayList<String>();
		arrJournalIsFuelSharper = new ArrayList<String>();
		arrUsernameFuelSharper = new ArrayList<String>();

		// ArrayList for RestSharper
		arrTimeRestSharper = new ArrayList<String>();
		arrJournalIsRestSharper = new ArrayList<String>();
		arrUsernameRestSharper = new ArrayList<String>();

		// ArrayList for ConnectSharper
		arrUsernameConnectSharper = new ArrayList<String>();
		arrTimeConnectSharper = new ArrayList<String>();
		arrImageConnectSharper = new ArrayList<String>();

		// ArrayList for Connect2Sharper
		arrConnectIsConnect2Sharper = new ArrayList<String>();
		arrUsernameConnect2Sharper = new ArrayList<String>();

		// ArrayList for FlareUpSharper
		arrJournalIsFlareUpSharper = new ArrayList<String>();
		arrUsernameFlareUpSharper = new ArrayList<String>();
		arrImageFlareUpSharper = new ArrayList<String>();

		// ArrayList for SharperSharper
		arrUsernameSharper = new ArrayList<String>();
		arrPageSharper = new ArrayList<String>();
		arrSharpernameSharper = new ArrayList<String>();

		// ArrayList for MinusSharper
		arrUsernameMinus = new ArrayList<String>();
		arrThingMinus = new ArrayList<String>();
		arrJournalIsMinus = new ArrayList<String>();

		// ArrayList for PlusSharper
		arrAmountPlus = new ArrayList<String>();
		arrDatePlus = new ArrayList<String>();
		arrUsernamePlus = new ArrayList<String>();
		arrJournalIsPlus = new ArrayList<String>();

		// ArrayList for PaceSharper
		arrImagePace = new ArrayList<String>();
		arrUsernamePace = new ArrayList<String>();
		arrDatePace = new ArrayList<String>();
		arrJournalIsPace = new ArrayList<String>();
		arrTextPace = new ArrayList<String>();

		//for List

		adapterFuelSharper = new CustomFuelSharper(this);
		// Constructors only store an inflater; passing this gives each adapter the Activity as its
		// context.
		adapterConnectSharper = new CustomConnectSharper(this);
		adapterRestSharper = new CustomRestSharper(this);
		adapterConnect2Sharper = new CustomConnect2Sharper(this);
		adapterFlareUpSharper = new CustomFlareUpSharper(this);
		adapterSharper = new CustomSharper(this);
		adapterMinusSharper = new CustomMinusSharper(this);
		adapterPlusSharper = new CustomPlusSharper(this);
		adapterPaceSharper = new CustomPaceSharper(this);


	}

	/**
	 * Dispatches on the tapped view's ID. Each case first empties the lists of one kind, then
	 * opens that kind's dialog; an ID with no case label does nothing.
	 */
	public void onClick(View v) {
		
		

		switch (v.getId()) {
		case R.id.btnRecentFlareUpS:
			
			// Clearing must come before the dialog call, because the task only appends. Without
			// it, a reply with 2 entries on the first tap and the same 2 on the second would leave
			// 4 items in each list and show every row twice.
			arrImageFlareUpSharper.clear();
			arrUsernameFlareUpSharper.clear();
			arrJournalIsFlareUpSharper.clear();

			// create the dialog box
			recentFlareUpSharper();
			break;
		case R.id.btnRecentPlusS:
			
			// Empties all four Plus lists so their sizes restart at zero together; the adapter
			// counts rows by the username list.
			arrDatePlus.clear();
			arrAmountPlus.clear();
			arrJournalIsPlus.clear();
			arrUsernamePlus.clear();
			
			recentPlusSharper();
			break;
		case R.id.btnRecentConnect2S:
			
			// Both Connect2 lists are emptied so index i still pairs a connect_Is value with its
			// name after the next parse.
			arrConnectIsConnect2Sharper.clear();
			arrUsernameConnect2Sharper.clear();
			
			recentConnect2Sharper();
			break;
		case R.id.btnRecentFuelJournalS:

			// All five fuel lists are emptied; leaving one out would shift its indexes against the
			// others, since getView reads index i from each.
			arrDateFuelSharper.clear();
			arrImageFuelSharper.clear();
			arrJournalIsFuelSharper.clear();
			arrTextFuelSharper.clear();
			arrUsernameFuelSharper.clear();

			recentFuelSharper();
			break;
		case R.id.btnRecentPaceS:
			
			// Same reset for the five pace lists, which share one index per row.
			arrDatePace.clear();
			arrUsernamePace.clear();
			arrTextPace.clear();
			arrJournalIsPace.clear();
			arrImagePace.clear();
			
			recentPaceSharper();
			break;
		case R.id.btnRecentRestS:
			
			// The rest rows read three lists per position, so all three are emptied together.
			arrTimeRestSharper.clear();
			arrJournalIsRestSharper.clear();
			arrUsernameRestSharper.clear();
			
			recentRestSharper();
			break;
		case R.id.btnRecentSharperS:
			
			// The page list is emptied too, even though rows do not show it, so it stays in step
			// with the others.
			arrSharpernameSharper.clear();
			arrUsernameSharper.clear();
			arrPageSharper.clear();
			
			recentSharper();
			break;
			
		case R.id.btnRecentMinusS:
			
			// Minus rows read thing, name and Journal_Is at one index, so all three restart empty.
			arrThingMinus.clear();
			arrJournalIsMinus.clear();
			arrUsernameMinus.clear();
			
			recentMinusSharper();
			break;
			
		case R.id.btnRecentConnectS:
			
			// Resets the three Connect lists that CustomConnectSharper reads.
			arrTimeConnectSharper.clear();
			arrUsernameConnectSharper.clear();
			arrImageConnectSharper.clear();
			
			recentConnectSharper();
			break;


		}
	}

	//for FuelSharper
	void recentFuelSharper() {

		// A new list dialog is built on each tap and replaces the field's previous value.
		dialogUpcommingRequest = new Dialog(SharperProfile.this);
		dialogUpcommingRequest.setContentView(R.layout.dialog_sharperrequest);
		dialogUpcommingRequest.setTitle("Fuel");

		// Stored in the field so the task's onPostExecute can attach the fuel adapter to this
		// dialog's list once data arrives.
		listView = (ListView) dialogUpcommingRequest
				.findViewById(R.id.listViewDialogSharper);

		TextView textRequestCount = (TextView) dialogUpcommingRequest
				.findViewById(R.id.textRequestCount);
		// The count label of the shared dialog layout is hidden for this list.
		textRequestCount.setVisibility(View.GONE);
		
		// execute runs onPreExecute right away on the UI thread, so the progress dialog appears
		// before this list dialog is shown; only doInBackground runs off the UI thread.
		new GetFuelSharper().execute();
		
		dialogUpcommingRequest.show();

	}

	/**
	 * One fetch of fuel entries: the network read fills requestResponse off the UI thread, then
	 * onPostExecute parses it on the UI thread and binds the list. A fresh instance is made per
	 * tap, as an AsyncTask can run only once.
	 */
	private class GetFuelSharper extends AsyncTask<String, Void, Void> {

		/**
		 * Created per task instance; whether it is still showing decides in onPostExecute if the
		 * reply is used at all.
		 */
		private final ProgressDialog dialog = new ProgressDialog(
				SharperProfile.this);

		/**
		 * Touch outside does not close it, but the dialog stays cancelable by the back key, which
		 * would make onPostExecute skip the reply.
		 */
		protected void onPreExecute() {
			dialog.setMessage("Please wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		/**
		 * Builds the request URL from userID, runs a GET and, only for status 200, reads the whole
		 * body into builder. Any other status or an I/O failure leaves builder empty or partial,
		 * and that text is still stored in requestResponse.
		 */
		protected Void doInBackground(String... args) {

			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();

			// The service method name is fixed per task; only userID varies between calls.
			String url = "http://api.service.example/profile.asmx/Sharp_FuelJournal?userID="
					+ userID;
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				// For other codes the body is not read at all, so requestResponse ends up empty
				// and parsing fails later.
				if (statusCode == 200) // true response from server is 200
				{
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					String line;
					// readLine strips line breaks, so a body of several lines is joined into one
					// string; JSON text still parses that way because its strings cannot hold raw
					// line breaks.
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				// ClientProtocolException is a subclass of IOException, so its catch must come
				// first for the code to compile; both just print the stack trace and let the
				// method go on.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Written to the shared field rather than returned, which is why the task's result
			// type is Void.
			requestResponse = builder.toString();
			return null;

		}

		/**
		 * Runs on the UI thread after doInBackground. Parse errors of any kind land in the catch,
		 * which closes both dialogs and shows the toast.
		 */
		protected void onPostExecute(Void unused) {
			// If the progress dialog was already dismissed, for example by the back key, the whole
			// reply is dropped and the list dialog stays open with no adapter.
			if (dialog.isShowing()) {
				dialog.dismiss();
				try {
					JSONObject jsonResponse = null;

					// An empty requestResponse throws a JSONException here, which is how a failed
					// download or a non-200 status turns into the No Data Found toast.
					jsonResponse = new JSONObject(requestResponse);
					// getJSONArray throws when Head is missing or not an array instead of
					// returning null, so the null check below passes whenever this line succeeds.
					mainArray = jsonResponse.getJSONArray("Head");

					if (mainArray != null) {
						// An empty Head array runs zero times; the adapter is then set with a
						// count of zero and the dialog shows an empty list with no toast.
						for (int i = 0; i < mainArray.length(); i++) {
							jsonResponse = new JSONObject();
							// The cast throws ClassCastException if an element is not an object,
							// which the catch below also handles.
							jsonResponse = (JSONObject) mainArray.get(i);


							// getString throws if any of the five keys is missing in an element.
							// Values already appended for earlier elements remain in the lists,
							// but the catch closes the dialog before they are shown.
							String User_Fname = jsonResponse
									.getString("User_Fname");
							String Journal_Is = jsonResponse
									.getString("Journal_Is");
							String jdate = jsonResponse.getString("jdate");
							String text = jsonResponse.getString("text");
							String User_Img = jsonResponse.getString("User_Img");

							// All five adds happen after all five reads, so a missing key in an
							// element leaves the lists at equal length.
							arrDateFuelSharper.add(jdate);
							arrImageFuelSharper.add(User_Img);
							arrJournalIsFuelSharper.add(Journal_Is);
							arrTextFuelSharper.add(text);
							arrUsernameFuelSharper.add(User_Fname);

						}
						Log.i("===json", requestResponse);
						// Attaching the adapter after the loop makes the list draw with the full
						// lists in place; getCount reads the username list size.
						listView.setAdapter(adapterFuelSharper);
						dialog.dismiss();
					}
				} catch (Exception e) {
					// Any exception from parsing ends here: the toast is shown and the list dialog
					// held in dialogUpcommingRequest is closed.
					dialog.dismiss();
					Toast.makeText(SharperProfile.this, "No Data Found!",
							Toast.LENGTH_SHORT).show();
					dialogUpcommingRequest.dismiss();

				}
			}
		}
	}


	/**
	 * Row adapter for the fuel dialog. It reads the five fuel lists by position and renders each
	 * row into the shared custom_upcommingmeeting layout, showing the image and one joined
	 * sentence.
	 */
	public class CustomFuelSharper extends BaseAdapter {

		/**
		 * Only stores the inflater in the shared outer field; no data is copied.
		 */
		public CustomFuelSharper(Context c) {
			inflator = LayoutInflater.from(c);
		}

		/**
		 * The username list sets the row count; the other four lists have the same length after a
		 * completed parse.
		 */
		public int getCount() {
			return arrUsernameFuelSharper.size();
		}

		/**
		 * Returns the position itself, boxed as an Integer, not a data object.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a row only when the list offers no recycled view, then sets every visibility
		 * and text again, so a reused row never keeps the state of the row it showed before.
		 */
		public View getView(final int position, View view, ViewGroup parent) {

			// Inflating with a null parent skips the parent's layout parameters; rows are reused
			// whenever the ListView passes one back.
			if (view == null) {
				view = inflator.inflate(R.layout.custom_upcommingmeeting, null);
			}
			ImageView imageUpcommingMeeting = (ImageView) view
					.findViewById(R.id.imageUpcommingMeeting);
			// Set visible every time because the same row layout is hidden by other adapters and a
			// row may come back reused.
			imageUpcommingMeeting.setVisibility(View.VISIBLE);
			TextView textUpcommingMeetingFriendName = (TextView) view
					.findViewById(R.id.textUpcommingMeetingFriendName);
			TextView textUpcommingMeetingDate = (TextView) view
					.findViewById(R.id.textUpcommingMeetingDate);
			TextView textUpcommingMeetingTime = (TextView) view
					.findViewById(R.id.textUpcommingMeetingTime);
			TextView textUpcommingMeetingWay = (TextView) view
					.findViewById(R.id.textUpcommingMeetingWay);
			// Only the name text view is used; date, time and way views are hidden.
			textUpcommingMeetingDate.setVisibility(View.GONE);
			textUpcommingMeetingTime.setVisibility(View.GONE);
			textUpcommingMeetingWay.setVisibility(View.GONE);

			// Joins four lists at one index with two spaces after the name. Example: name a,
			// Journal_Is b, text c and jdate d give the text a  b c on d.
			textUpcommingMeetingFriendName
			.setText(arrUsernameFuelSharper.get(position)
					+ "  " + arrJournalIsFuelSharper.get(position)
					+ " " + arrTextFuelSharper.get(position)
					+ " on " + arrDateFuelSharper.get(position));

			// The image file name from the reply is appended to a fixed base path and passed with
			// the row's ImageView to imageLoader.
			imageLoader.DisplayImage("http://www.site.example/user_images/"
					+ arrImageFuelSharper.get(position),
					imageUpcommingMeeting);
			return view;
		}

	}

	//for RestSharper
	void recentRestSharper() {

		// Same setup as the fuel dialog, with the title Rest; the field now points at this new
		// dialog.
		dialogUpcommingRequest = new Dialog(SharperProfile.this);
		dialogUpcommingRequest.setContentView(R.layout.dialog_sharperrequest);
		dialogUpcommingRequest.setTitle("Rest");

		// Reassigning listView here means the rest task binds its adapter to this dialog's list.
		listView = (ListView) dialogUpcommingRequest
				.findViewById(R.id.listViewDialogSharper);

		TextView textRequestCount = (TextView) dialogUpcommingRequest
				.findViewById(R.id.textRequestCount);
		// Hides the count label, as in every dialog built from this layout.
		textRequestCount.setVisibility(View.GONE);
		
		// The progress dialog appears during this call, before the rest dialog itself is shown.
		new GetRestSharper().execute();
		
		dialogUpcommingRequest.show();

	}

	/**
	 * Fetches rest entries and binds them to CustomRestSharper; the flow matches the fuel task
	 * with three keys instead of five.
	 */
	private class GetRestSharper extends AsyncTask<String, Void, Void> {

		/**
		 * Its showing state gates the use of the reply in onPostExecute.
		 */
		private final ProgressDialog dialog = new ProgressDialog(
				SharperProfile.this);

		protected void onPreExecute() {
			dialog.setMessage("Please wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		/**
		 * Downloads the Sharp_Rest reply for userID; only status 200 reads the body into builder.
		 */
		protected Void doInBackground(String... args) {

			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();

			String url = "http://api.service.example/profile.asmx/Sharp_Rest?userID="
					+ userID;
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				// A non-200 reply leaves builder empty, which later fails to parse.
				if (statusCode == 200) // true response from server is 200
				{
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				// Printed only; the method still stores whatever builder holds.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Overwrites the shared body field that onPostExecute reads next.
			requestResponse = builder.toString();
			return null;

		}

		/**
		 * Parses the reply into the three rest lists and binds the rest adapter, or shows the
		 * toast on failure.
		 */
		protected void onPostExecute(Void unused) {
			// A progress dialog closed early, for example by the back key, means the reply is
			// never parsed.
			if (dialog.isShowing()) {
				dialog.dismiss();
				try {
					JSONObject jsonResponse = null;

					// Fails on an empty body, sending control to the catch.
					jsonResponse = new JSONObject(requestResponse);
					mainArray = jsonResponse.getJSONArray("Head");

					if (mainArray != null) {
						// One pass per Head element; each pass appends exactly one value to each
						// rest list.
						for (int i = 0; i < mainArray.length(); i++) {
							jsonResponse = new JSONObject();
							jsonResponse = (JSONObject) mainArray.get(i);


							String User_Fname = jsonResponse
									.getString("User_Fname");
							String Journal_Is = jsonResponse
									.getString("Journal_Is");
							// The time value is kept as text; the row shows it followed by the
							// word minutes.
							String time = jsonResponse.getString("time");
							
							arrUsernameRestSharper.add(User_Fname);
							arrJournalIsRestSharper.add(Journal_Is);
							arrTimeRestSharper.add(time);
							

						}
						Log.i("===json", requestResponse);
						// Binds after the loop so the list reads complete lists when it first
						// draws.
						listView.setAdapter(adapterRestSharper);
						dialog.dismiss();
					}
				} catch (Exception e) {
					// Closes the progress dialog, tells the user, and closes the rest dialog.
					dialog.dismiss();
					Toast.makeText(SharperProfile.this, "No Data Found!",
							Toast.LENGTH_SHORT).show();
					dialogUpcommingRequest.dismiss();

				}
			}
		}
	}


	/**
	 * Row adapter for the rest dialog; rows show text only.
	 */
	public class CustomRestSharper extends BaseAdapter {

		public CustomRestSharper(Context c) {
			inflator = LayoutInflater.from(c);
		}

		public int getCount() {
			// Row count follows the rest username list.
			return arrUsernameRestSharper.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rebinds every field of a new or reused row from the rest lists at this position.
		 */
		public View getView(final int position, View view, ViewGroup parent) {

			if (view == null) {
				view = inflator.inflate(R.layout.custom_upcommingmeeting, null);
			}
			ImageView imageUpcommingMeeting = (ImageView) view
					.findViewById(R.id.imageUpcommingMeeting);
			// Hidden here because rest entries carry no image; a row reused from an image-showing
			// list would otherwise keep its picture slot.
			imageUpcommingMeeting.setVisibility(View.GONE);
			TextView textUpcommingMeetingFriendName = (TextView) view
					.findViewById(R.id.textUpcommingMeetingFriendName);
			TextView textUpcommingMeetingDate = (TextView) view
					.findViewById(R.id.textUpcommingMeetingDate);
			TextView textUpcommingMeetingTime = (TextView) view
					.findViewById(R.id.textUpcommingMeetingTime);
			TextView textUpcommingMeetingWay = (TextView) view
					.findViewById(R.id.textUpcommingMeetingWay);
			textUpcommingMeetingDate.setVisibility(View.GONE);
			textUpcommingMeetingTime.setVisibility(View.GONE);
			textUpcommingMeetingWay.setVisibility(View.GONE);

			// Example: Journal_Is b, name a and time 30 give You b for a 30 minutes.
			textUpcommingMeetingFriendName
			.setText("You " + arrJournalIsRestSharper.get(position)+" for "
					+ arrUsernameRestSharper.get(position)
					+ " " + arrTimeRestSharper.get(position)
					+ " minutes");

			return view;
		}

	}

	//for ConnectSharper
	void recentConnectSharper() {

		// Builds the Connect dialog and stores it in the shared field.
		dialogUpcommingRequest = new Dialog(SharperProfile.this);
		dialogUpcommingRequest.setContentView(R.layout.dialog_sharperrequest);
		dialogUpcommingRequest.setTitle("Connect");

		// Points the shared listView at this dialog's list for the connect task.
		listView = (ListView) dialogUpcommingRequest
				.findViewById(R.id.listViewDialogSharper);

		TextView textRequestCount = (TextView) dialogUpcommingRequest
				.findViewById(R.id.textRequestCount);
		// The count label is unused in this dialog.
		textRequestCount.setVisibility(View.GONE);

		// Starts the connect fetch; its progress dialog shows during this call.
		new GetConnectSharper().execute();
		
		dialogUpcommingRequest.show();

	}

	/**
	 * Fetches connect entries and binds them to CustomConnectSharper.
	 */
	private class GetConnectSharper extends AsyncTask<String, Void, Void> {

		/**
		 * Per-task progress dialog; onPostExecute uses the reply only while it is still showing.
		 */
		private final ProgressDialog dialog = new ProgressDialog(
				SharperProfile.this);

		protected void onPreExecute() {
			dialog.setMessage("Please wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		/**
		 * Downloads the Sharp_Connect reply for userID, keeping the body only on status 200.
		 */
		protected Void doInBackground(String... args) {

			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();

			String url = "http://api.service.example/profile.asmx/Sharp_Connect?userID="
					+ userID;
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				// Any other status skips reading, so requestResponse becomes empty.
				if (statusCode == 200) // true response from server is 200
				{
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				// The failure is only printed; an empty or partial body is stored below.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Shared field; onPostExecute of this task reads it next.
			requestResponse = builder.toString();
			return null;

		}

		/**
		 * Parses the connect reply into its three lists and binds the adapter.
		 */
		protected void onPostExecute(Void unused) {
			// Skips all parsing if the progress dialog has already been closed.
			if (dialog.isShowing()) {
				dialog.dismiss();
				try {
					JSONObject jsonResponse = null;

					// An empty body throws here and ends in the toast.
					jsonResponse = new JSONObject(requestResponse);
					mainArray = jsonResponse.getJSONArray("Head");

					if (mainArray != null) {
						// Appends one image, time and name per Head element.
						for (int i = 0; i < mainArray.length(); i++) {
							jsonResponse = new JSONObject();
							jsonResponse = (JSONObject) mainArray.get(i);


							// This reply's keys start in lower case (user_Fname, user_Img) unlike
							// the other replies; getString matches keys exactly, so a capitalised
							// key would throw.
							String user_Fname = jsonResponse
									.getString("user_Fname");
							String connect_time = jsonResponse
									.getString("connect_time");
							String user_Img = jsonResponse.getString("user_Img");

							// The three adds keep index i aligned across the connect lists.
							arrImageConnectSharper.add(user_Img);
							arrTimeConnectSharper.add(connect_time);
							arrUsernameConnectSharper.add(user_Fname);


						}
						Log.i("===json", requestResponse);
						// Binding after the loop lets the list see all entries at once.
						listView.setAdapter(adapterConnectSharper);
						dialog.dismiss();
					}
				} catch (Exception e) {
					// Any parse failure closes both dialogs and shows the toast.
					dialog.dismiss();
					Toast.makeText(SharperProfile.this, "No Data Found!",
							Toast.LENGTH_SHORT).show();
					dialogUpcommingRequest.dismiss();

				}
			}
		}
	}

	/**
	 * Row adapter for the Connect dialog, showing an image and the name with a time in minutes.
	 */
	public class CustomConnectSharper extends BaseAdapter {

		public CustomConnectSharper(Context c) {
			inflator = LayoutInflater.from(c);
		}

		public int getCount() {
			// Row count follows the connect username list.
			return arrUsernameConnectSharper.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rebinds a new or recycled row from the three connect lists at this position.
		 */
		public View getView(final int position, View view, ViewGroup parent) {

			if (view == null) {
				view = inflator.inflate(R.layout.custom_upcommingmeeting, null);
			}
			ImageView imageUpcommingMeeting = (ImageView) view
					.findViewById(R.id.imageUpcommingMeeting);
			// Made visible because this list shows pictures and a recycled row may have had it
			// hidden.
			imageUpcommingMeeting.setVisibility(View.VISIBLE);
			TextView textUpcommingMeetingFriendName = (TextView) view
					.findViewById(R.id.textUpcommingMeetingFriendName);
			TextView textUpcommingMeetingDate = (TextView) view
					.findViewById(R.id.textUpcommingMeetingDate);
			TextView textUpcommingMeetingTime = (TextView) view
					.findViewById(R.id.textUpcommingMeetingTime);
			TextView textUpcommingMeetingWay = (TextView) view
					.findViewById(R.id.textUpcommingMeetingWay);
			textUpcommingMeetingDate.setVisibility(View.GONE);
			textUpcommingMeetingTime.setVisibility(View.GONE);
			textUpcommingMeetingWay.setVisibility(View.GONE);

			// Example: name a and connect_time 15 give a 15 minutes.
			textUpcommingMeetingFriendName
			.setText(arrUsernameConnectSharper.get(position)
					+ " " + arrTimeConnectSharper.get(position)
					+ " minutes");

			// Loads the image named in the reply for this row through the shared loader.
			imageLoader.DisplayImage("http://images.host.example/user_images/"
					+ arrImageConnectSharper.get(position),
					imageUpcommingMeeting);
			return view;
		}

	}

	//for Connect2Sharper
	void recentConnect2Sharper() {

		// Builds the ConnectTo dialog, replacing the previous one in the shared field.
		dialogUpcommingRequest = new Dialog(SharperProfile.this);
		dialogUpcommingRequest.setContentView(R.layout.dialog_sharperrequest);
		dialogUpcommingRequest.setTitle("ConnectTo");

		// The Connect2 task binds to whatever list this field holds.
		listView = (ListView) dialogUpcommingRequest
				.findViewById(R.id.listViewDialogSharper);

		TextView textRequestCount = (TextView) dialogUpcommingRequest
				.findViewById(R.id.textRequestCount);
		// Count label hidden as in the other dialogs.
		textRequestCount.setVisibility(View.GONE);
		
		// Progress dialog appears during this call.
		new GetConnect2Sharper().execute();
		
		dialogUpcommingRequest.show();

	}

	/**
	 * Fetches Connect2 entries, two keys per element, and binds CustomConnect2Sharper.
	 */
	private class GetConnect2Sharper extends AsyncTask<String, Void, Void> {

		/**
		 * Gates onPostExecute through its showing state.
		 */
		private final ProgressDialog dialog = new ProgressDialog(
				SharperProfile.this);

		protected void onPreExecute() {
			dialog.setMessage("Please wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		/**
		 * Downloads the Sharp_Connect2 reply; status 200 is the only case that reads the body.
		 */
		protected Void doInBackground(String... args) {

			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();

			String url = "http://api.service.example/profile.asmx/Sharp_Connect2?userID="
					+ userID;
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				// Non-200 leaves builder empty, so the later parse fails.
				if (statusCode == 200) // true response from server is 200
				{
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				// Only printed; the method still returns normally.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Stored in the shared field for onPostExecute.
			requestResponse = builder.toString();
			return null;

		}

		/**
		 * Parses the reply into the two Connect2 lists and binds the adapter.
		 */
		protected void onPostExecute(Void unused) {
			// An early-closed progress dialog means the reply is dropped.
			if (dialog.isShowing()) {
				dialog.dismiss();
				try {
					JSONObject jsonResponse = null;

					// An empty body throws here.
					jsonResponse = new JSONObject(requestResponse);
					mainArray = jsonResponse.getJSONArray("Head");

					if (mainArray != null) {
						// Appends one name and one connect_Is value per element.
						for (int i = 0; i < mainArray.length(); i++) {
							jsonResponse = new JSONObject();
							jsonResponse = (JSONObject) mainArray.get(i);


							// Both getString calls run before any add, so a missing key leaves the
							// two lists at equal length.
							String User_Fname = jsonResponse
									.getString("User_Fname");
							String connect_Is = jsonResponse
									.getString("connect_Is");

							arrUsernameConnect2Sharper.add(User_Fname);
							arrConnectIsConnect2Sharper.add(connect_Is);

						}
						Log.i("===json", requestResponse);
						// Binds the adapter once both lists are filled.
						listView.setAdapter(adapterConnect2Sharper);
						dialog.dismiss();
					}
				} catch (Exception e) {
					// Failure path: close progress, toast, close the ConnectTo dialog.
					dialog.dismiss();
					Toast.makeText(SharperProfile.this, "No Data Found!",
							Toast.LENGTH_SHORT).show();
					dialogUpcommingRequest.dismiss();

				}
			}
		}
	}


	/**
	 * Row adapter for the ConnectTo dialog; text only.
	 */
	public class CustomConnect2Sharper extends BaseAdapter {

		public CustomConnect2Sharper(Context c) {
			inflator = LayoutInflater.from(c);
		}

		public int getCount() {
			// Row count follows the Connect2 username list.
			return arrUsernameConnect2Sharper.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rebinds a new or recycled row from the two Connect2 lists.
		 */
		public View getView(final int position, View view, ViewGroup parent) {

			if (view == null) {
				view = inflator.inflate(R.layout.custom_upcommingmeeting, null);
			}
			ImageView imageUpcommingMeeting = (ImageView) view
					.findViewById(R.id.imageUpcommingMeeting);
			// No image for these rows, so the slot is hidden on every bind.
			imageUpcommingMeeting.setVisibility(View.GONE);
			TextView textUpcommingMeetingFriendName = (TextView) view
					.findViewById(R.id.textUpcommingMeetingFriendName);
			TextView textUpcommingMeetingDate = (TextView) view
					.findViewById(R.id.textUpcommingMeetingDate);
			TextView textUpcommingMeetingTime = (TextView) view
					.findViewById(R.id.textUpcommingMeetingTime);
			TextView textUpcommingMeetingWay = (TextView) view
					.findViewById(R.id.textUpcommingMeetingWay);
			textUpcommingMeetingDate.setVisibility(View.GONE);
			textUpcommingMeetingTime.setVisibility(View.GONE);
			textUpcommingMeetingWay.setVisibility(View.GONE);

			// Example: connect_Is b and name a give b a.
			textUpcommingMeetingFriendName
			.setText(arrConnectIsConnect2Sharper.get(position)
					+ " " + arrUsernameConnect2Sharper.get(position));


			return view;
		}

	}


	//for FlareUpSharper
	void recentFlareUpSharper() {

		// Builds the FlareUp dialog and stores it in the shared field.
		dialogUpcommingRequest = new Dialog(SharperProfile.this);
		dialogUpcommingRequest.setContentView(R.layout.dialog_sharperrequest);
		dialogUpcommingRequest.setTitle("FlareUp");

		// The flare-up task later binds its adapter to this list.
		listView = (ListView) dialogUpcommingRequest
				.findViewById(R.id.listViewDialogSharper);

		TextView textRequestCount = (TextView) dialogUpcommingRequest
				.findViewById(R.id.textRequestCount);
		// Count label hidden.
		textRequestCount.setVisibility(View.GONE);
		
		// Progress dialog shows during this call.
		new GetFlareUpSharper().execute();
		
		dialogUpcommingRequest.show();

	}

	/**
	 * Fetches flare-up entries and binds CustomFlareUpSharper.
	 */
	private class GetFlareUpSharper extends AsyncTask<String, Void, Void> {

		/**
		 * Its showing state decides whether the reply is parsed.
		 */
		private final ProgressDialog dialog = new ProgressDialog(
				SharperProfile.this);

		protected void onPreExecute() {
			dialog.setMessage("Please wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		/**
		 * Downloads the Sharp_FlareUp reply, keeping the body only on status 200.
		 */
		protected Void doInBackground(String... args) {

			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();

			String url = "http://api.service.example/profile.asmx/Sharp_FlareUp?userID="
					+ userID;
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				// Other statuses leave the body unread and requestResponse empty.
				if (statusCode == 200) // true response from server is 200
				{
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				// Printed only; execution continues to the store below.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Shared body field read by onPostExecute.
			requestResponse = builder.toString();
			return null;

		}

		/**
		 * Parses three keys per element into the flare-up lists and binds the adapter.
		 */
		protected void onPostExecute(Void unused) {
			// No parsing happens once the progress dialog has been closed.
			if (dialog.isShowing()) {
				dialog.dismiss();
				try {
					JSONObject jsonResponse = null;

					// An empty body throws a JSONException here.
					jsonResponse = new JSONObject(requestResponse);
					mainArray = jsonResponse.getJSONArray("Head");

					if (mainArray != null) {
						// One pass per Head element, one value per list per pass.
						for (int i = 0; i < mainArray.length(); i++) {
							jsonResponse = new JSONObject();
							jsonResponse = (JSONObject) mainArray.get(i);


							String User_Fname = jsonResponse
									.getString("User_Fname");
							String Journal_Is = jsonResponse
									.getString("Journal_Is");
							// The image key here is user_Img in lower case while the name key is
							// User_Fname; getString needs the exact spelling.
							String user_Img = jsonResponse.getString("user_Img");

							// Appended together so index i matches across the three lists.
							arrImageFlareUpSharper.add(user_Img);
							arrJournalIsFlareUpSharper.add(Journal_Is);
							arrUsernameFlareUpSharper.add(User_Fname);


						}
						Log.i("===json", requestResponse);
						// Binds after the loop so the list reads complete data.
						listView.setAdapter(adapterFlareUpSharper);
						dialog.dismiss();
					}
				} catch (Exception e) {
					// Failure path: close progress, toast, close the FlareUp dialog.
					dialog.dismiss();
					Toast.makeText(SharperProfile.this, "No Data Found!",
							Toast.LENGTH_SHORT).show();
					dialogUpcommingRequest.dismiss();

				}
			}
		}
	}


	/**
	 * Row adapter for the FlareUp dialog, with an image and the name plus Journal_Is.
	 */
	public class CustomFlareUpSharper extends BaseAdapter {

		public CustomFlareUpSharper(Context c) {
			inflator = LayoutInflater.from(c);
		}

		public int getCount() {
			// Row count follows the flare-up username list.
			return arrUsernameFlareUpSharper.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rebinds a new or recycled row from the flare-up lists.
		 */
		public View getView(final int position, View view, ViewGroup parent) {

			if (view == null) {
				view = inflator.inflate(R.layout.custom_upcommingmeeting, null);
			}
			ImageView imageUpcommingMeeting = (ImageView) view
					.findViewById(R.id.imageUpcommingMeeting);
			// Visible on every bind, since this list shows pictures.
			imageUpcommingMeeting.setVisibility(View.VISIBLE);
			TextView textUpcommingMeetingFriendName = (TextView) view
					.findViewById(R.id.textUpcommingMeetingFriendName);
			TextView textUpcommingMeetingDate = (TextView) view
					.findViewById(R.id.textUpcommingMeetingDate);
			TextView textUpcommingMeetingTime = (TextView) view
					.findViewById(R.id.textUpcommingMeetingTime);
			TextView textUpcommingMeetingWay = (TextView) view
					.findViewById(R.id.textUpcommingMeetingWay);
			textUpcommingMeetingDate.setVisibility(View.GONE);
			textUpcommingMeetingTime.setVisibility(View.GONE);
			textUpcommingMeetingWay.setVisibility(View.GONE);

			// Example: name a and Journal_Is b give a b.
			textUpcommingMeetingFriendName
			.setText(arrUsernameFlareUpSharper.get(position)
					+ " "
					+ arrJournalIsFlareUpSharper.get(position));

			// Passes the file name from the reply, joined to a fixed base path, to the shared
			// loader.
			imageLoader.DisplayImage("http://images.host.example/user_images/"
					+ arrImageFlareUpSharper.get(position),
					imageUpcommingMeeting);
			return view;
		}

	}

	//for SharperSharper
	void recentSharper() {

		// Builds the Sharper dialog and stores it in the shared field.
		dialogUpcommingRequest = new Dialog(SharperProfile.this);
		dialogUpcommingRequest.setContentView(R.layout.dialog_sharperrequest);
		dialogUpcommingRequest.setTitle("Sharper");

		// Shared listView now points at this dialog's list.
		listView = (ListView) dialogUpcommingRequest
				.findViewById(R.id.listViewDialogSharper);

		TextView textRequestCount = (TextView) dialogUpcommingRequest
				.findViewById(R.id.textRequestCount);
		// Count label hidden.
		textRequestCount.setVisibility(View.GONE);
		
		// Progress dialog shows during this call.
		new GetSharper().execute();
		
		dialogUpcommingRequest.show();

	}

	/**
	 * Fetches Sharp_SharpJournal entries and binds CustomSharper.
	 */
	private class GetSharper extends AsyncTask<String, Void, Void> {

		/**
		 * Gates onPostExecute through its showing state.
		 */
		private final ProgressDialog dialog = new ProgressDialog(
				SharperProfile.this);

		protected void onPreExecute() {
			dialog.setMessage("Please wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		/**
		 * Downloads the reply for userID; the body is read only on status 200.
		 */
		protected Void doInBackground(String... args) {

			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();

			String url = "http://api.service.example/profile.asmx/Sharp_SharpJournal?userID="
					+ userID;
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				// Other codes leave requestResponse empty.
				if (statusCode == 200) // true response from server is 200
				{
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				// Printed only; an empty or partial body is still stored.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Shared body field read next by onPostExecute.
			requestResponse = builder.toString();
			return null;

		}

		/**
		 * Parses username, page and sharpername per element and binds the adapter.
		 */
		protected void onPostExecute(Void unused) {
			// The reply is ignored if the progress dialog has already been closed.
			if (dialog.isShowing()) {
				dialog.dismiss();
				try {
					JSONObject jsonResponse = null;

					// An empty body throws here and ends in the toast.
					jsonResponse = new JSONObject(requestResponse);
					mainArray = jsonResponse.getJSONArray("Head");

					if (mainArray != null) {
						// One element adds one value to each of the three lists.
						for (int i = 0; i < mainArray.length(); i++) {
							jsonResponse = new JSONObject();
							jsonResponse = (JSONObject) mainArray.get(i);


							// These keys are all lower case, unlike most other replies.
							String username = jsonResponse
									.getString("username");
							String page = jsonResponse
									.getString("page");
							String sharpername = jsonResponse.getString("sharpername");

							// The page list is filled alongside, keeping it the same length as the
							// two lists the rows read.
							arrUsernameSharper.add(username);
							arrPageSharper.add(page);
							arrSharpernameSharper.add(sharpername);


						}
						Log.i("===json", requestResponse);
						// Binds after the loop so the rows see all entries.
						listView.setAdapter(adapterSharper);
						dialog.dismiss();
					}
				} catch (Exception e) {
					// Failure path: close progress, toast, close the Sharper dialog.
					dialog.dismiss();
					Toast.makeText(SharperProfile.this, "No Data Found!",
							Toast.LENGTH_SHORT).show();
					dialogUpcommingRequest.dismiss();

				}
			}
		}
	}


	/**
	 * Row adapter for the Sharper dialog; text only.
	 */
	public class CustomSharper extends BaseAdapter {

		public CustomSharper(Context c) {
			inflator = LayoutInflater.from(c);
		}

		public int getCount() {
			// Row count follows the sharper username list.
			return arrUsernameSharper.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rebinds a new or recycled row from the username and sharpername lists.
		 */
		public View getView(final int position, View view, ViewGroup parent) {

			if (view == null) {
				view = inflator.inflate(R.layout.custom_upcommingmeeting, null);
			}
			ImageView imageUpcommingMeeting = (ImageView) view
					.findViewById(R.id.imageUpcommingMeeting);
			// No picture in these rows, so the slot is hidden on every bind.
			imageUpcommingMeeting.setVisibility(View.GONE);
			TextView textUpcommingMeetingFriendName = (TextView) view
					.findViewById(R.id.textUpcommingMeetingFriendName);
			TextView textUpcommingMeetingDate = (TextView) view
					.findViewById(R.id.textUpcommingMeetingDate);
			TextView textUpcommingMeetingTime = (TextView) view
					.findViewById(R.id.textUpcommingMeetingTime);
			TextView textUpcommingMeetingWay = (TextView) view
					.findViewById(R.id.textUpcommingMeetingWay);
			textUpcommingMeetingDate.setVisibility(View.GONE);
			textUpcommingMeetingTime.setVisibility(View.GONE);
			textUpcommingMeetingWay.setVisibility(View.GONE);

			// Example: username a and sharpername b give Sharper a viewed b page.
			textUpcommingMeetingFriendName
			.setText("Sharper " + arrUsernameSharper.get(position)
					+ " viewed " + arrSharpernameSharper.get(position)+" page");

			return view;
		}

	}

	//for MinusSharper
	void recentMinusSharper() {

		// Builds the Minus dialog and stores it in the shared field.
		dialogUpcommingRequest = new Dialog(SharperProfile.this);
		dialogUpcommingRequest.setContentView(R.layout.dialog_sharperrequest);
		dialogUpcommingRequest.setTitle("Minus");

		// The minus task binds to the list this field holds.
		listView = (ListView) dialogUpcommingRequest
				.findViewById(R.id.listViewDialogSharper);

		TextView textRequestCount = (TextView) dialogUpcommingRequest
				.findViewById(R.id.textRequestCount);
		// Count label hidden.
		textRequestCount.setVisibility(View.GONE);
		
		// Progress dialog shows during this call.
		new GetMinusSharper().execute();
		
		dialogUpcommingRequest.show();

	}

	/**
	 * Fetches Sharp_Minus entries and binds CustomMinusSharper.
	 */
	private class GetMinusSharper extends AsyncTask<String, Void, Void> {

		/**
		 * Its showing state gates the parse in onPostExecute.
		 */
		private final ProgressDialog dialog = new ProgressDialog(
				SharperProfile.this);

		protected void onPreExecute() {
			dialog.setMessage("Please wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		/**
		 * Downloads the reply for userID, reading the body only on status 200.
		 */
		protected Void doInBackground(String... args) {

			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();

			String url = "http://api.service.example/profile.asmx/Sharp_Minus?userID="
					+ userID;
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				// Non-200 leaves requestResponse empty.
				if (statusCode == 200) // true response from server is 200
				{
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				// Printed only; the method still stores builder's contents.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Shared body field for onPostExecute.
			requestResponse = builder.toString();
			return null;

		}

		/**
		 * Parses User_Fname, Journal_Is and thing per element and binds the adapter.
		 */
		protected void onPostExecute(Void unused) {
			// Skips parsing once the progress dialog is closed.
			if (dialog.isShowing()) {
				dialog.dismiss();
				try {
					JSONObject jsonResponse = null;

					// An empty body throws a JSONException here.
					jsonResponse = new JSONObject(requestResponse);
					mainArray = jsonResponse.getJSONArray("Head");

					if (mainArray != null) {
						// One pass per element, one value per minus list.
						for (int i = 0; i < mainArray.length(); i++) {
							jsonResponse = new JSONObject();
							jsonResponse = (JSONObject) mainArray.get(i);


							String User_Fname = jsonResponse
									.getString("User_Fname");
							String Journal_Is = jsonResponse
									.getString("Journal_Is");
							String thing = jsonResponse.getString("thing");
							
							// Appended together so index i matches across the three lists.
							arrUsernameMinus.add(User_Fname);
							arrJournalIsMinus.add(Journal_Is);
							arrThingMinus.add(thing);

						}
						Log.i("===json", requestResponse);
						// Binds after the loop so the list reads complete data.
						listView.setAdapter(adapterMinusSharper);
						dialog.dismiss();
					}
				} catch (Exception e) {
					// Failure path: close progress, toast, close the Minus dialog.
					dialog.dismiss();
					Toast.makeText(SharperProfile.this, "No Data Found!",
							Toast.LENGTH_SHORT).show();
					dialogUpcommingRequest.dismiss();

				}
			}
		}
	}


	/**
	 * Row adapter for the Minus dialog; text only.
	 */
	public class CustomMinusSharper extends BaseAdapter {

		public CustomMinusSharper(Context c) {
			inflator = LayoutInflater.from(c);
		}

		public int getCount() {
			// Row count follows the minus username list.
			return arrUsernameMinus.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rebinds a new or recycled row from the three minus lists.
		 */
		public View getView(final int position, View view, ViewGroup parent) {

			if (view == null) {
				view = inflator.inflate(R.layout.custom_upcommingmeeting, null);
			}
			ImageView imageUpcommingMeeting = (ImageView) view
					.findViewById(R.id.imageUpcommingMeeting);
			// The image slot is hidden on every bind for these rows.
			imageUpcommingMeeting.setVisibility(View.GONE);
			TextView textUpcommingMeetingFriendName = (TextView) view
					.findViewById(R.id.textUpcommingMeetingFriendName);
			TextView textUpcommingMeetingDate = (TextView) view
					.findViewById(R.id.textUpcommingMeetingDate);
			TextView textUpcommingMeetingTime = (TextView) view
					.findViewById(R.id.textUpcommingMeetingTime);
			TextView textUpcommingMeetingWay = (TextView) view
					.findViewById(R.id.textUpcommingMeetingWay);
			textUpcommingMeetingDate.setVisibility(View.GONE);
			textUpcommingMeetingTime.setVisibility(View.GONE);
			textUpcommingMeetingWay.setVisibility(View.GONE);

			// Example: thing c, name a and Journal_Is b give c a b.
			textUpcommingMeetingFriendName
			.setText(arrThingMinus.get(position)
					+ " " + arrUsernameMinus.get(position)+" "
					+ arrJournalIsMinus.get(position));


			return view;
		}

	}

	//for PaceSharper
	void recentPaceSharper() {

		// Builds the Pace dialog and stores it in the shared field.
		dialogUpcommingRequest = new Dialog(SharperProfile.this);
		dialogUpcommingRequest.setContentView(R.layout.dialog_sharperrequest);
		dialogUpcommingRequest.setTitle("Pace");

		// Shared listView now points at this dialog's list.
		listView = (ListView) dialogUpcommingRequest
				.findViewById(R.id.listViewDialogSharper);

		TextView textRequestCount = (TextView) dialogUpcommingRequest
				.findViewById(R.id.textRequestCount);
		// Count label hidden.
		textRequestCount.setVisibility(View.GONE);
		
		// Progress dialog shows during this call.
		new GetPaceSharper().execute();
		
		dialogUpcommingRequest.show();

	}

	/**
	 * Fetches Sharp_Pace entries, five keys per element, and binds CustomPaceSharper.
	 */
	private class GetPaceSharper extends AsyncTask<String, Void, Void> {

		/**
		 * Gates onPostExecute through its showing state.
		 */
		private final ProgressDialog dialog = new ProgressDialog(
				SharperProfile.this);

		protected void onPreExecute() {
			dialog.setMessage("Please wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		/**
		 * Downloads the reply for userID, reading the body only on status 200.
		 */
		protected Void doInBackground(String... args) {

			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();

			String url = "http://api.service.example/profile.asmx/Sharp_Pace?userID="
					+ userID;
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				// Other codes leave requestResponse empty.
				if (statusCode == 200) // true response from server is 200
				{
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				// Printed only; execution reaches the store below.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Shared body field read next by onPostExecute.
			requestResponse = builder.toString();
			return null;

		}

		/**
		 * Parses five keys per element into the pace lists and binds the adapter.
		 */
		protected void onPostExecute(Void unused) {
			// The reply is dropped if the progress dialog has been closed.
			if (dialog.isShowing()) {
				dialog.dismiss();
				try {
					JSONObject jsonResponse = null;

					// An empty body throws here and ends in the toast.
					jsonResponse = new JSONObject(requestResponse);
					mainArray = jsonResponse.getJSONArray("Head");

					if (mainArray != null) {
						// One pass per element, one value per pace list.
						for (int i = 0; i < mainArray.length(); i++) {
							jsonResponse = new JSONObject();
							jsonResponse = (JSONObject) mainArray.get(i);


							// All five reads come before any add, so a missing key leaves the
							// lists aligned.
							String User_Fname = jsonResponse
									.getString("User_Fname");
							String text = jsonResponse
									.getString("text");
							String User_Img = jsonResponse.getString("User_Img");
							String Journal_Is = jsonResponse.getString("Journal_Is");
							String jdate = jsonResponse.getString("jdate");

							// Appended together, keeping index i matched across all five lists.
							arrImagePace.add(User_Img);
							arrDatePace.add(jdate);
							arrUsernamePace.add(User_Fname);
							arrJournalIsPace.add(Journal_Is);
							arrTextPace.add(text);
							

						}
						Log.i("===json", requestResponse);
						// Binds after the loop so the rows see all entries.
						listView.setAdapter(adapterPaceSharper);
						dialog.dismiss();
					}
				} catch (Exception e) {
					// Failure path: close progress, toast, close the Pace dialog.
					dialog.dismiss();
					Toast.makeText(SharperProfile.this, "No Data Found!",
							Toast.LENGTH_SHORT).show();
					dialogUpcommingRequest.dismiss();

				}
			}
		}
	}


	/**
	 * Row adapter for the Pace dialog, with an image and a joined sentence.
	 */
	public class CustomPaceSharper extends BaseAdapter {

		public CustomPaceSharper(Context c) {
			inflator = LayoutInflater.from(c);
		}

		public int getCount() {
			// Row count follows the pace username list.
			return arrUsernamePace.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rebinds a new or recycled row from the five pace lists.
		 */
		public View getView(final int position, View view, ViewGroup parent) {

			if (view == null) {
				view = inflator.inflate(R.layout.custom_upcommingmeeting, null);
			}
			ImageView imageUpcommingMeeting = (ImageView) view
					.findViewById(R.id.imageUpcommingMeeting);
			// Visible on every bind, since this list shows pictures.
			imageUpcommingMeeting.setVisibility(View.VISIBLE);
			TextView textUpcommingMeetingFriendName = (TextView) view
					.findViewById(R.id.textUpcommingMeetingFriendName);
			TextView textUpcommingMeetingDate = (TextView) view
					.findViewById(R.id.textUpcommingMeetingDate);
			TextView textUpcommingMeetingTime = (TextView) view
					.findViewById(R.id.textUpcommingMeetingTime);
			TextView textUpcommingMeetingWay = (TextView) view
					.findViewById(R.id.textUpcommingMeetingWay);
			textUpcommingMeetingDate.setVisibility(View.GONE);
			textUpcommingMeetingTime.setVisibility(View.GONE);
			textUpcommingMeetingWay.setVisibility(View.GONE);

			// Starts with a space; example: name a, Journal_Is b, text c and jdate d give  a b c
			// on d.
			textUpcommingMeetingFriendName
			.setText(" "+arrUsernamePace.get(position)
					+ " " + arrJournalIsPace.get(position)+" "
					+ arrTextPace.get(position)+" on "
					+ arrDatePace.get(position));

			// Joins the image file name from the reply to a fixed base path for the shared loader.
			imageLoader.DisplayImage("http://images.host.example/user_images/"
					+ arrImagePace.get(position),
					imageUpcommingMeeting);
			return view;
		}

	}

	//for PlusSharper
	void recentPlusSharper() {

		// Builds the Plus dialog and stores it in the shared field.
		dialogUpcommingRequest = new Dialog(SharperProfile.this);
		dialogUpcommingRequest.setContentView(R.layout.dialog_sharperrequest);
		dialogUpcommingRequest.setTitle("Plus");

		// The plus task binds to the list this field holds.
		listView = (ListView) dialogUpcommingRequest
				.findViewById(R.id.listViewDialogSharper);

		TextView textRequestCount = (TextView) dialogUpcommingRequest
				.findViewById(R.id.textRequestCount);
		// Count label hidden.
		textRequestCount.setVisibility(View.GONE);
		
		// Progress dialog shows during this call.
		new GetPlusSharper().execute();
		
		dialogUpcommingRequest.show();

	}

	/**
	 * Fetches Sharp_Plus entries and binds CustomPlusSharper.
	 */
	private class GetPlusSharper extends AsyncTask<String, Void, Void> {

		/**
		 * Its showing state gates the parse in onPostExecute.
		 */
		private final ProgressDialog dialog = new ProgressDialog(
				SharperProfile.this);

		protected void onPreExecute() {
			dialog.setMessage("Please wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		/**
		 * Downloads the reply for userID; only status 200 reads the body.
		 */
		protected Void doInBackground(String... args) {

			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();

			String url = "http://api.service.example/profile.asmx/Sharp_Plus?userID="
					+ userID;
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				// Non-200 leaves requestResponse empty.
				if (statusCode == 200) // true response from server is 200
				{
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				// Printed only; an empty or partial body is still stored.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Shared body field for onPostExecute.
			requestResponse = builder.toString();
			return null;

		}

		/**
		 * Parses name, Journal_Is, jdate and Amount per element and binds the adapter.
		 */
		protected void onPostExecute(Void unused) {
			// Skips parsing once the progress dialog is closed.
			if (dialog.isShowing()) {
				dialog.dismiss();
				try {
					JSONObject jsonResponse = null;

					// An empty body throws a JSONException here.
					jsonResponse = new JSONObject(requestResponse);
					mainArray = jsonResponse.getJSONArray("Head");

					if (mainArray != null) {
						// One pass per element, one value per plus list.
						for (int i = 0; i < mainArray.length(); i++) {
							jsonResponse = new JSONObject();
							jsonResponse = (JSONObject) mainArray.get(i);


							String User_Fname = jsonResponse
									.getString("User_Fname");
							String Journal_Is = jsonResponse.getString("Journal_Is");
							String jdate = jsonResponse.getString("jdate");
							// Amount is read with getString, so a numeric JSON value is kept as
							// its text form.
							String Amount = jsonResponse.getString("Amount");

							// Appended together so index i matches across the four lists.
							arrUsernamePlus.add(User_Fname);
							arrJournalIsPlus.add(Journal_Is);
							arrDatePlus.add(jdate);
							arrAmountPlus.add(Amount);
							

						}
						Log.i("===json", requestResponse);
						// Binds after the loop so the list reads complete data.
						listView.setAdapter(adapterPlusSharper);
						dialog.dismiss();
					}
				} catch (Exception e) {
					// Failure path: close progress, toast, close the Plus dialog.
					dialog.dismiss();
					Toast.makeText(SharperProfile.this, "No Data Found!",
							Toast.LENGTH_SHORT).show();
					dialogUpcommingRequest.dismiss();

				}
			}
		}
	}
	
	/**
	 * Row adapter for the Plus dialog; text only.
	 */
	public class CustomPlusSharper extends BaseAdapter {

		public CustomPlusSharper(Context c) {
			inflator = LayoutInflater.from(c);
		}

		public int getCount() {
			// Row count follows the plus username list.
			return arrUsernamePlus.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rebinds a new or recycled row from the four plus lists.
		 */
		public View getView(final int position, View view, ViewGroup parent) {

			if (view == null) {
				view = inflator.inflate(R.layout.custom_upcommingmeeting, null);
			}
			ImageView imageUpcommingMeeting = (ImageView) view
					.findViewById(R.id.imageUpcommingMeeting);
			// The image slot is hidden on every bind for these rows.
			imageUpcommingMeeting.setVisibility(View.GONE);
			TextView textUpcommingMeetingFriendName = (TextView) view
					.findViewById(R.id.textUpcommingMeetingFriendName);
			TextView textUpcommingMeetingDate = (TextView) view
					.findViewById(R.id.textUpcommingMeetingDate);
			TextView textUpcommingMeetingTime = (TextView) view
					.findViewById(R.id.textUpcommingMeetingTime);
			TextView textUpcommingMeetingWay = (TextView) view
					.findViewById(R.id.textUpcommingMeetingWay);
			textUpcommingMeetingDate.setVisibility(View.GONE);
			textUpcommingMeetingTime.setVisibility(View.GONE);
			textUpcommingMeetingWay.setVisibility(View.GONE);

			// Example: Amount 5, Journal_Is b, name a and jdate d give 5 b a d.
			textUpcommingMeetingFriendName
			.setText(arrAmountPlus.get(position)
					+ " " + arrJournalIsPlus.get(position)+" "
					+ arrUsernamePlus.get(position)+" "
					+ arrDatePlus.get(position));


			return view;
		}

	}
}
