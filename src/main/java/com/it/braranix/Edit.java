/*
 * Settings screen with a toggle, stored under "togglevalue" in the "toggle" preferences as "ON" or
 * "OFF", and the user's church name, church address and city. GetProfile fills the three fields
 * from the profile service when the screen opens. SaveChurch sends the values that were in the
 * fields when Save was pressed and, only on success, copies them into the Global church and city
 * fields that the rest of the app reads.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/** Your settings: the guide buttons of the sections ("toggle"/"togglevalue") and your church and city. */
public class Edit extends Activity
{
	ToggleButton toggleGuide;
	EditText editChurchName,editChurchAddress,editCity;
	Button btnSaveEdit;
	String userID,requestResponse,storeChurchName,storeChurchAddress,storeCity;
	JSONArray mainArray;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle("Settings");
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));
		userID = Global.globalUserID;

		toggleGuide = (ToggleButton)findViewById(R.id.toggleGuide);
		editChurchName = (EditText)findViewById(R.id.editChurchName);
		editChurchAddress = (EditText)findViewById(R.id.editChurchAddress);
		editCity = (EditText)findViewById(R.id.editCity);
		btnSaveEdit = (Button)findViewById(R.id.btnSaveEdit);

		// the sections show their guide button unless the value is "OFF"
		final SharedPreferences shp = getSharedPreferences("toggle", MODE_PRIVATE);
		// An unset value counts as on, because the empty default is not "OFF".
		toggleGuide.setChecked(!shp.getString("togglevalue", "").equals("OFF"));
		toggleGuide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Each change is written at once with commit, so the stored value does not wait
				// for the screen to close.
				shp.edit().putString("togglevalue", isChecked ? "ON" : "OFF").commit();
			}
		});

		btnSaveEdit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The values are copied when the button is pressed; the task sends these copies
				// and not the live fields.
				storeChurchName = editChurchName.getText().toString();
				storeChurchAddress = editChurchAddress.getText().toString();
				storeCity = editCity.getText().toString();
				new SaveChurch().execute();
			}
		});
		// The three fields are filled only once this task returns; until then they show the
		// layout's contents.
		new GetProfile().execute();
	}

	private class GetProfile extends AsyncTask<String, Void, Void>
	{
		private final ProgressDialog dialog = new ProgressDialog(Edit.this);

		@Override
		protected void onPreExecute()
		{
			dialog.setMessage("Wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... args)
		{
			requestResponse = Web.get("http://webservices.prayerapp.example/signin_user.asmx/GetuserProfile?id=" + userID);
			return null;
		}

		@Override
		protected void onPostExecute(Void unused)
		{
			// The reply is handled whether or not the dialog is still showing.
			dialog.dismiss();
			try
			{
				mainArray = new JSONObject(requestResponse).getJSONArray("Head");
				// If Head holds several entries, each overwrites the fields, and the last one's
				// values remain.
				for (int i = 0; i < mainArray.length(); i++)
				{
					JSONObject jsonObject = mainArray.getJSONObject(i);
					editChurchName.setText(jsonObject.getString("User_ChurchName"));
					editChurchAddress.setText(jsonObject.getString("User_ChurchAddress"));
					editCity.setText(jsonObject.getString("User_City"));
				}
				Log.i("===json", requestResponse);
			}
			catch (Exception e)
			{
				Toast.makeText(Edit.this, "No Data Found!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class SaveChurch extends AsyncTask<String, Void, Void>
	{
		private final ProgressDialog dialog = new ProgressDialog(Edit.this);

		@Override
		protected void onPreExecute()
		{
			dialog.setMessage("Wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... args)
		{
			try
			{
				// Church name, address and city are URL-encoded as UTF-8; userID is appended as it
				// is.
				requestResponse = Web.get("http://webservices.prayerapp.example/signin_user.asmx/Update_ChurchDetail?userid="
						+ userID + "&churchname=" + URLEncoder.encode(storeChurchName, "UTF-8")
						+ "&churchaddress=" + URLEncoder.encode(storeChurchAddress, "UTF-8")
						+ "&city=" + URLEncoder.encode(storeCity, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused)
		{
			dialog.dismiss();
			try
			{
				mainArray = new JSONObject(requestResponse).getJSONArray("Head");
				// Only the first Head entry is read; an empty Head throws and shows "No Data
				// Found!".
				String message = mainArray.getJSONObject(0).getString("Message");
				if (message.contains("Successfully"))
				{
					Toast.makeText(Edit.this, "Updated Successfully", Toast.LENGTH_SHORT).show();
					// The globals change only after the server reports success, so they match what
					// was saved.
					Global.churchNameGlobal = storeChurchName;
					Global.churchAddressGlobal = storeChurchAddress;
					Global.cityGlobal = storeCity;
				}
				else
				{
					Toast.makeText(Edit.this, "Not Updated", Toast.LENGTH_SHORT).show();
				}
			}
			catch (Exception e)
			{
				Toast.makeText(Edit.this, "No Data Found!", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
