/*
 * Lets the user post a short text tagged with one of three types chosen from a spinner. The
 * activity collects the text and type on the UI thread, and Submit sends them with the global user
 * id as query parameters of an HTTP GET on a background thread. Each entry in the server's Head
 * array is then turned into a success or failure toast. A second button opens Fuelyoushared.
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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

public class Freshwind extends Activity implements OnClickListener {

	String requestResponse;
	String storeeditTextData;
	JSONArray mainArray;
	private Button btnSubmit,btnFuelYourShared;
	Spinner spinnerData;
	EditText editTextData;
	ArrayList<String> arrData;
	ArrayAdapter<String> adapter;
	/**
	 * Type name currently chosen in the spinner; the spinner's listener updates it and Submit
	 * reads it.
	 */
	String storespinnerData;
	private String userID;
	String restdata,requestResponse2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fresh_wind);

		ActionBar actionbar= getActionBar();

		actionbar.setTitle("Fresh Wind");

		actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));

		userID=Global.globalUserID;

		spinnerData = (Spinner)findViewById(R.id.spinnerData);
		editTextData = (EditText)findViewById(R.id.editTextData);
		btnSubmit=(Button) findViewById(R.id.btnSubmit);
		btnFuelYourShared=(Button) findViewById(R.id.btnFuelYourShared);

		btnSubmit.setOnClickListener(this);
		btnFuelYourShared.setOnClickListener(this);
		// The spinner shows these entries in list order, so a selected position indexes this same
		// list.
		arrData = new ArrayList<String>();
		arrData.add("Soma");

		arrData.add("Friends");
		arrData.add("Sharper");

		adapter = new ArrayAdapter<String>(this,
				R.layout.text_freshwind, arrData);

		spinnerData.setAdapter(adapter);
		spinnerData.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// position indexes arrData directly, because the adapter was built from that list;
				// for example position 1 gives "Friends".
				storespinnerData = arrData.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btnSubmit:
			storeeditTextData = editTextData.getText().toString();
			// Only an exactly empty string is rejected; text made only of spaces still gets
			// submitted.
			if((!storeeditTextData.equals("")) ){
				Submit submit = new Submit();
				submit.execute();	
			}else {
				Toast.makeText(getApplicationContext(), "First Fill Your Field", 1000).show();
			}
			break;

		case R.id.btnFuelYourShared:
			Intent fuelIntent=new Intent(getApplicationContext(),Fuelyoushared.class);
			startActivity(fuelIntent);
			break;

		default:
			break;
		}
	}


	/**
	 * Sends the entered text and type to the server and reports the outcome with toasts, keeping a
	 * progress dialog up during the request.
	 */
	private class Submit extends AsyncTask<String, Void, Void> {
		private final ProgressDialog dialog = new ProgressDialog(Freshwind.this);


		// can use UI thread here
		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("Please wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}

		@Override
		protected Void doInBackground(final String... args) {

			StringBuilder builder = new StringBuilder();           
			HttpClient client = new DefaultHttpClient();
			String url = null;
			try {
				// Text and type are URL-encoded as UTF-8 while userID is appended as is; for
				// example "Hi there" is sent as "Hi+there".
				url = "http://webservices.prayerapp.example/fuel.asmx/Insert_fuelShare?text="+URLEncoder.encode(storeeditTextData,"UTF-8")+"&userid="+userID+"&type="+URLEncoder.encode(storespinnerData,"UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			HttpGet httpGet = new HttpGet(url);

			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				// A non-200 status or an exception leaves the body empty, so the parse in
				// onPostExecute fails and shows "No Data Found!".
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

		@Override
		protected void onPostExecute(Void c) {
			// The result is handled only while the progress dialog is still showing; if it was
			// dismissed earlier, no toast appears.
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();

				JSONObject json;
				JSONObject jsonBodyData;
				try {
					json = new JSONObject(requestResponse); 
					mainArray = json.getJSONArray("Head");
					if (mainArray != null) {
						for (int a = 0; a < mainArray.length(); a++) {
							jsonBodyData = (JSONObject) mainArray.get(a);

							restdata=jsonBodyData.getString("msg");

							// Success is decided by a substring match on the msg text. One toast
							// is shown per element, so several entries give several toasts.
							if (restdata.contains("Sucessfully")){

								Toast.makeText(Freshwind.this, " Successfully", Toast.LENGTH_SHORT).show();
							}else {
								Toast.makeText(Freshwind.this, "Wrong param", Toast.LENGTH_SHORT).show();
							}

						}
						Log.i("===json", requestResponse);

						this.dialog.dismiss();
					}
				} catch (Exception e) {
					this.dialog.dismiss();
					Toast.makeText(Freshwind.this, "No Data Found!", Toast.LENGTH_SHORT).show();
				}
			}
		}

	} 

}
