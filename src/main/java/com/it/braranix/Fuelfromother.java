/*
 * Lists entries shared with the user: the text, who shared it, when, and optionally a picture. The
 * screen is driven by fields with defaults (layout, list id, title, service method, the word
 * before the name, the JSON key for the name, and whether pictures show), so a subclass can change
 * them and reuse the same load and adapter. GetListview fetches the list once in onCreate, fills
 * parallel lists, and then attaches the adapter.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** The Fresh Wind shares other members made to you: who, what and when (Fuelyoushared lists yours on this template). */
public class Fuelfromother extends Activity {

	ListView listFuelFromOther;
	CustomAdapter adapter;
	ImageLoader imageLoader;
	private String userID;
	/**
	 * arrData, arrName and arrDate, plus arrImage when pictures is true, share one index per
	 * entry; getCount uses arrData.
	 */
	ArrayList<String> arrData;
	// who shared it (Fuelyoushared: the group it was shared with)
	ArrayList<String> arrName;
	ArrayList<String> arrImage;
	ArrayList<String> arrDate;
	JSONArray mainArray;
	String requestResponse;
	// what Fuelyoushared sets otherwise
	int layout = R.layout.fuel_fromother, listId = R.id.listFuelFromOther;
	String title = "Fuel from others", method = "Bind_fuelFromOthers", by = " by ", byKey = "User_Fname";
	boolean pictures = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);

		ActionBar actionBar = getActionBar();
		actionBar.setTitle(title);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));

		listFuelFromOther = (ListView)findViewById(listId);
		userID = Global.globalUserID;
		arrData = new ArrayList<String>();
		arrName = new ArrayList<String>();
		arrImage = new ArrayList<String>();
		arrDate = new ArrayList<String>();
		adapter = new CustomAdapter();
		imageLoader = new ImageLoader(this);
		new GetListview().execute();
	}

	private class CustomAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return arrData.size();
		}

		@Override
		public Object getItem(int pos) {
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			// Each call inflates a fresh row, so nothing from an earlier row carries over.
			View retval = LayoutInflater.from(getApplicationContext()).inflate(R.layout.custom_fuelfromothers, null);
			ImageView imageFuelOthers = (ImageView)retval.findViewById(R.id.imageFuelFromOthers);
			// With pictures off, arrImage stays empty and is not read here, and the image view is
			// removed from the row's layout.
			if (pictures) {
				imageFuelOthers.setVisibility(View.VISIBLE);
				imageLoader.DisplayImage("http://www.site.example/user_images/"+arrImage.get(pos), imageFuelOthers);
			} else {
				imageFuelOthers.setVisibility(View.GONE);
			}
			TextView textData = (TextView)retval.findViewById(R.id.textData);
			TextView textDate = (TextView)retval.findViewById(R.id.textDate);
			textData.setText(arrData.get(pos));
			// With the default by of " by ", a name N and a date D, the line reads " by N on  D",
			// with two spaces before the date.
			textDate.setText(by+arrName.get(pos)+" on  "+arrDate.get(pos));
			return retval;
		}
	}

	private class GetListview extends AsyncTask<String, Void, Void>{
		private final ProgressDialog dialog = new ProgressDialog(Fuelfromother.this);
		@Override
		protected void onPreExecute() {
			dialog.setMessage("Wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		@Override
		protected Void doInBackground(String... args) {
			// method is a field, so this same task can fetch other lists from the service.
			requestResponse = Web.get("http://webservices.prayerapp.example/fuel.asmx/"+method+"?userid="+userID);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The reply is used only while the dialog still shows; if the dialog was cancelled,
			// the reply is dropped.
			if (dialog.isShowing()) {
				dialog.dismiss();
				try{
					JSONObject jsonObject = new JSONObject(requestResponse);
					mainArray = jsonObject.getJSONArray("Head");
					if(mainArray!=null){
						for (int i=0; i<mainArray.length(); i++) {
							JSONObject entry = (JSONObject) mainArray.get(i);
							arrData.add(entry.getString("Text"));
							arrName.add(entry.getString(byKey));
							// User_Img is read only when pictures is on, so entries without it
							// load when pictures is off; any other missing key ends the load with
							// "No Data Found!" and no adapter is attached.
							if (pictures) {
								arrImage.add(entry.getString("User_Img"));
							}
							arrDate.add(entry.getString("date"));
						}
						Log.i("===json", requestResponse);
						// The adapter is attached once, after all rows are added.
						listFuelFromOther.setAdapter(adapter);
					}
				}catch (Exception e) {
					Toast.makeText(Fuelfromother.this, "No Data Found!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
