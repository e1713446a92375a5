/*
 * Fetches the current user's past fasts from a web service and shows each one as a row of date,
 * start time and end time. onCreate starts the Past task. Past shows a progress dialog, downloads
 * the JSON body on a background thread, then parses it on the main thread into three parallel
 * lists. Only after they are filled does it attach the shared Customadapter to the list view, so
 * the rows are built from those lists. Any parse or lookup failure shows a "No Data Found!" toast
 * instead.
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

public class Pastfast extends Activity{
	JSONArray mainArray;
	ListView listPast;
	private String userID;
	String requestResponse;
	/**
	 * These three lists run in parallel. Index i in each comes from the same element of the "Head"
	 * array, and getView reads all three at the same position, so they must always grow together.
	 */
	ArrayList<String> arrDate;
	ArrayList<String> arrStart;
	ArrayList<String> arrEnd;
	Customadapter adapter;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.past_fast);
		ActionBar actionBar=getActionBar();
        actionBar.setTitle("Past Fasts");
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));
        userID=Global.globalUserID;
        arrDate=new ArrayList<String>();
        arrStart=new ArrayList<String>();
        arrEnd=new ArrayList<String>();
        // The task starts before listPast and adapter are assigned. AsyncTask delivers
        // onPostExecute on the main thread, which is busy until onCreate returns, so both fields
        // are set by the time the task uses them.
        new Past().execute();
        listPast=(ListView)findViewById(R.id.listDatapast);
        adapter= new Customadapter();
	}
	
	/**
	 * Row count follows arrDate alone, so it relies on the three lists having equal sizes. getItem
	 * and getItemId both just return the position.
	 */
	class Customadapter extends BaseAdapter{

		@Override
		public int getCount() {
			
			return arrDate.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored. The shared row
			// layout's remove button is hidden because past fasts cannot be removed.
			View retval=LayoutInflater.from(getApplicationContext()).inflate(R.layout.custon_futurepast, null);
			TextView date=(TextView)retval.findViewById(R.id.textDatefuture);
			TextView start=(TextView)retval.findViewById(R.id.textStartfuture);
			TextView end=(TextView)retval.findViewById(R.id.textEndfuture);
			Button btn=(Button)retval.findViewById(R.id.remove);
			btn.setVisibility(View.GONE);
			// For a row whose "datefate" is D, this shows "You fasted from Wastage on D".
			date.setText("You fasted from Wastage on "+arrDate.get(position));
			start.setText("from "+arrStart.get(position));
			end.setText("To "+arrEnd.get(position));
			return retval;
		}
		
	}
	private class Past extends AsyncTask<String, Void, Void>{
		private final ProgressDialog dialog=new ProgressDialog(Pastfast.this);
		@Override
		protected void onPreExecute() {
			dialog.setMessage("PastFast");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	
		@Override
		protected Void doInBackground(String... params) {
			StringBuilder builder=new StringBuilder();
			HttpClient client= new DefaultHttpClient();
			String url="http://webservices.sample-host.example/minus.asmx/bindPastFast?userid="+userID;
			HttpGet get= new HttpGet(url);
			try{
				HttpResponse response=client.execute(get);
				StatusLine statusLine=response.getStatusLine();
				int statusCode=statusLine.getStatusCode();
				if(statusCode==200)
				{
					HttpEntity entity= response.getEntity();
					InputStream content=entity.getContent();
					BufferedReader reader=new BufferedReader(new InputStreamReader(content));
					String line;
					while((line=reader.readLine())!=null)
					{
						builder.append(line);
					}
				}
			}
			catch(ClientProtocolException c)
			{
				c.printStackTrace();
			}
			catch(IOException io)
			{
				io.printStackTrace();
			}
			// On a non-200 status or an I/O error the builder is still empty. JSON parsing then
			// fails in onPostExecute and lands in its catch block.
			requestResponse=builder.toString();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// The response is only handled while the progress dialog is still showing. If it has
			// already gone, the lists stay empty and no adapter is attached.
			if(dialog.isShowing())
			{
				dialog.dismiss();
				try{
					
				 	JSONObject object=new JSONObject(requestResponse);
				 	mainArray=object.getJSONArray("Head");
				 	if(mainArray!=null)
				 	{
				 		for(int i=0;i<mainArray.length();i++)
				 		{
				 			JSONObject extractData=new JSONObject();
				 			extractData=(JSONObject)mainArray.get(i);
				 			String ndate=extractData.getString("datefate");
				 			String nstart=extractData.getString("starttime");
				 			String nend=extractData.getString("endtime");
				 			arrDate.add(ndate);
				 			arrStart.add(nstart);
				 			arrEnd.add(nend);
				 		}
				 		Log.i("===json", requestResponse);
				 		Log.i("===date", arrDate.toString());
				 		Log.i("===start", arrStart.toString());
				 		Log.i("===end", arrEnd.toString());
				 		// The adapter is attached only here, after all three lists are filled, so
				 		// getCount reports the full size on the first layout.
				 		listPast.setAdapter(adapter);
				 		
				 		dialog.dismiss();
				 	}
				}
				catch(Exception e)
				{
					// Any failure in parsing, such as missing keys or a non-object array element,
					// ends here. Rows added before the failure stay in the lists, but no adapter
					// is attached.
					dialog.dismiss();
					Toast.makeText(Pastfast.this, "No Data Found!",Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
