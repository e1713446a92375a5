/*
 * Shows a wall of encouragement messages for the current user and lets the user search other
 * users' profiles by name. Three AsyncTasks fetch JSON over HTTP GET in the background. Each
 * stores the raw body in its own String field, and its onPostExecute then parses that body on the
 * UI thread into parallel ArrayLists. Two adapters read those lists by index, so all lists in a
 * group must stay the same length. Search switches between the profile list and the wall list.
 * Tapping a profile saves its fields to shared preferences before opening ProfileDetail, and a
 * successful delete relaunches this activity to reload the wall.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class EncourageWall extends Activity implements View.OnClickListener {
	private ListView listEcrgWall, listProfile;
	private Button btnSearch, btnRefresh;
	private EditText editSearch;
	/**
	 * Parallel lists: arrId through arrFacebook hold profile search results filled together by
	 * GetProfile, and arrImageEncrg through arrImageID hold wall messages filled by GetEncourage;
	 * index i of every list in a group describes the same row.
	 */
	private ArrayList<String> arrId, arrImage, arrName, arrCountry,
			arrDescription, arrSeconbirth, arrEmailId, arrGender, arrFaith,
			arrSkype, arrFacebook, arrImageEncrg, arrTitleEncrg, arrDescEncrg,
			arrDateEncrg, arrImageID;
	/**
	 * Both adapter constructors assign this shared inflater, so it holds whichever adapter was
	 * built last; both are built with this activity as context.
	 */
	LayoutInflater inflator;
	/**
	 * Reused by all three tasks as the parsed "Head" array of the latest response.
	 */
	JSONArray mainArray, mainArray1;
	ImageLoader imageLoader, imageLoaderEncrg;
	private CustomadapterEncrg adapterEncrg;
	private Customadapter adapter;
	/**
	 * Each requestResponse field is written in a task's doInBackground and read in its
	 * onPostExecute; storeEditSearch and storeID must be set before GetProfile or DeleteEncrg
	 * starts, because those tasks read them on the background thread.
	 */
	private String storeEditSearch = "", requestResponse, requestResponseWall,
			userID, requestResponseDelete, storeID, restdata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.encourage_wall);
		ActionBar ac = getActionBar();

		ac.setTitle("Encouragement Wall");
		ac.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.header_list));
		// Read once here; every GetEncourage run puts this value in its request URL.
		userID = Global.globalUserID;
		editSearch = (EditText) findViewById(R.id.editSearch);
		listProfile = (ListView) findViewById(R.id.listEncourage);
		listEcrgWall = (ListView) findViewById(R.id.listEncourageWall);

		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		btnRefresh = (Button) findViewById(R.id.btnRefresh);
		btnRefresh.setOnClickListener(this);

		arrId = new ArrayList<String>();
		arrImage = new ArrayList<String>();
		arrName = new ArrayList<String>();
		arrCountry = new ArrayList<String>();
		arrDescription = new ArrayList<String>();
		arrSeconbirth = new ArrayList<String>();
		arrEmailId = new ArrayList<String>();
		arrGender = new ArrayList<String>();
		arrFaith = new ArrayList<String>();
		arrSkype = new ArrayList<String>();
		arrFacebook = new ArrayList<String>();

		arrImageEncrg = new ArrayList<String>();
		arrTitleEncrg = new ArrayList<String>();
		arrDescEncrg = new ArrayList<String>();
		arrDateEncrg = new ArrayList<String>();
		arrImageID = new ArrayList<String>();

		// The adapters are created before the first fetch but are attached to their lists only
		// after a fetch has parsed; their constructors also create the image loaders.
		adapter = new Customadapter(this);
		adapterEncrg = new CustomadapterEncrg(this);

		// load the encouragement wall messages
		new GetEncourage().execute();
	}

	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btnSearch:
			// Clearing arrName alone empties the profile list, because Customadapter.getCount
			// reads its size; the other profile lists are cleared when GetProfile finishes.
			arrName.clear();
			arrCountry.clear();

			arrImageEncrg.clear();
			arrTitleEncrg.clear();
			arrDescEncrg.clear();
			arrDateEncrg.clear();
			adapter.notifyDataSetChanged();
			adapterEncrg.notifyDataSetChanged();
			listEcrgWall.setVisibility(View.GONE);
			storeEditSearch = editSearch.getText().toString();
			// An empty query falls back to reloading the wall instead of searching.
			if (storeEditSearch.equals("")) {

				Toast.makeText(getApplicationContext(), "Enter name", 1000)
						.show();
				new GetEncourage().execute();
				listProfile.setVisibility(View.GONE);
				listEcrgWall.setVisibility(View.VISIBLE);

			} else {

				listProfile.setVisibility(View.VISIBLE);
				listEcrgWall.setVisibility(View.GONE);

				new GetProfile().execute();

			}
			break;
		case R.id.btnRefresh:
			// Refresh empties the wall rows and the search box, then refetches the wall.
			arrImageEncrg.clear();
			arrTitleEncrg.clear();
			arrDescEncrg.clear();
			arrDateEncrg.clear();
			adapterEncrg.notifyDataSetChanged();
			editSearch.setText("");
			new GetEncourage().execute();
			listProfile.setVisibility(View.GONE);
			listEcrgWall.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

	}

	/**
	 * Builds one row per search result, with the row count taken from arrName, and reuses a
	 * recycled row view when one is passed in.
	 */
	class Customadapter extends BaseAdapter {

		public Customadapter(Context c) {

			inflator = LayoutInflater.from(c);
			imageLoader = new ImageLoader(c);
		}

		@Override
		public int getCount() {
			return arrName.size();
		}

		/**
		 * Returns the position itself, boxed as an Integer, rather than row data.
		 */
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
			if (convertView == null) {
				convertView = inflator.inflate(R.layout.text_encouragewall, null);
			}

			TextView title = (TextView) convertView
					.findViewById(R.id.textEncourage);
			TextView country = (TextView) convertView
					.findViewById(R.id.textCountry);
			ImageView iv = (ImageView) convertView
					.findViewById(R.id.imageListContent);

			title.setText(arrName.get(position));
			country.setText(arrCountry.get(position));

			// arrImage holds only a file name, which is appended to the image folder URL.
			imageLoader.DisplayImage("http://www.appsite.example/user_images/"
					+ arrImage.get(position), iv);

			Button btn = (Button) convertView.findViewById(R.id.btnView);
			// A new listener is set on every bind, so a recycled row's button always uses the
			// position it was last bound to.
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(getApplicationContext(), position + "", 1000)
							.show();

					// Saves the chosen row under keys posi0 to posi10 in a fixed order before
					// ProfileDetail starts; commit writes synchronously, so the values are stored
					// before the new activity opens.
					SharedPreferences sh = getSharedPreferences("profile", MODE_PRIVATE);
					SharedPreferences.Editor ed = sh.edit();
					ed.putString("posi0", arrId.get(position) + "");
					ed.putString("posi1", arrImage.get(position) + "");
					ed.putString("posi2", arrName.get(position) + "");
					ed.putString("posi3", arrCountry.get(position) + "");
					ed.putString("posi4", arrDescription.get(position) + "");
					ed.putString("posi5", arrSeconbirth.get(position) + "");
					ed.putString("posi6", arrEmailId.get(position) + "");
					ed.putString("posi7", arrGender.get(position) + "");
					ed.putString("posi8", arrFaith.get(position) + "");
					ed.putString("posi9", arrSkype.get(position) + "");
					ed.putString("posi10", arrFacebook.get(position) + "");
					ed.remove("posi11");//the wall keeps no city: show none, not that of the last profile viewed
					ed.commit();
					
					Intent i = new Intent(EncourageWall.this,
							ProfileDetail.class);
					startActivity(i);
				}
			});

			return convertView;

		}

	}
	/**
	 * Builds one row per wall message, with the row count taken from arrDescEncrg.
	 */
	class CustomadapterEncrg extends BaseAdapter {

		public CustomadapterEncrg(Context c) {

			inflator = LayoutInflater.from(c);
			imageLoaderEncrg = new ImageLoader(c);
		}

		@Override
		public int getCount() {
			return arrDescEncrg.size();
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
			if (convertView == null) {
				convertView = inflator.inflate(R.layout.textencourage, null);
			}

			TextView deleteImg = (TextView) convertView
					.findViewById(R.id.textDeleteEncrg);
			TextView descEencrg = (TextView) convertView
					.findViewById(R.id.textDescEncrg);
			TextView dateEncrg = (TextView) convertView
					.findViewById(R.id.textDateEncrg);
			TextView titleEencrg = (TextView) convertView
					.findViewById(R.id.textEncrgName);
			ImageView imgencrg = (ImageView) convertView
					.findViewById(R.id.imageEncrg);

			titleEencrg.setText(arrTitleEncrg.get(position));
			descEencrg.setText(arrDescEncrg.get(position));
			dateEncrg.setText(arrDateEncrg.get(position));

			imageLoaderEncrg.DisplayImage("http://www.appsite.example/user_images/"
					+ arrImageEncrg.get(position), imgencrg);

			deleteImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// The message id goes into the shared field first, because DeleteEncrg builds
					// its URL from storeID in the background.
					storeID = arrImageID.get(position);
					new DeleteEncrg().execute();
				}
			});

			return convertView;

		}

	}

	/**
	 * Deletes one wall message by the id in storeID and reports the server's message.
	 */
	private class DeleteEncrg extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(
				EncourageWall.this);

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("wait...");
			// With this setting the dialog does not close on an outside touch, so onPostExecute
			// normally finds it still showing.
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			StringBuilder jsonData = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			HttpGet get = null;
			String requestUserr = "http://webservices.appsite.example/sharper.asmx/delete_EncouragementWallMessage?id="
					+ storeID;
			get = new HttpGet(requestUserr);
			try {
				HttpResponse response = client.execute(get);
				StatusLine statusLine = response.getStatusLine();

				int status = statusLine.getStatusCode();
				// A non-200 status or an I/O error leaves jsonData empty; parsing an empty body
				// then throws in onPostExecute, which shows "No Data Found!".
				if (status == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					String lines;
					while ((lines = reader.readLine()) != null) {
						jsonData.append(lines);
					}

				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			requestResponseDelete = jsonData.toString();
			return null;
		}

		/**
		 * Parses the reply only while the dialog is still showing, so a dialog that was dismissed
		 * earlier skips the result.
		 */
		protected void onPostExecute(Void unused) {

			// NOTE: You can call UI Element here.

			// Close progress dialog

			if (dialog.isShowing()) {
				dialog.dismiss();

				try {
					JSONObject jo = new JSONObject(requestResponseDelete);
					mainArray = jo.getJSONArray("Head");
					String status = null;
					if (mainArray != null) {
						// Only the last element's Message survives the loop. An empty Head array
						// leaves status null, so contains throws and the catch reports "No Data
						// Found!".
						for (int i = 0; i < mainArray.length(); i++) {

							JSONObject newObj = new JSONObject();
							newObj = (JSONObject) mainArray.get(i);
							status = newObj.getString("Message");
						}
					
						if (status.contains("successfully")) {
							Toast.makeText(getApplicationContext(),
									"Successfully Deleted", 1000).show();
							// Starting a fresh instance and finishing this one reruns onCreate,
							// which reloads the wall without the deleted message.
							Intent o = new Intent(EncourageWall.this, EncourageWall.class);
							startActivity(o);
							finish();

						} else {
							Toast.makeText(getApplicationContext(),
									"Problem in Deletion", 1000).show();

						}

						dialog.dismiss();
					}
				} catch (Exception e) {
					dialog.dismiss();
					Toast.makeText(EncourageWall.this, "No Data Found!", 1000).show();
				}
			}
		}
	}
	/**
	 * Fetches the wall messages for userID and fills the five wall lists.
	 */
	private class GetEncourage extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(
				EncourageWall.this);

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("Please wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			StringBuilder jsonData = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			HttpGet get = null;
			String requestUserr = "http://webservices.appsite.example/sharper.asmx/BindEncouragementwall?userid="
					+ userID;
			get = new HttpGet(requestUserr);
			try {
				HttpResponse response = client.execute(get);
				StatusLine statusLine = response.getStatusLine();

				int status = statusLine.getStatusCode();
				if (status == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					String lines;
					while ((lines = reader.readLine()) != null) {
						jsonData.append(lines);
					}

				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			requestResponseWall = jsonData.toString();
			return null;
		}

		protected void onPostExecute(Void unused) {

			// NOTE: You can call UI Element here.

			// Close progress dialog

			if (dialog.isShowing()) {
				dialog.dismiss();
				try {

					// Cleared before parsing so that a refetch replaces the rows instead of
					// appending to them.
					arrImageEncrg.clear();
					arrTitleEncrg.clear();
					arrDescEncrg.clear();
					arrDateEncrg.clear();
					arrImageID.clear();
					JSONObject jo = new JSONObject(requestResponseWall);
					mainArray = jo.getJSONArray("Head");

					if (mainArray != null) {
						// Every element must carry all five keys or getString throws, and the
						// catch then shows the toast with the lists only partly filled. For
						// example, a Head of two complete objects gives each list size 2, so the
						// adapter shows two rows.
						for (int i = 0; i < mainArray.length(); i++) {

							JSONObject newObj = new JSONObject();
							newObj = (JSONObject) mainArray.get(i);
							String img = newObj.getString("user_img");
							String title = newObj.getString("user_fname");
							String desc = newObj.getString("message_desc");
							String id = newObj.getString("message_id");
							String date = newObj.getString("message_datetime");

							arrImageEncrg.add(img);
							arrTitleEncrg.add(title);
							arrDescEncrg.add(desc);
							arrImageID.add(id);
							arrDateEncrg.add(date);

						}
						Log.i("===json", requestResponseWall);
						// The adapter is attached only after every list has been filled, so
						// getView never indexes past a list's end.
						listEcrgWall.setAdapter(adapterEncrg);
						dialog.dismiss();
					}
				} catch (Exception e) {
					dialog.dismiss();
					Toast.makeText(EncourageWall.this, "No Data Found!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Searches users by name prefix and fills the eleven profile lists.
	 */
	private class GetProfile extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(
				EncourageWall.this);

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("Please wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			StringBuilder jsonData = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			HttpGet get = null;

			String requestUserr = null;
			try {
				// The query is URL-encoded, so "Ann Lee" is sent as "Ann+Lee"; UTF-8 is a charset
				// every Java platform must support.
				requestUserr = "http://webservices.appsite.example/sharper.asmx/getusername?prefixText="
						+ URLEncoder.encode(storeEditSearch, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			get = new HttpGet(requestUserr);
			try {
				HttpResponse response = client.execute(get);
				StatusLine statusLine = response.getStatusLine();

				int status = statusLine.getStatusCode();
				if (status == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					String lines;
					while ((lines = reader.readLine()) != null) {
						jsonData.append(lines);
					}

				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			requestResponse = jsonData.toString();
			return null;
		}

		protected void onPostExecute(Void unused) {

			// NOTE: You can call UI Element here.

			// Close progress dialog

			if (dialog.isShowing()) {
				dialog.dismiss();
				try {
					// All eleven lists are cleared together so that they stay index-aligned after
					// the refill.
					arrId.clear();
					arrImage.clear();
					arrName.clear();
					arrCountry.clear();
					arrDescription.clear();
					arrSeconbirth.clear();
					arrEmailId.clear();
					arrGender.clear();
					arrFaith.clear();
					arrSkype.clear();
					arrFacebook.clear();

					JSONObject jo = new JSONObject(requestResponse);
					mainArray = jo.getJSONArray("Head");

					if (mainArray != null) {
						// Each key is read into the list at the same position, which is what keeps
						// the posi keys in Customadapter matching the right fields.
						for (int i = 0; i < mainArray.length(); i++) {

							JSONObject newObj = new JSONObject();
							newObj = (JSONObject) mainArray.get(i);
							String id = newObj.getString("User_Id");
							String img = newObj.getString("User_Img");
							String name = newObj.getString("User_Fname");
							String country = newObj.getString("User_Country");
							String desc = newObj.getString("User_Desc");
							String sBirth = newObj.getString("secondbirth");
							String email = newObj.getString("User_Email");
							String gender = newObj.getString("User_Gender");
							String faith = newObj.getString("User_Faith");
							String skype = newObj.getString("User_Skype");
							String facebook = newObj.getString("User_Facebook");

							arrId.add(id);
							arrImage.add(img);
							arrName.add(name);
							arrCountry.add(country);
							arrDescription.add(desc);
							arrSeconbirth.add(sBirth);
							arrEmailId.add(email);
							arrGender.add(gender);
							arrFaith.add(faith);
							arrSkype.add(skype);
							arrFacebook.add(facebook);

						}
						Log.i("===json", requestResponse);
						listProfile.setAdapter(adapter);
						dialog.dismiss();
					}
				} catch (Exception e) {
					dialog.dismiss();
					Toast.makeText(EncourageWall.this, "No Data Found!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
