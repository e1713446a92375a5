/*
 * Shows the current user's praises in a list and lets the user delete one. GetPraise fetches the
 * praises as JSON and appends each entry's text, lift count and flare id to three parallel lists,
 * which CustomPraise reads by row position. The delete image stores its row's flare id in a field,
 * empties the lists, and then starts DeletePraise followed by a fresh GetPraise to rebuild them.
 * Each task shows a progress dialog, sends its HTTP GET in the background and parses the reply on
 * the UI thread.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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

public class Praiseright extends Activity {
	private ListView listPraise;
	/**
	 * The click handler and the tasks pass ids and raw replies through these fields rather than
	 * through AsyncTask parameters, so flareIDDelete must be set before DeletePraise starts.
	 */
	private String userID,requestResponse,flareID,requestResponseDelete,restdata,requestResponselift,flareIDDelete;
	private JSONArray mainArray;
	/**
	 * arrTextp, arrTimesLiftedp and arrFlareIdp are parallel: index i in each belongs to the same
	 * praise, so they must be filled and cleared together or rows will mix or go out of range.
	 */
	private ArrayList<String> arrTextp;
	private ArrayList<String> arrTimesLiftedp;
	private ArrayList<String> arrFlareIdp;
	private ArrayList<String> arrPeopleLifted;
	LayoutInflater inflatorPraise;
	CustomPraise adapterPraise;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.praiseright);
		
		ActionBar actionbar=getActionBar();
		actionbar.setTitle("Praises");
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));
		
		// Read once here and reused in every request URL, so later changes to the global are not
		// seen by this screen.
		userID=Global.globalUserID;
		
		listPraise=(ListView)findViewById(R.id.listPraise);
		
		arrTextp=new ArrayList<String>();
		arrTimesLiftedp=new ArrayList<String>();
		arrPeopleLifted=new ArrayList<String>();
		arrFlareIdp=new ArrayList<String>();
		
		adapterPraise = new CustomPraise(Praiseright.this);
		new GetPraise().execute();
		
	}
	public class CustomPraise extends BaseAdapter
	{
		public CustomPraise(Context context) {
			inflatorPraise=LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// The row count follows only the text list, which relies on the other two lists having
			// the same length.
			return arrTextp.size();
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
		public View getView(final int pos, View view, ViewGroup parent) {
			// Row views are recycled, so every field and the click listener are set again on each
			// call for the new position.
			if(view==null)
			{
				view=inflatorPraise.inflate(R.layout.custom_praiseflareup, null);
			}
			TextView textPraiseData=(TextView)view.findViewById(R.id.textPraiseData);
			TextView textPriasePeople=(TextView)view.findViewById(R.id.textPriasePeople);
			ImageView imagePraiseDelete=(ImageView)view.findViewById(R.id.imagePraiseDelete);
			textPraiseData.setText(arrTextp.get(pos));
			textPriasePeople.setText(arrTimesLiftedp.get(pos));
			
			imagePraiseDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The id must be read before the clear below, since get(pos) would fail on the
					// emptied list.
					flareIDDelete=arrFlareIdp.get(pos);
					arrTextp.clear();
					arrTimesLiftedp.clear();
					arrFlareIdp.clear();
					// After this the list shows no rows until the reload fills it again.
					notifyDataSetChanged();
					// Both tasks are started at once; on AsyncTask's default serial executor the
					// reload's request is sent after the delete's has finished.
					new DeletePraise().execute();
					new GetPraise().execute();
				}
			});
			
			return view;
		}
	}
	/**
	 * Asks the service to delete the praise in flareIDDelete for this user and reports the reply's
	 * msg in a toast.
	 */
	private class DeletePraise extends AsyncTask<String, Void, Void>
	{
		private final ProgressDialog dialog = new ProgressDialog(Praiseright.this);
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
			String url="http://webservices.praiseboard.example/flareupp.asmx/DeleteRequest_Flareup?flareid="+flareIDDelete+"&userid="+userID;
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				// A status other than 200, or a caught exception, leaves the builder empty; the
				// JSON parse then fails and the No Data Found toast is shown.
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
			requestResponseDelete = builder.toString();
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// The reply is handled only while the dialog is still up; the back key can still
			// cancel it, since only outside touches are blocked, and the result is then dropped.
			if (dialog.isShowing()) {
				dialog.dismiss();
				try {
					JSONObject obj=new JSONObject(requestResponseDelete);
					// getJSONArray throws if the reply has no Head array, which lands in the catch
					// below.
					mainArray = obj.getJSONArray("Head");
					if(mainArray==null)
					{}
					else
					{
						for (int i =0;i<mainArray.length();i++)
						{
							JSONObject object = (JSONObject) mainArray.get(i);
							restdata=object.getString("msg");
							if(restdata.contains("Sucessfully"))
							{
								Toast.makeText(getApplicationContext(), "Sucessfully", Toast.LENGTH_SHORT).show();
							}
							else
							{
								Toast.makeText(getApplicationContext(), "Wrong param", Toast.LENGTH_SHORT).show();
							}
						}
						Log.i("===json",requestResponseDelete);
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
	 * Appends to the three lists without clearing them, so any caller that reloads must empty them
	 * first to avoid duplicate rows.
	 */
	private class GetPraise extends AsyncTask<String, Void, Void>
	{
		private final ProgressDialog dialog = new ProgressDialog(Praiseright.this);
		
		@Override
		protected void onPreExecute() {
			dialog.setMessage("Please wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		@Override
		protected Void doInBackground(String... args) {
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			String url="http://webservices.praiseboard.example/flareupp.asmx/BindPraise_Flareup?userid="+userID;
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
					mainArray = obj.getJSONArray("Head");
					if(mainArray==null)
					{}
					else
					{
						// An element missing any of the three keys throws and ends the loop;
						// entries already added stay in the lists, but this run skips setAdapter.
						for (int i =0;i<mainArray.length();i++)
						{
							JSONObject object = (JSONObject) mainArray.get(i);
							String text=object.getString("flareup_text");
							String timesLifted=object.getString("count");
							String flareId=object.getString("flare_id");
							
							arrTextp.add(text);
							arrTimesLiftedp.add(timesLifted);
							arrFlareIdp.add(flareId);
						}
						Log.i("===json",requestResponse);
						// Setting the same adapter again makes the list re-read the lists, which
						// is how new rows appear.
						listPraise.setAdapter(adapterPraise);
						dialog.dismiss();
					}
				} catch (Exception e) {
					dialog.dismiss();
					Toast.makeText(Praiseright.this, "No Data Found!", Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
}
