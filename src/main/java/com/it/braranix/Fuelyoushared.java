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

/** The Fresh Wind shares you made, with whom and when. */
public class Fuelyoushared extends Activity {

	ListView listFuelYouShared;
	CustomAdapter adapter;
	private String userID;
	ArrayList<String> arrData;
	ArrayList<String> arrType;
	ArrayList<String> arrDate;
	JSONArray mainArray;
	String requestResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fuel_youshared);

		ActionBar actionBar = getActionBar();
		actionBar.setTitle("Fuel you shared");
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));

		listFuelYouShared = (ListView)findViewById(R.id.listFuelYouShared);
		userID = Global.globalUserID;
		arrData = new ArrayList<String>();
		arrType = new ArrayList<String>();
		arrDate = new ArrayList<String>();
		adapter = new CustomAdapter();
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
			View retval = LayoutInflater.from(getApplicationContext()).inflate(R.layout.custom_fuelfromothers, null);
			ImageView imageFuelOthers = (ImageView)retval.findViewById(R.id.imageFuelFromOthers);
			imageFuelOthers.setVisibility(View.GONE);
			TextView textData = (TextView)retval.findViewById(R.id.textData);
			TextView textDate = (TextView)retval.findViewById(R.id.textDate);
			textData.setText(arrData.get(pos));
			textDate.setText(" with "+arrType.get(pos)+" on  "+arrDate.get(pos));
			return retval;
		}
	}

	private class GetListview extends AsyncTask<String, Void, Void>{
		private final ProgressDialog dialog = new ProgressDialog(Fuelyoushared.this);
		@Override
		protected void onPreExecute() {
			dialog.setMessage("Wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		@Override
		protected Void doInBackground(String... args) {
			requestResponse = Web.get("http://webservices.prayerapp.example/fuel.asmx/Bind_fuelShared?userid="+userID);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
				try{
					JSONObject jsonObject = new JSONObject(requestResponse);
					mainArray = jsonObject.getJSONArray("Head");
					if(mainArray!=null){
						for (int i=0; i<mainArray.length(); i++) {
							JSONObject entry = (JSONObject) mainArray.get(i);
							arrData.add(entry.getString("Text"));
							arrType.add(entry.getString("type"));
							arrDate.add(entry.getString("date"));
						}
						Log.i("===json", requestResponse);
						listFuelYouShared.setAdapter(adapter);
					}
				}catch (Exception e) {
					Toast.makeText(Fuelyoushared.this, "No Data Found!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
