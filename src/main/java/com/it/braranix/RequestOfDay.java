/*
 * Loads a list of requests for the current user and city from a web service and shows them in a
 * ListView, with a link on each row that records a lift for that row's request and then reloads
 * the list. onCreate reads the user, city and church values from Global, creates four empty
 * parallel lists and the adapter, then starts RequestDay. RequestDay fetches JSON in the
 * background and, back on the UI thread, appends one entry per item of the "Head" array to each
 * list and attaches the adapter. RequestLift sends the id left in flareIdRequest by the click
 * handler and reports the server's message in a toast.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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

public class RequestOfDay extends Activity{
	
	  private String userID,churchName,churchAddress,requestResponse,requestResponseDelete,city;
	  private ListView listRequestOfDay;
	  LayoutInflater inflator;
	  private JSONArray mainArray;
	  /**
	   * Parallel lists: index i in each belongs to the same row, so they must grow and be cleared
	   * together; getCount uses only the text list's size.
	   */
	  private ArrayList<String> arrImageReq, arrTextReq,arrCountReq,arrFlareIdReq;
	  ImageLoader imageLoader;
	  /**
	   * flareIdRequest is written by the row click handler before RequestLift starts and read by
	   * its doInBackground.
	   */
	  private String flareID,flareIdRequest,requestResponselift,restdata,flareIDDelete;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.request_ofday);
		
		 ActionBar actionBar = getActionBar();
			actionBar.setTitle("Request of the day");
			actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));
			
			SharedPreferences shPr=getSharedPreferences("profilepid",Activity.MODE_PRIVATE);
			 userID=Global.globalUserID;
			 // city is later passed to URLEncoder.encode, which throws on null, so
			 // Global.cityGlobal must be set before this screen opens.
			 city=Global.cityGlobal;
			
			 listRequestOfDay=(ListView)findViewById(R.id.listRequestOfDay);
			 churchName=Global.churchNameGlobal;
			 churchAddress=Global.churchAddressGlobal;
			Toast.makeText(getApplicationContext(), churchName, 1000).show();
			Toast.makeText(getApplicationContext(), churchAddress, 1000).show();
			 
			 arrImageReq=new ArrayList<String>();
			 arrTextReq=new ArrayList<String>();
			 arrCountReq=new ArrayList<String>();
			 arrFlareIdReq=new ArrayList<String>();
			 // The adapter is created before any data arrives; it reads the lists directly, so it
			 // shows whatever they hold when the ListView next asks.
			 adapter=new CustomReq(RequestOfDay.this);
			 new RequestDay().execute();

	}

	
	private class RequestDay extends AsyncTask<String, Void, Void>
	{

		/**
		 * Each task instance owns its own dialog; onPostExecute parses only while that dialog is
		 * still showing.
		 */
		private final ProgressDialog dialog = new ProgressDialog(RequestOfDay.this);

		protected void onPreExecute(){
			dialog.setMessage("Wait...");
			dialog.setCanceledOnTouchOutside(false);
			
			dialog.show();
		}
		@Override
		protected Void doInBackground(String... urls) {

			StringBuilder builder=new StringBuilder();
			HttpClient client =new DefaultHttpClient();

			String url = null;
			try {
				// Only city is URL-encoded; userID is inserted as is. For example, a city of "New
				// York" becomes "New+York" in the query.
				url = "http://webservices.app-backend.example/flareupp.asmx/BindRequestByLOcation_Flareup?userid="+userID+"&city="
				+ URLEncoder.encode(city, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			   
			HttpGet httpGet=new HttpGet(url);
			try{
				// Any status other than 200 leaves builder empty, so requestResponse becomes ""
				// and the JSONObject parse in onPostExecute throws, ending in the "No Data Found!"
				// toast; network errors take the same path after printing the stack trace.
				HttpResponse response=client.execute(httpGet);
				StatusLine statusLine=response.getStatusLine(); 
				 int statusCode=statusLine.getStatusCode();
				 if (statusCode==200) {
					HttpEntity entity=response.getEntity();
					InputStream content=entity.getContent();
	
					BufferedReader reader=new BufferedReader(new InputStreamReader(content));
	
	
					String line;

					// readLine drops line breaks, so lines are joined without separators, which
					// does not change the parsed JSON.
					while((line=reader.readLine())!=null)
					{
						builder.append(line);
					}


				}



			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// Kept in a field because the task's result type is Void; onPostExecute reads it on
			// the UI thread.
			requestResponse=builder.toString();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if( dialog.isShowing()  ){
                dialog.dismiss();
			try{
				JSONObject jobj=new JSONObject(requestResponse);
				
				// getJSONArray throws if "Head" is absent or not an array, which sends control to
				// the catch block.
				mainArray=jobj.getJSONArray("Head");
				if (mainArray!=null) {
				
				// Every entry needs all four keys; getString throws on a missing one, leaving rows
				// already appended in the lists but skipping setAdapter for this pass.
				for (int i = 0; i < mainArray.length(); i++) {
					JSONObject jsonnewObject = (JSONObject) mainArray.get(i);
					
					
					
		             String imageReq        = jsonnewObject.getString("User_Img");
		             String textReq    = jsonnewObject.getString("flareup_text");
	                 String countReq    = jsonnewObject.getString("count");
		             String flareIdReq    = jsonnewObject.getString("flare_id");
		             
		             arrImageReq.add(imageReq);
		             arrTextReq.add(textReq);
		             arrCountReq.add(countReq);
		             arrFlareIdReq.add(flareIdReq);
		             }
				Log.i("===json", requestResponse);
				     
				// Setting the adapter again after each load makes the ListView query getCount
				// afresh and redraw from the lists.
				listRequestOfDay.setAdapter(adapter);
				dialog.dismiss();
				}
				}catch(Exception e){
					dialog.dismiss();
					Toast.makeText(getApplicationContext(), "No Data Found!", Toast.LENGTH_SHORT).show();
				}
			
			
			  }
	     
		}
		
		
	}

	
	
	
	CustomReq adapter;

	/**
	 * Adapter over the four parallel lists; getItem and getItemId both return the position itself
	 * rather than row data.
	 */
	class CustomReq extends BaseAdapter{
		public CustomReq(Context context){

			inflator=LayoutInflater.from(context);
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its earlier texts and listener, so every field and the click
			// listener are set again below for the current position.
			if (convertView==null) {
				convertView=inflator.inflate(R.layout.custom_requestfrmotherpeople, null);
			}

			TextView txtTitle=(TextView)convertView.findViewById(R.id.textReq);
			TextView txtTitleMove=(TextView)convertView.findViewById(R.id.textReqMove);
			TextView txtTitleLift=(TextView)convertView.findViewById(R.id.textReqLift);
			TextView txtTitleCount=(TextView)convertView.findViewById(R.id.textReqCount);
	
			// OR-ing the underline flag is idempotent, so repeating it on recycled views changes
			// nothing.
			txtTitleMove.setPaintFlags(txtTitleMove.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
			txtTitleLift.setPaintFlags(txtTitleLift.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
			
			ImageView imageReq=(ImageView)convertView.findViewById(R.id.imageReq);
			txtTitleMove.setVisibility(View.GONE);
			txtTitle.setText(arrTextReq.get(position));
			txtTitleCount.setText(arrCountReq.get(position)+"  Times Lifted");
			// The stored image value is a file name appended to a fixed base URL.
			imageLoader.DisplayImage("http://app-backend.example/user_images/"+arrImageReq.get(position), imageReq);
			// position is final so the listener captures the row it was bound for, not whichever
			// row the view shows later.
			txtTitleLift.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// The id is read before the lists are cleared below; after
									// clearing, position would no longer index anything.
									flareIdRequest=arrFlareIdReq.get(position);
									 Toast.makeText(getApplicationContext(), flareIdRequest, 1000).show();
									// record the lift, then reload the list from scratch
									arrTextReq.clear();
									arrImageReq.clear();
									arrCountReq.clear();
									arrFlareIdReq.clear();
									notifyDataSetChanged();
									new RequestLift().execute();
									new RequestDay().execute();
								}


							});  
			return convertView;
		}

	}
	
/**
 * Sends flareIdRequest and userID to the lift endpoint and shows one toast per entry in the
 * reply's "Head" array.
 */
private class RequestLift extends AsyncTask<String, Void, Void>
{

	private final ProgressDialog dialog = new ProgressDialog(RequestOfDay.this);

	protected void onPreExecute(){
		dialog.setMessage("Wait...");
		dialog.setCanceledOnTouchOutside(false);
		
		dialog.show();
	}
	@Override
	protected Void doInBackground(String... urls) {

		StringBuilder builder=new StringBuilder();
		HttpClient client =new DefaultHttpClient();


		// Neither value is URL-encoded here.
		String url="http://webservices.app-backend.example/flareupp.asmx/SaveLift_Flareup?flareid="+flareIdRequest+"&userid="+userID;
		   
		HttpGet httpGet=new HttpGet(url);
		try{
			HttpResponse response=client.execute(httpGet);
			StatusLine statusLine=response.getStatusLine(); 
			 int statusCode=statusLine.getStatusCode();
			 if (statusCode==200) {
				HttpEntity entity=response.getEntity();
				InputStream content=entity.getContent();

				BufferedReader reader=new BufferedReader(new InputStreamReader(content));


				String line;

				while((line=reader.readLine())!=null)
				{
					builder.append(line);
				}


			}



		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// As in RequestDay, a non-200 reply or network error leaves this empty and leads to the
		// "No Data Found!" toast.
		requestResponselift=builder.toString();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if( dialog.isShowing()  ){
            dialog.dismiss();
		try{
			JSONObject jobj=new JSONObject(requestResponselift);
			
			// Assigns the same mainArray field that RequestDay fills; each task reads it only
			// right after its own assignment.
			mainArray=jobj.getJSONArray("Head");
			if (mainArray!=null) {
			
			for (int i = 0; i < mainArray.length(); i++) {
				JSONObject jsonnewObject = (JSONObject) mainArray.get(i);
				
				
				
	             restdata=jsonnewObject.getString("msg");
	             
	             
						// Substring test on the exact spelling "Sucessfully"; any other message
						// produces the "Wrong param" toast.
						if (restdata.contains("Sucessfully") ) {
							
							Toast.makeText(getApplicationContext(), " Successfully", Toast.LENGTH_SHORT).show();
							
						}else {
							
					    	Toast.makeText(getApplicationContext(), "Wrong param", Toast.LENGTH_SHORT).show();
						}
						
						}
			    	             
			Log.i("===json", requestResponselift);
			
			dialog.dismiss();
			}
			}catch(Exception e){
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "No Data Found!", Toast.LENGTH_SHORT).show();
			}
		
		
		  }
     
	}
	
	
}

}
