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
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows requests made by other users for this user's church, with actions to lift a request or
 * move it.
 */
public class RequestFromOtherPeople extends Activity
{
	private ListView listRequestFromOtherPeople;
	LayoutInflater inflator;
	/**
	 * These four lists run in parallel: index i in each describes the same request (image file
	 * name, text, lift count, flare id).
	 */
	private ArrayList<String> arrImageReq;
	private ArrayList<String> arrTextReq;
	private ArrayList<String> arrCountReq;
	private ArrayList<String> arrFlareIdReq;
	CustomReq adapter;
	ImageLoader imageLoader;
	private String requestResponse,requestResponseMove;
	/**
	 * All three tasks write this shared field. Each one reads it only in its own onPostExecute on
	 * the UI thread.
	 */
	private JSONArray mainArray;
	private String flareIDDelete, flareIdRequest,moveId,requestResponselift;	
	
	private String userID;
	private String restdata,churchName,churchAddress,flareID;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.request_fromotherpeople);
		
		ActionBar actionBar = getActionBar(); 

		actionBar.setTitle("Requests from others");

		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));

		// userID, churchName and churchAddress are read from Global once, here. Later changes to
		// Global do not reach the requests this screen sends.
		userID = Global.globalUserID;
		
		listRequestFromOtherPeople = (ListView) findViewById(R.id.listRequestFromOtherPeople);
		
		churchName = Global.churchNameGlobal;
		churchAddress = Global.churchAddressGlobal;
		
		arrImageReq = new ArrayList<String>();
		arrTextReq = new ArrayList<String>();
		arrCountReq = new ArrayList<String>();
		arrFlareIdReq = new ArrayList<String>();

		adapter = new CustomReq(this);
		new RequestFromOther().execute();
	}
	/**
	 * Each row shows one request with "Lift" and "Move" actions. The constructor sets the outer
	 * inflator and imageLoader fields.
	 */
	class CustomReq extends BaseAdapter
	{

		public CustomReq(Context c)
		{
			inflator = LayoutInflater.from(c);
			imageLoader = new ImageLoader(c);
		}

		public int getCount()
		{
			return arrTextReq.size();
		}

		/**
		 * Returns the position, not the request data; callers must index the lists themselves.
		 */
		public Object getItem(int position)
		{
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}
		

		/**
		 * Views are recycled, so both click listeners are set again on every call; each captures
		 * this row's position and reads the id from arrFlareIdReq when clicked.
		 */
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = inflator.inflate(R.layout.custom_requestfrmotherpeople, null);
			}

			TextView textReq = (TextView) convertView.findViewById(R.id.textReq);
			TextView textReqMove = (TextView) convertView.findViewById(R.id.textReqMove);
			TextView textReqLift = (TextView) convertView.findViewById(R.id.textReqLift);
			TextView textReqCount = (TextView) convertView.findViewById(R.id.textReqCount);
			

			// OR-ing the flag keeps the other paint flags, and setting it again on a recycled view
			// does nothing new.
			textReqMove.setPaintFlags(textReqMove.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			textReqLift.setPaintFlags(textReqLift.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			
			
			
			ImageView imageReq = (ImageView) convertView.findViewById(R.id.imageReq);

			
			textReq.setText(arrTextReq.get(position));
			// Example: a count of "3" shows as "3  Times Lifted" (two spaces).
			textReqCount.setText((arrCountReq.get(position))+"  Times Lifted");
			// User_Img holds only a file name, which is appended to the fixed image folder URL.
			imageLoader.DisplayImage("http://www.prayerapp.example/user_images/" + arrImageReq.get(position),imageReq);
			
			
			textReqLift.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					flareIdRequest = arrFlareIdReq.get(position);
					Toast.makeText(getApplicationContext(),flareIdRequest , 1000).show();
					
					// The lists are emptied before the reload so RequestFromOther appends into
					// empty lists instead of adding a second copy of every row.
					// notifyDataSetChanged makes the list show empty while the tasks run.
					arrTextReq.clear();
					arrImageReq.clear();
					arrCountReq.clear();
					arrFlareIdReq.clear();
					notifyDataSetChanged();

					// The lift and the reload are separate tasks, each with its own "Wait..."
					// dialog. RequestLift reads flareIdRequest, set just above, when it runs.
					new RequestLift().execute();

					new RequestFromOther().execute();
				}
			});
			textReqMove.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					moveId = arrFlareIdReq.get(position);
					new MoveRequest().execute();
				}
			});

			return convertView;

		}
	}
	/**
	 * Moves the request whose id is in moveId, which the row's Move click sets before starting
	 * this task.
	 */
	private class MoveRequest extends AsyncTask<String, Void, Void>
	{
		private final ProgressDialog dialog = new ProgressDialog(RequestFromOtherPeople.this);
		@Override
		protected void onPreExecute()
		{
			dialog.setMessage("Wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		/**
		 * The response text goes to a field rather than a return value, and onPostExecute reads it
		 * from there.
		 */
		protected Void doInBackground(String... name)
		{
			StringBuilder requestBuilder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			HttpGet httpGet = null;
			// url for the request
			String url = null;
			try {
				url = "http://webservices.prayerapp.example/flareupp.asmx/Move_RequestFromOtherPeople?userId="
						+ URLEncoder.encode(userID,"UTF-8") + "&flareid="
						+ URLEncoder.encode(moveId, "UTF-8");
				
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			// create a get type request with our url
			 httpGet = new HttpGet(url);
			HttpResponse response;
			try {
				// execute the request
				response = client.execute(httpGet);
				// create a status line from the response to get the response
				// code
				StatusLine statusLine = response.getStatusLine();
				if (statusLine.getStatusCode() == 200) {
					// get the entity from the reponse
					HttpEntity entity = response.getEntity();
					// get the content as an inputstream
					InputStream content = entity.getContent();
					// create a reader from the content inputstream
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					// used to store each line
					String line;
					// loop while are not null //continue from last line at every
					// iteration
					while ((line = reader.readLine()) != null) {
						// append the line to store all the lines
						requestBuilder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// store the whole response text
			requestResponseMove = requestBuilder.toString();

			return null;
		}

		@Override
		protected void onPostExecute(Void unused)
		{
			// Only outside touches are blocked, so the back key can still dismiss the dialog; when
			// it is no longer showing, the response is ignored and nothing is shown.
			if (dialog.isShowing())
			{
				dialog.dismiss();

				try
				{
					// create a json object and pass the responce
					JSONObject jsonResponse = new JSONObject(requestResponseMove);

					// get the array of result entries
					mainArray = jsonResponse.getJSONArray("Head");

					// check the array is present
					if (mainArray != null)
					{
						// loop through the result entries
						for (int i = 0; i < mainArray.length(); i++) {
							// a new json object then pass the main array to get
							// the message every iteration
							JSONObject json = (JSONObject) mainArray.get(i);
							String msg = json.getString("Message");
							
							// This is a case-sensitive substring check against the server's
							// Message text; any other wording shows the retry toast.
							if (msg.contains("successfully")) {
								
								// toast the result
								Toast.makeText(getApplicationContext(), "Successfully Move", 1000).show();
							   // The list is reloaded by starting a new copy of this screen.
							   // finish() removes the current copy so the back stack does not grow
							   // with each move.
							   startActivity(new Intent(RequestFromOtherPeople.this, RequestFromOtherPeople.class));
								   finish();
							} else {
								// toast the result
								Toast.makeText(getApplicationContext(), "Problem occure please tery again", 1000).show();
							}
						}
						// tis will write the responce
						Log.i("===json", requestResponseMove);
						// dismiss dialog once the operation was completed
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
	 * Loads the requests for this user's church and appends one row per entry in "Head".
	 */
	private class RequestFromOther extends AsyncTask<String, Void, Void>
	{
		private final ProgressDialog dialog = new ProgressDialog(RequestFromOtherPeople.this);

		@Override
		protected void onPreExecute()
		{
			dialog.setMessage("Wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		protected Void doInBackground(String... name)
		{
			StringBuilder requestBuilder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			HttpGet httpGet = null;
			// url for the request
			String url = null;
			try {
				url = "http://webservices.prayerapp.example/flareupp.asmx/BindReqFrmOthers_Flareup?userid="
						+ URLEncoder.encode(userID, "UTF-8") + "&churchname="
						+ URLEncoder.encode(churchName, "UTF-8") + "&churchaddress="
						+ URLEncoder.encode(churchAddress, "UTF-8");

			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			// create a get type request with our url
			 httpGet = new HttpGet(url);
			HttpResponse response;
			try {
				// execute the request
				response = client.execute(httpGet);
				// create a status line from the response to get the response
				// code
				StatusLine statusLine = response.getStatusLine();
				if (statusLine.getStatusCode() == 200) {
					// get the entity from the reponse
					HttpEntity entity = response.getEntity();
					// get the content as an inputstream
					InputStream content = entity.getContent();
					// create a reader from the content inputstream
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					// used to store each line
					String line;
					// loop while are not null //continue from last line at every
					// iteration
					while ((line = reader.readLine()) != null) {
						// append the line to store all the lines
						requestBuilder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// store the whole response text
			requestResponse = requestBuilder.toString();

			return null;
		}

		@Override
		protected void onPostExecute(Void unused)
		{
			// A non-200 status or an I/O error leaves requestResponse as "", so new JSONObject
			// throws and the user sees "No Data Found!".
			if (dialog.isShowing())
			{
				dialog.dismiss();

				try {
					// create a json object and pass the responce
					JSONObject jsonResponse = new JSONObject(requestResponse);

					// get the array of request entries
					mainArray = jsonResponse.getJSONArray("Head");

					// check the array is present
					if (mainArray != null) {
						// loop through the request entries
						for (int i = 0; i < mainArray.length(); i++) {
							// a new json object then pass the main array to get
							// the entry every iteration
							JSONObject json = (JSONObject) mainArray.get(i);
							String imgLink = json.getString("User_Img");
							String text = json.getString("flareup_text");
							String count = json.getString("count");
							// This local has the same name as a field and hides it; only the list
							// receives the value.
							String flareID = json.getString("flare_id");

							arrImageReq.add(imgLink);
							arrTextReq.add(text);
							arrCountReq.add(count);
							arrFlareIdReq.add(flareID);
						}

						// tis will write the responce
						Log.i("===json", requestResponse);

						// The adapter is attached only after the lists are filled. It reads all
						// four lists by the same index, so every entry must add to all four to
						// keep them aligned.
						listRequestFromOtherPeople.setAdapter(adapter);

						// dismiss dialog once the operation was completed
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
	 * Records a lift by this user on the request whose id is in flareIdRequest.
	 */
	private class RequestLift extends AsyncTask<String, Void, Void>
	{
		private final ProgressDialog dialog = new ProgressDialog(RequestFromOtherPeople.this);
		@Override
		protected void onPreExecute()
		{
			dialog.setMessage("Wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();		
		}		
        protected Void doInBackground(String...name) 
        {
    	   StringBuilder requestBuilder = new StringBuilder();
           HttpClient client = new DefaultHttpClient();
           HttpGet httpGet = null;
           // url for the request
           String url = null;
          try {
        	   
       		url = "http://webservices.prayerapp.example/flareupp.asmx/SaveLift_Flareup?flareid="+ URLEncoder.encode(flareIdRequest, "UTF-8")+"&userid="+URLEncoder.encode(userID, "UTF-8");
   		   
   	    } catch (UnsupportedEncodingException e1) {
   		e1.printStackTrace();
   	    }
           
           // create a get type request with our url
           httpGet = new HttpGet(url);
           HttpResponse response;
          try
           {
              // execute the request
              response = client.execute(httpGet);
              // create a status line from the response to get the response 
              // code
              StatusLine statusLine = response.getStatusLine();
              if(statusLine.getStatusCode() == HttpStatus.SC_OK)
              {
                  // get the entity from the reponse
                  HttpEntity entity = response.getEntity();
                  // get the content as an inputstream
                  InputStream content = entity.getContent();
                  // create a reader from the content inputstream
                  BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                  // used to store each line
                  String line;
                  // loop while are not null //continue from last line at every 
                  // iteration
                  while((line = reader.readLine())!= null)
                 {
                     // append the line to store all the lines
                      requestBuilder.append(line);
                 }
              }
           }
           catch (ClientProtocolException e)
           {
                e.printStackTrace();
          }
           catch (IOException e) 
           {
                e.printStackTrace();
            }
            // store the whole response text
            requestResponselift = requestBuilder.toString();            
           return null;
   }
               
        @Override 
          protected void onPostExecute(Void unused) 
          {
          if(dialog.isShowing())
          {
    	       dialog.dismiss();
    	     
    	       try
    	      { 
    	       // create a json object and pass the responce
    	       JSONObject jsonResponse = new JSONObject(requestResponselift);
    	       
    	       // get the array of result entries
    	      mainArray = jsonResponse.getJSONArray("Head");
    	      
    	      // check the array is present
    	     if(mainArray != null) 
    	    {
    	    	// loop through the result entries
    	        for(int i = 0 ;i<mainArray.length();i++)
    	       {
    	          //a new json object then pass the main array to get the message every iteration
    	          JSONObject json = (JSONObject)mainArray.get(i);
    	            // restdata keeps the message of the last entry in "Head" after the loop.
    	            restdata = json.getString("msg");
    	            
    	            // This must match the server's msg text exactly as spelled here, case
    	            // included; anything else shows "Wrong param".
    	            if (restdata.contains("Sucessfully"))
					{
    	            	Toast.makeText(getApplicationContext()," Successfully", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(getApplicationContext(),"Wrong param", Toast.LENGTH_SHORT).show();
					}   	                                  
    	          }
                //tis will write the responce
                 Log.i("===json",requestResponselift); 
                //dismiss dialog once the operation was completed
                 dialog.dismiss();    	            	          
    	  }
    	   }catch(Exception e)
    	  {
        	dialog.dismiss();
      	    Toast.makeText(getApplicationContext(),"No Data Found!", Toast.LENGTH_SHORT).show();
    	  }    	   
          }         
    }	
  }

}
