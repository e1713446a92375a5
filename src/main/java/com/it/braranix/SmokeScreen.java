/*
 * Shows a list of requests whose title comes from GlobalClass.smokeBtnText and whose address is
 * GlobalClass.smokeurl with the signed-in user's id appended. GetSmokeList fills three
 * index-aligned lists (image, text, count) from the "Head" array and then attaches the adapter
 * built in onCreate. CustomSmoke renders each row from those lists.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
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

/** The list Smoke chose (GlobalClass.smokeurl), titled with the label of its button. */
public class SmokeScreen extends Activity {
	private String userID, requestResponse;
	private ListView listSmokeScreen;
	LayoutInflater inflator;
	ImageLoader imageLoader;
	private ArrayList<String> arrImage, arrText, arrCount;
	CustomSmoke adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smoke_screen);

		ActionBar ab = getActionBar();
		ab.setTitle(GlobalClass.smokeBtnText);
		ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));
		// Appended as is to GlobalClass.smokeurl in doInBackground, so that string must already
		// end where the id belongs.
		userID = Global.globalUserID;
		listSmokeScreen = (ListView) findViewById(R.id.listSmokeScreen);
		arrImage = new ArrayList<String>();
		arrText = new ArrayList<String>();
		arrCount = new ArrayList<String>();
		// The constructor sets the inflator and imageLoader fields; the adapter is attached only
		// after the lists are filled.
		adapter = new CustomSmoke(SmokeScreen.this);
		new GetSmokeList().execute();
	}

	class CustomSmoke extends BaseAdapter {
		public CustomSmoke(Context context) {
			inflator = LayoutInflater.from(context);
			imageLoader = new ImageLoader(context);
		}

		public int getCount() {
			return arrText.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Reuses the request row layout and hides its move and lift controls, since this
				// screen offers neither action.
				convertView = inflator.inflate(R.layout.custom_requestfrmotherpeople, null);
			}
			TextView textReq = (TextView) convertView.findViewById(R.id.textReq);
			TextView textReqCount = (TextView) convertView.findViewById(R.id.textReqCount);
			ImageView imageReq = (ImageView) convertView.findViewById(R.id.imageReq);
			convertView.findViewById(R.id.textReqMove).setVisibility(View.GONE);
			convertView.findViewById(R.id.textReqLift).setVisibility(View.GONE);
			textReq.setText(arrText.get(position));
			// A count of "4" shows as "4  Times Lifted", with two spaces.
			textReqCount.setText(arrCount.get(position) + "  Times Lifted");
			imageLoader.DisplayImage("http://webservices.prayerapp.example/user_images/" + arrImage.get(position), imageReq);
			return convertView;
		}
	}

	private class GetSmokeList extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(SmokeScreen.this);

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("Wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}

		@Override
		protected Void doInBackground(String... args) {
			requestResponse = Web.get(GlobalClass.smokeurl + userID);
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			// Dismissed before parsing, so the dialog does not stay up after a failed parse.
			this.dialog.dismiss();
			try {
				// Any parse error, including one on the "" Web.get returns on failure, skips
				// setAdapter and shows "No Data Found!"; elements already added stay in the lists
				// but are never shown.
				JSONArray mainArray = new JSONObject(requestResponse).getJSONArray("Head");
				for (int i = 0; i < mainArray.length(); i++) {
					JSONObject childJSONObject = mainArray.getJSONObject(i);
					arrImage.add(childJSONObject.getString("User_Img"));
					arrText.add(childJSONObject.getString("flareup_text"));
					arrCount.add(childJSONObject.getString("count"));
				}
				listSmokeScreen.setAdapter(adapter);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "No Data Found!", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
