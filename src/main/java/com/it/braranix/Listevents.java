/*
 * Shows the current user's upcoming events, lets the user mark attendance, and lets the user see
 * who is coming to an event. Three AsyncTasks each send an HTTP GET on a worker thread and store
 * the body in a field. Each then parses the "Head" array on the UI thread into string lists that
 * the two list adapters read. Tapping a row's coming link copies that event's id and coordinates
 * into fields, computes a distance from the last known location into finalkm, posts attendance,
 * then clears and reloads the event lists. Tapping the people count opens a dialog filled by a
 * second request, and the row's check-in label is shown when finalkm is below 2.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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

public class Listevents extends Activity implements LocationListener {
	ListView listOfEventSoma;
	LayoutInflater inflator;

	LayoutInflater inflatorPraise;
	String userID;
	/**
	 * requestResponse is written by both GetListOfEvents and GetCommingPeople, so each task parses
	 * whatever body was stored last.
	 */
	private String requestResponse, requestResponselift, restdata;
	private JSONArray mainArray;
	/**
	 * arrEventId through arrLong are parallel lists: index i in each describes the same event, and
	 * they are appended together in GetListOfEvents so the indices stay aligned.
	 */
	private ArrayList<String> arrEventId;
	private ArrayList<String> arrMessage;
	private ArrayList<String> arrPeopleCount;
	private ArrayList<String> arrImage;
	/**
	 * Parallel name and image lists for the people dialog; GetCommingPeople appends to them, so
	 * callers clear them before each fetch.
	 */
	private ArrayList<String> arrCommingPeopleName;
	private ArrayList<String> arrCommingPeopleImage;
	private ArrayList<String> arrLat;
	private ArrayList<String> arrLong;
	/**
	 * Id of the row tapped last; Comming and GetCommingPeople read it when they build their
	 * request URLs.
	 */
	String storeEventId;
	/**
	 * Coordinates of the tapped event, kept as strings and parsed by onLocationChanged; they must
	 * be set before getLocation runs.
	 */
	String lat, lag;
	private String flareID, requestResponseComing, flareIDDelete;
	/**
	 * Distance in kilometres, stored as a decimal string; it stays null until a location is
	 * processed and keeps the value from the last computation.
	 */
	String finalkm;
	CustomSomaEventList adapter;
	private CustomCommingPeople adapterCommingPeople;
	Dialog dialog;
	/**
	 * Shared by both adapters; each adapter constructor replaces it, so after onCreate it holds
	 * the one made by CustomSomaEventList.
	 */
	ImageLoader imageLoader;
	ListView listDialog;
	/**
	 * Check-in label of the row whose people count was tapped; GetCommingPeople makes it visible.
	 */
	TextView textCheckin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_events);
		ActionBar action = getActionBar();
		action.setTitle("List of events");
		action.setBackgroundDrawable(getResources().getDrawable(

		R.drawable.header_list));
		userID = Global.globalUserID;
		arrEventId = new ArrayList<String>();
		arrMessage = new ArrayList<String>();
		arrPeopleCount = new ArrayList<String>();
		arrImage = new ArrayList<String>();
		arrLat = new ArrayList<String>();
		arrLong = new ArrayList<String>();
		arrCommingPeopleImage = new ArrayList<String>();
		arrCommingPeopleName = new ArrayList<String>();
		// The list view gets the event adapter only after GetListOfEvents has filled the lists.
		listOfEventSoma = (ListView) findViewById(R.id.listOfEventsSoma);
		adapterCommingPeople = new CustomCommingPeople(Listevents.this);
		adapter = new CustomSomaEventList(Listevents.this);

		/** Get all list of soma event **/
		new GetListOfEvents().execute();

	}

	/**
	 * Binds the parallel event lists to rows; the row count comes from arrEventId.
	 */
	private class CustomSomaEventList extends BaseAdapter {
		LayoutInflater inflater;

		public CustomSomaEventList(Context context) {
			inflater = LayoutInflater.from(context);
			imageLoader = new ImageLoader(context);
		}

		public int getCount() {
			return arrEventId.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertview, ViewGroup parent) {
			// A new row is inflated on every call and the recycled view is not reused, so each row
			// gets fresh click listeners for its own position.
			convertview = inflater.inflate(R.layout.custom_listofeventssoma, null);
			ImageView imgEventSoma = (ImageView) convertview.findViewById(R.id.imageListOfEventsSoma);
			TextView textComming = (TextView) convertview.findViewById(R.id.textCommingSoma);
			TextView textMessage = (TextView) convertview.findViewById(R.id.textMessageSoma);
			TextView textPeopleComming = (TextView) convertview.findViewById(R.id.textPeopleCommingSoma);
			final TextView textCheckinRow = (TextView) convertview.findViewById(R.id.textCheckIn);
			textMessage.setText(arrMessage.get(position));
			textPeopleComming.setText(arrPeopleCount.get(position) + " People Comming");
			textComming.setPaintFlags(textComming.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			textPeopleComming.setPaintFlags(textPeopleComming.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			// The server sends only an image file name, so the image URL is formed by appending it
			// to a fixed folder URL.
			imageLoader.DisplayImage("http://eventcircle.example/user_images/" + arrImage.get(position), imgEventSoma);

			textComming.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// The row's id and coordinates must be copied into the fields before
					// getLocation, because onLocationChanged parses lat and lag directly.
					storeEventId = arrEventId.get(position);
					lat = arrLat.get(position);
					lag = arrLong.get(position);
					getLocation();
					new Comming().execute();
					// The lists are cleared and the adapter notified before the reload, because
					// GetListOfEvents appends; without this every event would be listed twice.
					arrEventId.clear();
					arrImage.clear();
					arrMessage.clear();
					arrPeopleCount.clear();
					arrLat.clear();
					arrLong.clear();
					notifyDataSetChanged();

					/** Get all list of soma event **/
					new GetListOfEvents().execute();

				}
			});

			textPeopleComming.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// GetCommingPeople appends, so the lists are emptied first to keep earlier
					// dialogs' people out of this one.
					arrCommingPeopleImage.clear();
					arrCommingPeopleName.clear();
					storeEventId = arrEventId.get(position);
					// The label is kept in a field so that GetCommingPeople, which runs after this
					// handler returns, can reveal the right row's label.
					textCheckin = textCheckinRow;
					customCommingPeopleList();

				}
			});

			return convertview;
		}

	}

	/**
	 * Fills the people dialog from the parallel name and image lists, reusing recycled rows.
	 */
	class CustomCommingPeople extends BaseAdapter {

		public CustomCommingPeople(Context context) {
			inflator = LayoutInflater.from(context);
			imageLoader = new ImageLoader(context);
		}

		public int getCount() {
			return arrCommingPeopleName.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertview, ViewGroup parent) {
			if (convertview == null) {
				convertview = inflator.inflate(R.layout.custom_dialogfriendlistflareup, null);
			}
			ImageView imageFriend = (ImageView) convertview.findViewById(R.id.imageFriendList);
			TextView textFriendName = (TextView) convertview.findViewById(R.id.textFriendName);
			TextView txtfriend = (TextView) convertview.findViewById(R.id.textSelectFriend);
			// The friend-selection control in the shared row layout is hidden because this list
			// only displays people.
			txtfriend.setVisibility(View.GONE);

			textFriendName.setText(arrCommingPeopleName.get(position));
			imageLoader.DisplayImage("http://eventcircle.example/user_images/" + arrCommingPeopleImage.get(position), imageFriend);
			return convertview;
		}

	}

	/**
	 * Posts that the user is coming to storeEventId and reports the server's reply in a toast.
	 */
	private class Comming extends AsyncTask<String, Void, Void> {

		/**
		 * This progress dialog shadows the activity's dialog field; onPostExecute only parses
		 * while it is still showing.
		 */
		private final ProgressDialog dialog = new ProgressDialog(Listevents.this);

		// can use UI thread here
		protected void onPreExecute() {
			this.dialog.setMessage("Wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}

		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(final String... args) {
			StringBuilder builderComing = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			String url = null;
			try {
				// Only the event id is URL-encoded; if encoding fails, url stays null and the
				// HttpGet is built from null.
				url = "http://webservices.eventcircle.example/soma.asmx/comingOnEvent?userID=" + userID + "&eventId=" + URLEncoder.encode(storeEventId, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				// Any status other than 200 leaves the builder empty, so the JSON parse in
				// onPostExecute throws and "No Data Found!" is shown.
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(content));
					String line;
					while ((line = reader.readLine()) != null) {
						builderComing.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();

			} catch (IOException e) {
				e.printStackTrace();
			}

			requestResponseComing = builderComing.toString();
			return null;
		}

		// can use UI thread here
		protected void onPostExecute(final Void unused) {
			if (dialog.isShowing()) {
				dialog.dismiss();
				try {
					JSONObject json = new JSONObject(requestResponseComing);
					mainArray = json.getJSONArray("Head");

					if (mainArray != null) {

						for (int i = 0; i < mainArray.length(); i++) {
							JSONObject comingOb = (JSONObject) mainArray.get(i);
							/** Comment for a Soma Event -response **/
							restdata = comingOb.getString("Message");
							// One toast is shown per element: a Message containing "Successfully"
							// counts as success, and any other text is treated as already
							// attending.
							if (restdata.contains("Successfully")) {
								Toast.makeText(getApplicationContext(), "Sucessfully", Toast.LENGTH_SHORT).show();

							} else {
								Toast.makeText(getApplicationContext(), "You are already comming", Toast.LENGTH_SHORT).show();

							}
						}

						Log.i("===json", requestResponseComing);
						dialog.dismiss();

					}

				} catch (Exception e) {
					dialog.dismiss();
					/** No Data Error Show -Toast **/
					Toast.makeText(getApplicationContext(), "No Data Found!", Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	/**
	 * Builds the people dialog and assigns it to the activity's dialog field; the list is filled
	 * asynchronously.
	 */
	void customCommingPeopleList() {
		dialog = new Dialog(Listevents.this);
		dialog.setContentView(R.layout.dialog_list);
		dialog.setTitle("People Comming");
		listDialog = (ListView) dialog.findViewById(R.id.listViewDialog);
		// The dialog is shown at once while the task runs, and its list stays empty until the
		// response has been parsed.
		new GetCommingPeople().execute();

		dialog.show();

	}

	private class GetCommingPeople extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(Listevents.this);

		// can use UI thread here
		protected void onPreExecute() {
			this.dialog.setMessage("Please wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}

		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(final String... args) {
			StringBuilder builder = new StringBuilder();

			HttpClient client = new DefaultHttpClient();
			// The event id is appended without encoding, unlike in Comming.
			String request = "http://webservices.eventcircle.example/soma.asmx/whoComingOnEvent?eventID=" + storeEventId;

			// HTTPGET
			HttpGet httpGet = new HttpGet(request);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {

					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(content));
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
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

		// can use UI thread here
		protected void onPostExecute(final Void unused) {
			if (dialog.isShowing()) {
				dialog.dismiss();
				try {
					/** Updated List view with JSON data **/
					JSONObject json = new JSONObject(requestResponse);
					mainArray = json.getJSONArray("Head");

					if (mainArray != null) {

						for (int i = 0; i < mainArray.length(); i++) {
							JSONObject personOb = (JSONObject) mainArray.get(i);
							/** Comment for a soma event Details-response **/
							String image = personOb.getString("user_img");
							String name = personOb.getString("user_fname");

							arrCommingPeopleImage.add(image);
							arrCommingPeopleName.add(name);

						}
						Log.i("===json", requestResponse);
						// finalkm holds a decimal distance and may not be set yet
						if (finalkm != null && Double.parseDouble(finalkm) < 2) {
							textCheckin.setVisibility(View.VISIBLE);
						}
						// The adapter is attached only after both lists are filled, so its count
						// matches the parsed people.
						listDialog.setAdapter(adapterCommingPeople);
						dialog.dismiss();

					}

				} catch (Exception e) {
					dialog.dismiss();
					/** No Data Error Show -Toast **/
					Toast.makeText(Listevents.this, "No Data Found!", Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	/**
	 * Loads the user's upcoming events and appends each one to the six parallel lists.
	 */
	private class GetListOfEvents extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(Listevents.this);

		// can use UI thread here
		protected void onPreExecute() {
			this.dialog.setMessage("Please wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}

		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(final String... args) {
			StringBuilder builderEventSoma = new StringBuilder();

			HttpClient client = new DefaultHttpClient();
			String requestEventsoma = "http://webservices.eventcircle.example/soma.asmx/UpcomingEvents?userid=" + userID;

			// HTTPGET
			HttpGet httpGet = new HttpGet(requestEventsoma);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {

					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(content));
					String line;
					while ((line = reader.readLine()) != null) {
						builderEventSoma.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();

			} catch (IOException e) {
				e.printStackTrace();
			}

			// This field is shared with GetCommingPeople's result.
			requestResponse = builderEventSoma.toString();
			return null;
		}

		// can use UI thread here
		protected void onPostExecute(final Void unused) {
			if (dialog.isShowing()) {
				dialog.dismiss();
				try {
					/** Updated List view with JSON data **/
					JSONObject json = new JSONObject(requestResponse);
					mainArray = json.getJSONArray("Head");

					if (mainArray != null) {

						// A missing key throws inside the loop and lands in the catch. Events
						// added before the failing element remain in the lists, but the adapter is
						// not attached in that pass.
						for (int i = 0; i < mainArray.length(); i++) {
							JSONObject locationOb = (JSONObject) mainArray.get(i);
							/** Comment for a soma event Details-response **/
							String image = locationOb.getString("User_Img");
							String eventId = locationOb.getString("Id");
							String message = locationOb.getString("Message");
							String peopleCount = locationOb.getString("count");
							String lati = locationOb.getString("lat");
							String lagt = locationOb.getString("lag");

							arrImage.add(image);
							arrEventId.add(eventId);
							arrMessage.add(message);
							arrPeopleCount.add(peopleCount);
							arrLat.add(lati);
							arrLong.add(lagt);

						}
						Log.i("===json", requestResponse);
						// Setting the adapter again refreshes the list after a reload triggered
						// from a row's coming link.
						listOfEventSoma.setAdapter(adapter);
						dialog.dismiss();

					}

				} catch (Exception e) {
					dialog.dismiss();
					/** No Data Error Show -Toast **/
					Toast.makeText(Listevents.this, "No Data Found!", Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	/**
	 * Registers for GPS updates with zero minimum time and distance, and then processes the last
	 * known fix from the best provider at once if one exists. If there is none, only a toast is
	 * shown and finalkm keeps its previous value.
	 */
	void getLocation() {

		// Get the location manager
		LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		// Define the criteria how to select the location provider -> use
		// default
		Criteria criteria = new Criteria();
		// With enabledOnly set to false, the chosen provider may be a disabled one, whose last
		// known location may be null.
		String provider = locationManager.getBestProvider(criteria, false);
		Location location = locationManager.getLastKnownLocation(provider);

		if (location != null) {

			onLocationChanged(location);
		} else {
			Toast.makeText(getApplicationContext(), "Enable your GPS first", 1000).show();

		}
	}

	/**
	 * Computes the great-circle distance between the fix and the tapped event, using the spherical
	 * law of cosines, and then unregisters the listener so the GPS callback does not keep
	 * recomputing.
	 */
	public void onLocationChanged(Location location) {

		double lat1 = location.getLatitude();
		double lon1 = location.getLongitude();
		double lat2 = Double.parseDouble(lat);
		double lon2 = Double.parseDouble(lag);
		String unit = "K";

		double theta = lon1 - lon2;
		double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
		dist = Math.acos(dist);
		dist = rad2deg(dist);
		// The angle in degrees times 60 gives nautical miles, and times 1.1515 gives statute
		// miles. For example, 1 degree gives 69.09 miles, which the next branch turns into about
		// 111.19 km.
		dist = dist * 60 * 1.1515;
		// unit is fixed to "K", so the kilometre branch is the one taken and finalkm is set in
		// kilometres.
		if (unit == "K") {
			dist = dist * 1.609344;
			Toast.makeText(getApplicationContext(), dist + " KM", Toast.LENGTH_LONG).show();
			finalkm = "" + dist;
		} else if (unit == "N") {
			dist = dist * 0.8684;
			Toast.makeText(getApplicationContext(), dist + " N", Toast.LENGTH_LONG).show();
			finalkm = "" + dist;
		}
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);

	}

	/**
	 * Removes the location listener so that GPS callbacks stop once the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
	}

	private double deg2rad(double deg) {
		return (deg * Math.PI / 180.0);
	}

	private double rad2deg(double rad) {
		return (rad * 180.0 / Math.PI);
	}

	/**
	 * These callbacks are required by LocationListener; provider changes need no handling here.
	 */
	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

}
