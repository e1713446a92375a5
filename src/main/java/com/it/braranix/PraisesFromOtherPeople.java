/*
 * Lists praises posted by other people, chosen by the user id and the church name and address held
 * in Global, and lets the user lift or move each one. PraiseFromOther downloads the list as JSON
 * and appends each entry's image file name, text, lift count and flare id to four parallel lists,
 * which the CustomReq adapter reads by position. A row's Lift link stores its flare id, empties
 * the lists, and runs PraiseLift and then a fresh PraiseFromOther. Its Move link stores the id and
 * runs MovePraise, which restarts this activity when the move succeeds. Each task shows a progress
 * dialog, sends an HTTP GET in the background and parses the reply on the UI thread.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

public class PraisesFromOtherPeople extends Activity {
	private ListView listPraiseFromOtherPeople;
	/**
	 * The click handlers pass their chosen ids (flareIdRequest, moveId) to the tasks through these
	 * fields, and each task leaves its raw reply here, so an id must be set before its task
	 * starts.
	 */
	private String userID,requestResponse,flareID,requestResponseMove,restdata,requestResponselift,flareIDDelete,churchName,churchAddress,flareIdRequest,moveId;
	private JSONArray mainArray;
	/**
	 * The four lists are parallel by index and must be filled and cleared together; getCount uses
	 * only arrTextReq.
	 */
	private ArrayList<String> arrTextReq;
	private ArrayList<String> arrCountReq;
	private ArrayList<String> arrFlareIdReq;
	private ArrayList<String> arrImageReq;
	CustomReq adapter;
	ImageLoader imageLoader;
	LayoutInflater inflator;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.praises_fromotherpeople);
		
		ActionBar actionbar=getActionBar();
		actionbar.setTitle("Praises from others");
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));
		
		userID=Global.globalUserID;
		listPraiseFromOtherPeople=(ListView) findViewById(R.id.listPraiseFromOtherPeople);
		
		// Captured once here and URL-encoded into the list request.
		churchName=Global.churchNameGlobal;
		churchAddress=Global.churchAddressGlobal;
		arrImageReq=new ArrayList<String>();
		arrTextReq=new ArrayList<String>();
		arrCountReq=new ArrayList<String>();
		arrFlareIdReq=new ArrayList<String>();
		// The adapter is built before any data arrives; PraiseFromOther attaches it to the list
		// after the lists are filled.
		adapter=new PraisesFromOtherPeople.CustomReq(PraisesFromOtherPeople.this);
		new PraiseFromOther().execute();
	}
	class CustomReq extends BaseAdapter
	{
		public CustomReq(Context context) {
			inflator=LayoutInflater.from(context);
			// The constructor sets the activity's imageLoader field, so the loader exists once the
			// adapter does.
			imageLoader=new ImageLoader(context);
		}

		@Override
		public int getCount() {
			return arrTextReq.size();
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
		public View getView(final int position, View view, ViewGroup parent) {
			// Row views are recycled, so the texts, underline flags and both listeners are
			// reapplied for the new position each time.
			if (view==null)
			{
				view=inflator.inflate(R.layout.custom_requestfrmotherpeople, null);
			}
			TextView textReq=(TextView)view.findViewById(R.id.textReq);
			TextView textReqMove=(TextView)view.findViewById(R.id.textReqMove);
			TextView textReqLift=(TextView)view.findViewById(R.id.textReqLift);
			ImageView imageReq=(ImageView)view.findViewById(R.id.imageReq);
			TextView textReqCount=(TextView)view.findViewById(R.id.textReqCount);
			
			// OR-ing keeps the view's existing paint flags and only adds underlining.
			textReqMove.setPaintFlags(textReqMove.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
			textReqLift.setPaintFlags(textReqLift.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
			
			textReq.setText(arrTextReq.get(position));
			// For example, a count of 3 shows as "3  Times Lifted", with two spaces.
			textReqCount.setText(arrCountReq.get(position)+"  Times Lifted");
			// The image URL is the fixed base path followed by the User_Img value from the reply.
			imageLoader.DisplayImage("http://praiseboard.example/user_images/"+arrImageReq.get(position), imageReq);
			
			textReqLift.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Read before the lists are cleared below, since get(position) would fail on
					// an empty list.
					flareIdRequest=arrFlareIdReq.get(position);
					Toast.makeText(getApplicationContext(), flareIdRequest, 1000).show();
					arrTextReq.clear();
					arrImageReq.clear();
					arrCountReq.clear();
					arrFlareIdReq.clear();
					notifyDataSetChanged();
					// Lift starts before the reload; on AsyncTask's default serial executor the
					// reload's request is sent only after the lift request finishes.
					new PraiseLift().execute();
					new PraiseFromOther().execute();
				}
			});
			
			textReqMove.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					moveId=arrFlareIdReq.get(position);
					// Unlike Lift, the lists are not cleared here; the screen is refreshed only by
					// the restart MovePraise does on success.
					new MovePraise().execute();
				}
			});
			return view;
		}
		
	}
	/**
	 * Sends moveId and the user id to the move endpoint and checks each Head entry's Message for
	 * the lowercase word "successfully".
	 */
	private class MovePraise extends AsyncTask<String, Void, Void>
	{
		private final ProgressDialog dialog = new ProgressDialog(PraisesFromOtherPeople.this);
		
		@Override
		protected void onPreExecute() {
			dialog.setMessage("Wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		@Override
		protected Void doInBackground(String... args) {
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			String url="http://webservices.praiseboard.example/flareupp.asmx/Move_PraiseFromOtherPeople?userId="+userID+"&flareid="+moveId;
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				// A status other than 200, or a caught exception, leaves the body empty; the JSON
				// parse then fails and No Data Found is shown.
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(
							content));
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				}
			}
			catch (ClientProtocolException e) {
				e.printStackTrace();
			}

			catch (IOException e) {
				e.printStackTrace();
			}
			requestResponseMove = builder.toString();
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// The reply is handled only while the dialog is showing; the back key can still cancel
			// it, and the result is then dropped.
			if (dialog.isShowing()) {
				dialog.dismiss();
				try {
					JSONObject obj=new JSONObject(requestResponseMove);
					mainArray = obj.getJSONArray("Head");
					if(mainArray==null)
					{}
					else
					{
						for (int i =0;i<mainArray.length();i++)
						{
							JSONObject object = (JSONObject) mainArray.get(i);
							String message=object.getString("Message");
							// The check runs once per Head element, with a toast for each element.
							if(message.contains("successfully"))
							{
								Toast.makeText(getApplicationContext(), "Successfully Move", 1000).show();
								// The new instance runs onCreate again, which builds empty lists
								// and fetches them anew; finish() takes the old instance off the
								// back stack.
								startActivity(new Intent(PraisesFromOtherPeople.this,PraisesFromOtherPeople.class));
								finish();
							}
							else
							{
								Toast.makeText(getApplicationContext(), "Problem occure please tery again", 1000).show();
							}
						}
						Log.i("===json",requestResponseMove);
						dialog.dismiss();
						
					}
				} catch (Exception e) {
					dialog.dismiss();
					Toast.makeText(getApplicationContext(), "No Data Found!", Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
	/**
	 * Appends to the four lists without clearing them, so any caller that reloads must empty them
	 * first.
	 */
	private class PraiseFromOther extends AsyncTask<String, Void, Void>
	{
		private final ProgressDialog dialog = new ProgressDialog(PraisesFromOtherPeople.this);
		
		@Override
		protected void onPreExecute() {
			dialog.setMessage("Wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		@Override
		protected Void doInBackground(String... args) {
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			String url=null;
			try 
			{
				// Church name and address are UTF-8 encoded because they can hold spaces and other
				// characters not allowed in a query; the user id is appended as it stands.
				url = "http://webservices.praiseboard.example/flareupp.asmx/BindPraiseFrmOthers_Flareup?userid="+userID+"&churchname="+URLEncoder.encode(churchName,"UTF-8")+"&churchaddress="+URLEncoder.encode(churchAddress,"UTF-8");
			}
			catch (UnsupportedEncodingException e1)
			{
				e1.printStackTrace();
			}
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(
							content));
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				}
			}
			catch (ClientProtocolException e) {
				e.printStackTrace();
			}

			catch (IOException e) {
				e.printStackTrace();
			}
			requestResponse = builder.toString();
			return null;
		}
			@Override
			protected void onPostExecute(Void result) {
				if (dialog.isShowing()) {
					dialog.dismiss();
					try {
						JSONObject obj=new JSONObject(requestResponse);
						// getJSONArray throws when Head is missing, which is caught below.
						mainArray = obj.getJSONArray("Head");
						if(mainArray==null)
						{}
						else
						{
							for (int i =0;i<mainArray.length();i++)
							{
								JSONObject object = (JSONObject) mainArray.get(i);
								// An element missing any of the four keys throws and ends the
								// loop; earlier entries stay in the lists, but this run skips
								// setAdapter.
								String image=object.getString("User_Img");
								String text=object.getString("flareup_text");
								String count=object.getString("count");
								String flareId=object.getString("flare_id");
								
								arrImageReq.add(image);
								arrTextReq.add(text);
								arrCountReq.add(count);
								arrFlareIdReq.add(flareId);
							}
						Log.i("===json",requestResponse);
						// Attaching the adapter again makes the list re-read the lists.
						listPraiseFromOtherPeople.setAdapter(adapter);
						dialog.dismiss();
						
					}
				} catch (Exception e) {
					dialog.dismiss();
					Toast.makeText(getApplicationContext(), "No Data Found!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	/**
	 * Records a lift of the praise in flareIdRequest by this user and toasts whether the reply's
	 * msg contains the success word.
	 */
	private class PraiseLift extends AsyncTask<String, Void, Void>
	{
		private final ProgressDialog dialog = new ProgressDialog(PraisesFromOtherPeople.this);
		
		@Override
		protected void onPreExecute() {
			dialog.setMessage("Wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		@Override
		protected Void doInBackground(String... args) {
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			String url="http://webservices.praiseboard.example/flareupp.asmx/SaveLift_Flareup?flareid="+flareIdRequest+"&userid="+userID;
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(
							content));
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				}
			}
			catch (ClientProtocolException e) {
				e.printStackTrace();
			}

			catch (IOException e) {
				e.printStackTrace();
			}
			requestResponselift = builder.toString();
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
				try {
					JSONObject obj=new JSONObject(requestResponselift);
					mainArray = obj.getJSONArray("Head");
					if(mainArray==null)
					{}
					else
					{
						for (int i =0;i<mainArray.length();i++)
						{
							JSONObject object = (JSONObject) mainArray.get(i);
							restdata=object.getString("msg");
							// Checked for each Head element, so one toast appears per element.
							if(restdata.contains("Sucessfully"))
							{
								Toast.makeText(getApplicationContext(), " Successfully", Toast.LENGTH_SHORT).show();
							}
							else
							{
								Toast.makeText(getApplicationContext(), "Wrong param", Toast.LENGTH_SHORT).show();
							}
						}
						Log.i("===json",requestResponselift);
						dialog.dismiss();
					}
				} catch (Exception e) {
					dialog.dismiss();
					Toast.makeText(getApplicationContext(), "No Data Found!", Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
}
