/*
 * Lists praise entries for the current user, fetched from a web service, and lets the user "lift"
 * one. Four parallel lists hold each entry's photo, text, lift count and flare id at the same
 * index. SharperPra fills them in onPostExecute, and Customadapternew reads them to draw rows.
 * Tapping a row's lift link clears the lists, stores that row's flare id in flareid, and launches
 * PraiseLift to save the lift and SharperPra to reload. Both tasks share mainArray and parse a
 * JSON object whose "Head" array holds the items.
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

public class SharperPraise extends Activity 
{
	private String userID;
	/**
	 * Entry i of each list describes the same praise. They are appended together in SharperPra and
	 * cleared together on a lift, so their sizes stay equal.
	 */
	private ArrayList<String> arrPhoto, arrDetail, arrCount,arrFlareId;
	/**
	 * flareid is set by the lift click on the UI thread and read by PraiseLift's background
	 * request.
	 */
	private String photo, detail, count,flareid;
	/**
	 * Written by both tasks. It holds whichever "Head" array was parsed last.
	 */
	private JSONArray mainArray = null;
	private String requestResponse, requestResponselift;
	private LayoutInflater inflator;
	private ListView listSharperPraise; 
	private ImageLoader imageLoader;
	private String restdata;
	private Customadapternew adapter;
	private ImageView imagePhoto;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sharper_praise);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle("Sharper Praise");
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));
		
		userID = Global.globalUserID;
		arrPhoto = new ArrayList<String>();
		arrDetail = new ArrayList<String>();
		arrCount = new ArrayList<String>();
		arrFlareId = new ArrayList<String>();
		listSharperPraise = (ListView) findViewById(R.id.listSharperPraise);
		
		// The adapter is created here but only attached to the list after the first successful
		// parse in SharperPra.
		adapter = new Customadapternew(this);

		// Until this load succeeds, the list has no adapter and shows nothing.
		new SharperPra().execute();
	}

	/**
	 * Reads the outer lists directly. getCount uses arrDetail's size, so every other list must be
	 * at least that long for get(position) to succeed.
	 */
	class Customadapternew extends BaseAdapter
	{
		public Customadapternew(Context mContext)
		{
			// Assigns the activity's inflator and imageLoader fields, not fields of the adapter.
			inflator = LayoutInflater.from(mContext);
			imageLoader = new ImageLoader(mContext);
		}

		@Override
		public int getCount()
		{
			return arrDetail.size();
		}

		@Override
		public Object getItem(int position) 
		{
			// Returns the boxed position rather than list data. The same holds for getItemId.
			return position;
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) 
		{
			// A recycled row is reused as is. A new one is inflated only when none is supplied.
			if (view == null)
			{
				view = inflator.inflate(R.layout.text_sharperrequest, null);

			}
			TextView textDetial = (TextView) view.findViewById(R.id.textRequestSharper);
			TextView textLift = (TextView) view.findViewById(R.id.textLift);
			TextView textCount = (TextView) view.findViewById(R.id.textCount);
			
			ImageView imageProfile = (ImageView) view.findViewById(R.id.imageRequestSharper);

			textDetial.setText(arrDetail.get(position));
			// A count of "5" shows as "5  times lifted", with two spaces.
			textCount.setText(arrCount.get(position)+"  times lifted");
			// OR adds the underline flag while keeping the existing paint flags.
			textLift.setPaintFlags(textLift.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			imageLoader.DisplayImage("http://media.example/user_images/"+arrPhoto.get(position),imageProfile);
			
			// Lifting a praise saves the lift and reloads the list
			textLift.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					// flareid must be read from arrFlareId before that list is cleared, since
					// afterwards get(position) would throw IndexOutOfBoundsException.
					arrDetail.clear();
					arrCount.clear();
					arrPhoto.clear();
					flareid= arrFlareId.get(position);
					arrFlareId.clear();
					// Redraws with the now-empty lists, so no rows show while the reload runs.
					notifyDataSetChanged();
					// On API 11 and later, AsyncTask.execute runs background work serially in
					// launch order. So the lift request finishes before the reload request starts.
					new PraiseLift().execute();
					new SharperPra().execute();
				}
			});

			return view;
		}
	}
	private class PraiseLift extends AsyncTask<String, Void, Void> 
	{
		/**
		 * Each task instance owns its progress dialog. An AsyncTask can be executed only once, so
		 * every load or lift creates a new task.
		 */
		private final ProgressDialog dialog = new ProgressDialog(SharperPraise.this);;
	
		@Override
		protected void onPreExecute() 
		{
			dialog.setMessage("Wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... params)
		{
			int statusCode;
			StringBuilder builder = new StringBuilder();

			HttpClient client = new DefaultHttpClient();

			// flareid and userID are concatenated into the query string as they stand.
			String geturl = "http://webservices.example/flareupp.asmx/SaveLift_Flareup?"
					+ "flareid=" + flareid + "&" + "userid=" + userID;
			HttpGet getNotification = new HttpGet(geturl);

			try {
				HttpResponse response = client.execute(getNotification);
				StatusLine statusLine = response.getStatusLine();
				statusCode = statusLine.getStatusCode();
				// A non-200 status leaves builder empty. An IO failure is printed and leaves
				// whatever text was read so far.
				if (statusCode == 200) {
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
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			requestResponselift = builder.toString();
			return null;
		}	

		@Override
		protected void onPostExecute(Void result)
		{
			// Parsing happens only while this task's dialog is still showing. If the dialog was
			// cancelled, for example with Back, the response is ignored.
			if (dialog.isShowing()) 
			{
				dialog.dismiss();
				try
				{
					// Empty or malformed text makes this throw, which leads to the "No Data
					// Found!" toast.
					JSONObject jsonResponse = new JSONObject(requestResponselift);
					mainArray = jsonResponse.getJSONArray("Head");
					if (mainArray != null) 
					{
						for (int i = 0; i < mainArray.length(); i++) 
						{
							JSONObject childJSONObject = new JSONObject();
							childJSONObject = (JSONObject) mainArray.get(i);

							restdata = childJSONObject.getString("msg");
							// Matches the server's text as spelled, "Sucessfully". One toast is
							// shown per element of "Head".
							if (restdata.contains("Sucessfully"))
							{
								Toast.makeText(SharperPraise.this.getApplicationContext(), " Successfully",Toast.LENGTH_SHORT).show();
							} 
							else 
							{
								Toast.makeText(SharperPraise.this.getApplicationContext(),"Wrong param", Toast.LENGTH_SHORT).show();
							}
						}
						Log.i("===json", requestResponselift);
						dialog.dismiss();
					}
				} catch (Exception e) {
					dialog.dismiss();
					Toast.makeText(SharperPraise.this.getApplicationContext(),
							"No Data Found!", Toast.LENGTH_SHORT).show();
				}
			}

		}
		
	}
	
	private class SharperPra extends AsyncTask<String, Void, Void>
	{
		private final ProgressDialog dialog = new ProgressDialog(SharperPraise.this);;

		@Override
		protected void onPreExecute() 
		{
			dialog.setMessage("Please wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... params) 
		{
			int statusCode;
			StringBuilder builder = new StringBuilder();

			HttpClient client = new DefaultHttpClient();

			// userID comes from Global.globalUserID, copied in onCreate.
			String geturl = "http://webservices.example/sharper.asmx/BindPraiseSharper?userid="
					+ userID;
			HttpGet getNotification = new HttpGet(geturl);

			try 
			{
				HttpResponse response = client.execute(getNotification);
				StatusLine statusLine = response.getStatusLine();
				statusCode = statusLine.getStatusCode();
				if (statusCode == 200)
				{
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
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

			requestResponse = builder.toString();
			return null;
		}	

		@Override
		protected void onPostExecute(Void result)
		{
			if (dialog.isShowing()) 
			{
				dialog.dismiss();
				try
				{
					JSONObject jsonResponse = new JSONObject(requestResponse);
					mainArray = jsonResponse.getJSONArray("Head");
					if (mainArray != null) 
					{
						// Each element needs all four keys. A missing key throws at getString, so
						// earlier elements stay appended while the adapter is never attached in
						// that pass.
						for (int i = 0; i < mainArray.length(); i++) 
						{
							JSONObject childJSONObject = new JSONObject();
							childJSONObject = (JSONObject) mainArray.get(i);

							String photo = childJSONObject.getString("User_Img");
							String detail = childJSONObject.getString("flareup_text");
							String count = childJSONObject.getString("count");
							String flareId = childJSONObject.getString("flare_id");

							arrPhoto.add(photo);
							arrDetail.add(detail);
							arrCount.add(count);
							arrFlareId.add(flareId);
						}
						Log.i("===json", requestResponse);
						// Attached after every successful load. Re-setting the same adapter makes
						// the list redraw from the refilled lists.
						listSharperPraise.setAdapter(adapter);
						dialog.dismiss();
					}
				} catch (Exception e) {
					dialog.dismiss();
					Toast.makeText(SharperPraise.this,
							"No Data Found!", Toast.LENGTH_SHORT).show();
				}
			}

		}
		
	}

}
