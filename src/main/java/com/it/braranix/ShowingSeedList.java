/*
 * Shows the signed-in user's sowing-a-seed entries in a list and lets them post a new one. On
 * create, a ShowingSeed task fetches the entries and fills two parallel lists that the
 * CustomSeedShow adapter reads by position. Submit captures the typed text, empties both lists,
 * and runs PostShowingSeed, whose onPostExecute always starts ShowingSeed again to reload. Each
 * task's background step stores the raw response body in a field, and its onPostExecute parses
 * that field on the UI thread as JSON with a "Head" array.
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
import android.widget.Button;
import android.widget.EditText;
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

public class ShowingSeedList extends Activity{
	private Button btnSubmitShowingSeedList;
	private EditText editDataSeedShowingList;
	/**
	 * storeEditData is set on the UI thread at click time so the background insert never touches
	 * the EditText; insertResponse and listResponse carry each task's response body from
	 * doInBackground to onPostExecute.
	 */
	private String requestResponse,insertResponse,requestResponse2,storeEditData,restdata2,restdata,userID;
	/**
	 * Parallel lists: index i of arrData and arrDate is the text and date of one entry, so they
	 * must always grow and shrink together.
	 */
	private ArrayList<String> arrData,arrDate;
	private ListView listShowingSeed;
	private CustomSeedShow adapter;
	/**
	 * Holds whichever "Head" array was parsed most recently; each task overwrites it.
	 */
	JSONArray mainArray;
	 private String requestResponsemonth,requestResponseweek,listResponse ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showing_seedlist);

		 ActionBar ab = getActionBar();
		    ab.setTitle("Sowing A Seed"); 
		    ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));
		    
		// Read once here and concatenated into both request URLs.
		userID = 	Global.globalUserID;	
		btnSubmitShowingSeedList = (Button)findViewById(R.id.btnSubmitShowingSeedList);
		editDataSeedShowingList = (EditText)findViewById(R.id.editDataSeedShowingList);
		arrData = new ArrayList<String>();
		arrDate = new ArrayList<String>();
		listShowingSeed = (ListView)findViewById(R.id.listShowingSeed);
		adapter = new CustomSeedShow();
		
		 // Initial load; the adapter is bound only after this task has parsed its response.
		 new ShowingSeed().execute();
		 
		btnSubmitShowingSeedList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				storeEditData = editDataSeedShowingList.getText().toString();
				// Emptying both lists before posting matters because ShowingSeed only appends, so
				// the reload after the insert would otherwise duplicate every existing row.
				arrData.clear();
				arrDate.clear();
				// Redraws the list as empty while the post and the reload run.
				adapter.notifyDataSetChanged();
				new PostShowingSeed().execute();
			}
		});
	}
	
/**
 * The row count comes from arrData alone, so getView relies on arrDate holding at least as many
 * items.
 */
private class CustomSeedShow extends BaseAdapter{

		@Override
		public int getCount() {
			return arrData.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the entry; nothing here reads items back through
			// this method.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call instead of reusing convertView.
			View retval = LayoutInflater.from(getApplicationContext()).inflate(R.layout.custom_seedlist, null);

			TextView textData = (TextView) retval.findViewById(R.id.textDataSeed);
			TextView textDate = (TextView) retval.findViewById(R.id.textDateSeed);
			
			textData.setText(arrData.get(position));
			textDate.setText(arrDate.get(position));
			
			return retval;
		}
		
	}

private class PostShowingSeed extends AsyncTask<String, Void, Void> {
	/**
	 * Each task instance owns its own dialog, and onPostExecute only works while that dialog is
	 * still showing.
	 */
	private final ProgressDialog dialog = new ProgressDialog(ShowingSeedList.this);

	@Override

	protected void onPreExecute() {

		this.dialog.setMessage("Wait...");
		this.dialog.setCanceledOnTouchOutside(false);
		this.dialog.show();	
	}



	@Override

	protected Void doInBackground(String... params) {

		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		String url="";
		try {
			// Only the text is URL-encoded in UTF-8; userID is appended as it stands. If encoding
			// throws, url stays "" and the request fails inside the next try.
			url = "http://webservices.prayerapp.example/seed.asmx/Ins_sowingseed?user_id="+userID+"&text="+URLEncoder.encode(storeEditData, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		HttpGet httpGet = new HttpGet(url);
		
		

		try{

			HttpResponse response = client.execute(httpGet);

			StatusLine statusLine = response.getStatusLine();

			int statusCode = statusLine.getStatusCode();

			// Any other status leaves builder empty, so insertResponse becomes "", the JSON parse
			// throws, and the catch shows "No Data Found!" and still reloads.
			if(statusCode == 200){

				HttpEntity entity = response.getEntity();

				InputStream content = entity.getContent();

				BufferedReader reader = new BufferedReader(new InputStreamReader(content));

				String line;

				// Lines are joined without separators, which leaves the JSON intact.
				while((line = reader.readLine()) != null){

					builder.append(line);

				}

			}

		} catch(ClientProtocolException e){

			e.printStackTrace();

		} catch(IOException e){

			e.printStackTrace();

		}

		insertResponse = builder.toString();




		return null;

	}



	protected void onPostExecute(Void unused) {

		if (this.dialog.isShowing()) {
			this.dialog.dismiss();
			
			try{
				JSONObject jsonobject = new JSONObject(insertResponse);
				mainArray = jsonobject.getJSONArray("Head");
				if(mainArray != null){
					// One toast per element. For example, {"Head":[{"text":"Inserted
					// Successfully"}]} shows "Successfully" once; a "text" without that word shows
					// "Wrong param".
					for(int i=0;i<mainArray.length();i++){

						JSONObject obj=(JSONObject)mainArray.get(i);
						restdata2 = obj.getString("text");
						if(restdata2.contains("Successfully")){
							Toast.makeText(ShowingSeedList.this, "Successfully", Toast.LENGTH_SHORT).show();
						}
						else{
							Toast.makeText(ShowingSeedList.this, "Wrong param", Toast.LENGTH_SHORT).show();	
						}
					}
					Log.i("===json", insertResponse);
					dialog.dismiss();
					// The reload runs whether or not the insert reported success, so the list
					// always reflects the server after a post.
					new ShowingSeed().execute();
				}
			}catch(Exception e){
				dialog.dismiss();
				Toast.makeText(ShowingSeedList.this, "No Data Found!", Toast.LENGTH_SHORT).show();
				new ShowingSeed().execute();
			}
			
		}

	}



}



private class ShowingSeed extends AsyncTask<String, Void, Void> {
	private final ProgressDialog dialog = new ProgressDialog(ShowingSeedList.this);

	@Override

	protected void onPreExecute() {

		this.dialog.setMessage("Wait...");
		this.dialog.setCanceledOnTouchOutside(false);
		this.dialog.show();	
	}



	@Override

	protected Void doInBackground(String... params) {

		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		
		// Fetches all entries for userID; with a non-200 status listResponse is "" and the parse
		// below fails.
		String url="http://webservices.prayerapp.example/seed.asmx/Get_sowingSeed?user_id="+userID;
		HttpGet httpGet = new HttpGet(url);
		
		

		try{

			HttpResponse response = client.execute(httpGet);

			StatusLine statusLine = response.getStatusLine();

			int statusCode = statusLine.getStatusCode();

			if(statusCode == 200){

				HttpEntity entity = response.getEntity();

				InputStream content = entity.getContent();

				BufferedReader reader = new BufferedReader(new InputStreamReader(content));

				String line;

				while((line = reader.readLine()) != null){

					builder.append(line);

				}

			}

		} catch(ClientProtocolException e){

			e.printStackTrace();

		} catch(IOException e){

			e.printStackTrace();

		}

		listResponse = builder.toString();




		return null;

	}



	protected void onPostExecute(Void unused) {

		if (this.dialog.isShowing()) {
			this.dialog.dismiss();
			
			try{
				JSONObject jsonobject = new JSONObject(listResponse);
				mainArray = jsonobject.getJSONArray("Head");
				if(mainArray != null){
					for(int i=0;i<mainArray.length();i++){

						// Both keys are read before either add, so an element missing
						// "sowingaseed" or "date" throws before either list changes and the two
						// stay the same length.
						JSONObject obj=(JSONObject)mainArray.get(i);
						String data = obj.getString("sowingaseed");
						String date = obj.getString("date");
						
						arrData.add(data);
						arrDate.add(date);
					}
					Log.i("===json", listResponse);
					// Setting the adapter after the loop makes the ListView read the newly filled
					// lists.
					listShowingSeed.setAdapter(adapter);
					dialog.dismiss();
				}
			}catch(Exception e){
				dialog.dismiss();
				// Any parse failure, including an empty body or a missing "Head", ends here
				// without binding the adapter.
				Toast.makeText(ShowingSeedList.this, "No Data Found!", Toast.LENGTH_SHORT).show();
			}
			
		}

	}



}


	
	

}
