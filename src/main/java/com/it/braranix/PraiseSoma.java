/*
 * Lists the current user's praise entries from a web service and lets the user lift one. onCreate
 * reads the user id and church details from Global, creates four parallel lists and the adapter,
 * then starts PraiseFromSoma. That task downloads the JSON in the background, and its
 * onPostExecute appends one entry per item of the "Head" array and attaches the adapter. Tapping a
 * row's lift text stores the row's flare id in flareIdRequest, empties the lists, then starts
 * PraiseLift to send the lift and a new PraiseFromSoma to reload.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class PraiseSoma extends Activity{
	private String userID,flareID,churchName,churchAddress,flareIDDelete;
	/**
	 * Overwritten by whichever task finishes last, each with the "Head" array of its own response.
	 */
	private JSONArray mainArray;
	/**
	 * Set by PraiseFromSoma in the background and parsed in its onPostExecute; empty when the
	 * request fails or the status is not 200.
	 */
	private String requestResponse;
	private String requestResponseDelete;
	private String requestResponselift;
	CustomReq adapter;
	LayoutInflater inflator;
	/**
	 * Holds the tapped row's id until PraiseLift builds its URL from it in the background.
	 */
	private String flareIdRequest;
	private ListView listPraiseSoma;
	ImageLoader imageLoader;
	/**
	 * Four parallel lists where index i in each belongs to the same JSON item; getCount relies on
	 * arrTextReq's size, so all four must always be filled and cleared together.
	 */
	private ArrayList<String> arrImageReq; ;
	private ArrayList<String> arrTextReq;
	private ArrayList<String> arrCountReq; 
	private ArrayList<String> arrFlareIdReq;
	private String restdata;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.praise_soma);

		ActionBar ab = getActionBar();
		ab.setTitle("Praise");
		ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));
		this.userID = Global.globalUserID;
		this.listPraiseSoma = (ListView) findViewById(R.id.listPriseSoma);
		this.churchName = Global.churchNameGlobal;
		this.churchAddress = Global.churchAddressGlobal;
		
		 arrImageReq=new ArrayList<String>();
			arrTextReq=new ArrayList<String>();
		 arrCountReq=new ArrayList<String>();
		 arrFlareIdReq=new ArrayList<String>();
		 adapter = new CustomReq(PraiseSoma.this);
			
			new PraiseFromSoma().execute();
			
	}
	class CustomReq extends BaseAdapter
	{
		/**
		 * Also initialises the activity's inflator and imageLoader fields, which getView depends
		 * on.
		 */
		public CustomReq(Context context) {
			inflator=LayoutInflater.from(context);
			imageLoader = new ImageLoader(context);
		}

		public int getCount() {
			return arrTextReq.size();
		}

		public Object getItem(int position) {
			// Returns the position, not the entry.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView==null)
			{
			// A recycled view is reused; every field is set again below so nothing from its
			// earlier row remains.
			convertView=inflator.inflate(R.layout.custom_requestfrmotherpeople, null);
			}
			TextView textReq=(TextView) convertView.findViewById(R.id.textReq);
			TextView textReqMove=(TextView) convertView.findViewById(R.id.textReqMove);
			TextView textReqLift=(TextView) convertView.findViewById(R.id.textReqLift);
			TextView textReqCount=(TextView) convertView.findViewById(R.id.textReqCount);
			textReqMove.setPaintFlags(textReqMove.getPaintFlags() |
					Paint.UNDERLINE_TEXT_FLAG);
			textReqLift.setPaintFlags(textReqLift.getPaintFlags() |
					Paint.UNDERLINE_TEXT_FLAG);
			ImageView imageReq=(ImageView) convertView.findViewById(R.id.imageReq);
			// This screen always hides the row's move link.
			textReqMove.setVisibility(View.GONE);
			textReq.setText(arrTextReq.get(position));
			// A count of "12" is shown as "12  Times Lifted".
			textReqCount.setText(arrCountReq.get(position)+"  "+"Times Lifted");
			// User_Img is appended directly to the fixed image base URL.
			imageLoader.DisplayImage("http://praisehub.example/user_images/"+arrImageReq.get(position), imageReq);
			// Replaced on each call, so a recycled view's listener always uses the current
			// position.
			textReqLift.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Lift the selected praise, then reload the list
					flareIdRequest = arrFlareIdReq.get(position);
					// Emptying the lists first keeps the reload from appending duplicates;
					// notifyDataSetChanged shows an empty list until the reload lands.
					arrTextReq.clear();
					arrImageReq.clear();
					arrCountReq.clear();
					arrFlareIdReq.clear();
					notifyDataSetChanged();
					new PraiseLift().execute();
					new PraiseFromSoma().execute();
				}
			});
			return convertView;
		}
		
	}
	private class PraiseFromSoma extends AsyncTask<String, Void, Void> 
	{

		/**
		 * Each task instance owns its own dialog; a new task and dialog are created for every
		 * reload.
		 */
		private final ProgressDialog dialog = new ProgressDialog(PraiseSoma.this);

		@Override
		protected void onPreExecute() 
		{

			this.dialog.setMessage("Wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}

		@Override
		protected Void doInBackground(String... args) 
		{

			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			// userID is appended to the query without URL encoding.
			String httpGetUrl = "http://webservices.praisehub.example/soma.asmx/praiseAllByUserID?userId="+userID;

			
			HttpGet httpGet = new HttpGet(httpGetUrl);

			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				// A non-200 status leaves the builder empty, so parsing fails and "No Data Found!"
				// is shown.
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(content));
					String line;
					// Lines are joined without separators because readLine drops line breaks.
					while ((line = reader.readLine()) != null) 
					{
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
		protected void onPostExecute(Void unused)
		{
			// If the dialog was already dismissed, the response is dropped without updating the
			// list.
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
				try {
					JSONObject jsonResponse = new JSONObject(requestResponse);
					mainArray = jsonResponse.getJSONArray("Head");
					if(mainArray!=null)
					{
						for(int i=0; i<mainArray.length(); i++)
						{
							// A missing key throws; earlier items stay in the lists but the
							// adapter is not attached on that pass.
							JSONObject childJSONObject = (JSONObject) mainArray.get(i);
							String imageReq = childJSONObject.getString("User_Img");
							String textReq = childJSONObject.getString("flareup_text");
							String countReq = childJSONObject.getString("count");
							String flareIdReq = childJSONObject.getString("flare_id");
							arrImageReq.add(imageReq);
							arrTextReq.add(textReq);
							arrCountReq.add(countReq);
							arrFlareIdReq.add(flareIdReq);
						}
						Log.i("===json", requestResponse);
									// The adapter is attached only after the lists are filled, so
									// the first rows are drawn with complete data.
									listPraiseSoma.setAdapter(adapter);
						 dialog.dismiss(); 
					}
				} catch (Exception e) 
				{
					this.dialog.dismiss();
					Toast.makeText(getApplicationContext(), "No Data Found!", Toast.LENGTH_SHORT).show();
				}
			}

		}

	}
	private class PraiseLift extends AsyncTask<String, Void, Void> 
	{

		/**
		 * Shows its own dialog while the lift request runs.
		 */
		private final ProgressDialog dialog = new ProgressDialog(PraiseSoma.this);

		@Override
		protected void onPreExecute() 
		{

			this.dialog.setMessage("Wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}

		@Override
		protected Void doInBackground(String... args) 
		{

			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			// Both the flare id and userID are appended without URL encoding.
			String httpGetUrl = "http://webservices.praisehub.example/flareupp.asmx/SaveLift_Flareup?flareid="+flareIdRequest+"&userid="+userID;

			HttpGet httpGet = new HttpGet(httpGetUrl);	
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(content));
					String line;
					while ((line = reader.readLine()) != null) 
					{
						builder.append(line);
					}
				} 
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestResponselift = builder.toString();
			return null;
		}
		@Override
		protected void onPostExecute(Void unused)
		{
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
				try {
					JSONObject jsonResponse = new JSONObject(requestResponselift);
					mainArray = jsonResponse.getJSONArray("Head");
					if(mainArray!=null)
					{
						for(int i=0; i<mainArray.length(); i++)
						{
							JSONObject childJSONObject = (JSONObject) mainArray.get(i);
							// Each "Head" item's msg is matched by substring against the text
							// spelled exactly as here, giving one toast per item.
							restdata = childJSONObject.getString("msg");
	                    	if(restdata.contains("Sucessfully"))
	                    	{
	                    		
	                    		 Toast.makeText(getApplicationContext(), " Successfully", Toast.LENGTH_SHORT).show();
	                    		
	                    	}
	                    else
	                    {
	                    	Toast.makeText(getApplicationContext(), "Wrong param", Toast.LENGTH_SHORT).show();
	                    }
					 		}
						
						Log.i("===json", requestResponselift);
						dialog.dismiss(); 
					}
				} catch (Exception e) 
				{
					this.dialog.dismiss();
					Toast.makeText(getApplicationContext(), "No Data Found!", Toast.LENGTH_SHORT).show();
				}
			}

		}

	}
}
