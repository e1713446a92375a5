/*
 * Shows the current user's list of requests, loaded from a web service as JSON, and lets the user
 * "lift" any entry. onCreate sets up four parallel lists and the adapter, then starts SharperReq,
 * which downloads the list in the background, fills the lists and attaches the adapter. The
 * adapter draws each row from the same index in all four lists. Tapping a row's lift text stores
 * that row's flareid, empties the lists, and starts ReqquestLift to send the lift along with a
 * fresh SharperReq. The background tasks share flareid, userID and the response strings with the
 * activity.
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

public class SharperRequest extends Activity {

		private String photo;
		private String detail;
		/**
		 * Set only by the lift click handler and read when ReqquestLift builds its request.
		 */
		private String flareid;
		
		/**
		 * Copied from Global.globalUserID in onCreate; both requests send it as the userid
		 * parameter.
		 */
		private String userID;
		private String count;

		LayoutInflater inflator;
		/**
		 * Reassigned by whichever task's onPostExecute runs, holding that response's "Head" array.
		 */
		JSONArray mainArray;
		private ListView listSharperRequest;
		private ImageView imagePhoto;
		/**
		 * Index i in arrPhoto, arrDetail, arrCount and arrFlareId describes the same row; getCount
		 * uses arrDetail's size, so the other lists must be at least as long.
		 */
		private ArrayList<String> arrPhoto;
		private ArrayList<String> arrDetail;
		private ArrayList<String> arrCount;
		private ArrayList<String> arrFlareId;

		/**
		 * Response bodies, written on the worker thread and parsed in onPostExecute; an empty
		 * string means a non-200 status or an I/O error.
		 */
		private String requestResponse;
		private String requestResponselift;

		private Customadapternew adapter;

		ImageLoader imageLoader;
		private String restdata;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.sharper_request);
			ActionBar actionBar = getActionBar();
			actionBar.setTitle("Sharper Request");
			actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));

			userID = Global.globalUserID;
			arrPhoto = new ArrayList<String>();
			arrDetail = new ArrayList<String>();
			arrCount =  new ArrayList<String>();
			arrFlareId =  new ArrayList<String>();
			listSharperRequest=(ListView)findViewById(R.id.listSharperRequest);
			// Creating the adapter also sets up inflator and imageLoader, which getView needs.
			adapter=new Customadapternew(SharperRequest.this);
			new SharperReq().execute();
		}


		class Customadapternew extends BaseAdapter
		{
			public Customadapternew(Context c)
			{
				inflator = LayoutInflater.from(c);
				imageLoader=new ImageLoader(c);
			}

			@Override
			public int getCount() {
				return arrDetail.size();
			}

			@Override
			public Object getItem(int position) {
				// Returns the position itself, not a row's data.
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {

				// A recycled row keeps its inflated layout; only its contents and click listener
				// are replaced below.
				if (convertView == null) 
				{
					convertView = inflator.inflate(R.layout.text_sharperrequest, null);
				}


				TextView textRequestSharper=(TextView)convertView.findViewById(R.id.textRequestSharper);
				TextView textLift=(TextView)convertView.findViewById(R.id.textLift);
				TextView textCount=(TextView)convertView.findViewById(R.id.textCount);

				ImageView imageRequestSharper=(ImageView)convertView.findViewById(R.id.imageRequestSharper);

				textRequestSharper.setText(arrDetail.get(position));
				// For a count of "3", this shows "3  times lifted".
				textCount.setText(arrCount.get(position) +"  times lifted");
				// ORs the underline flag into the existing flags so the text's other paint
				// settings are kept.
				textLift.setPaintFlags(textLift.getPaintFlags()
						| Paint.UNDERLINE_TEXT_FLAG);
				// The stored User_Img value is a file name added to a fixed image path.
				imageLoader.DisplayImage("http://www.sample-host.example/user_images/"+arrPhoto.get(position), imageRequestSharper);
				
				// A new listener is attached on each bind, so it always captures the row's current
				// position.
				textLift.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The row's id is read before the lists are cleared, since clearing would
						// leave this index empty.
						flareid=arrFlareId.get(position);
						arrDetail.clear();
						arrCount.clear();
						arrPhoto.clear();
						arrFlareId.clear();
						// Tells the list the rows are gone, so it shows nothing until SharperReq
						// refills the lists and sets the adapter again.
						notifyDataSetChanged();
						new ReqquestLift().execute();
						 // Reloads the list, which at this point is empty, to pick up the new lift
						 // count.
						 new SharperReq().execute();
					}
				});
				return convertView;
			}
		}

		private class ReqquestLift extends AsyncTask<String, Void, Void> {
		        /**
		         * Each task instance owns its dialog, so it must be created on the UI thread along
		         * with the task.
		         */
		        private final ProgressDialog dialog = new ProgressDialog(SharperRequest.this);

		        // can use UI thread here
		        protected void onPreExecute() {
		        	this.dialog.setMessage("Wait...");
		        	dialog.setCanceledOnTouchOutside(false);
		            this.dialog.show();
		        }

		        // automatically done on worker thread (separate from UI thread)
		        protected Void doInBackground(final String... args) {

		        	StringBuilder builder = new StringBuilder();
		        	try {
		        		HttpClient client = new DefaultHttpClient();

		        		// Sends the flareid captured by the click handler and the current userID
		        		// as query parameters.
		        		String getURL =  "http://webservices.sample-host.example/flareupp.asmx/SaveLift_Flareup?"
								+ "flareid="+flareid+"&" 
								+ "userid="+userID;
		        		HttpGet get = new HttpGet(getURL);
		        		HttpResponse responseGet = client.execute(get);  
		        		StatusLine statusLine = responseGet.getStatusLine();
		        		int statusCode = statusLine.getStatusCode();
		        		// Only a 200 response body is read; any other status leaves the builder
		        		// empty.
		        		if (statusCode == 200) {
		        			HttpEntity entity = responseGet.getEntity();
		        			InputStream content = entity.getContent(); 
		        			BufferedReader reader = new BufferedReader(new InputStreamReader(content));
		        			String line;
		        			// readLine drops line breaks, so the lines are joined with no
		        			// separators before the JSON is parsed.
		        			while((line = reader.readLine()) != null) {
		        				builder.append(line);
		        			}
		        		}
		        	} 
		        	catch (ClientProtocolException e) {
		        		e.printStackTrace();
		        	} catch (IOException e) {
		        		e.printStackTrace();
		        	}

		        	requestResponselift=builder.toString();
		        	return null;
		        }

		        // can use UI thread here
		        protected void onPostExecute(final Void unused) {
		            // The response is parsed only while this task's dialog is still showing.
		            if (this.dialog.isShowing()) {
		                this.dialog.dismiss();
		                try {
		                	JSONObject json;
		                		// An empty or non-JSON body throws here and ends up in the "No
		                		// Data Found!" toast below.
		                		json = new JSONObject(requestResponselift);


		                    mainArray = json.getJSONArray("Head");
		                    if (mainArray != null) {

		                        for (int i = 0; i < mainArray.length(); i++) {

		                            JSONObject jsonobjresponse = new JSONObject();
		                            jsonobjresponse =(JSONObject) mainArray.get(i);
		                            
		                            restdata=jsonobjresponse.getString("msg");
		                            // A toast is shown for each element in "Head"; only a msg
		                            // containing "Sucessfully", spelled this way, counts as
		                            // success.
		                            if(restdata.contains("Sucessfully"))
		                            {
		                            	Toast.makeText(getApplicationContext(), " Successfully", Toast.LENGTH_SHORT).show();
		                            }
		                            else{
		                            	Toast.makeText(getApplicationContext(), "Wrong param", Toast.LENGTH_SHORT).show();
		                            }
		                        }
		                        Log.i("===json", requestResponselift);
		                        this.dialog.dismiss();
		                    }

		                } catch (Exception e) {
		                	this.dialog.dismiss();
		                	Toast.makeText(getApplicationContext(), "No Data Found!", Toast.LENGTH_SHORT).show();
		                }
		            }
		        }
		    }

		private class SharperReq extends AsyncTask<String, Void, Void> {
		        private final ProgressDialog dialog = new ProgressDialog(SharperRequest.this);

		        // can use UI thread here
		        protected void onPreExecute() {
		        	this.dialog.setMessage("Please wait...");
		        	dialog.setCanceledOnTouchOutside(false);
		            this.dialog.show();
		        }

		        // automatically done on worker thread (separate from UI thread)
		        protected Void doInBackground(final String... args) {

		        	StringBuilder builder = new StringBuilder();
		        	try {
		        		HttpClient client = new DefaultHttpClient();

		        		// Only userID is sent; the server picks the rows.
		        		String getURL =  "http://webservices.sample-host.example/sharper.asmx/BindRequestSharper?"
								+ "userid="+userID;
		        		HttpGet get = new HttpGet(getURL);
		        		HttpResponse responseGet = client.execute(get);  
		        		StatusLine statusLine = responseGet.getStatusLine();
		        		int statusCode = statusLine.getStatusCode();
		        		if (statusCode == 200) {
		        			HttpEntity entity = responseGet.getEntity();
		        			InputStream content = entity.getContent(); 
		        			BufferedReader reader = new BufferedReader(new InputStreamReader(content));
		        			String line;
		        			while((line = reader.readLine()) != null) {
		        				builder.append(line);
		        			}
		        		}
		        	} 
		        	catch (ClientProtocolException e) {
		        		e.printStackTrace();
		        	} catch (IOException e) {
		        		e.printStackTrace();
		        	}

		        	requestResponse =builder.toString();
		        	return null;
		        }

		        // can use UI thread here
		        protected void onPostExecute(final Void unused) {
		            if (this.dialog.isShowing()) {
		                this.dialog.dismiss();
		                try {
		                    JSONObject json = new JSONObject(requestResponse);

		                    // The expected shape is an object whose "Head" array holds one object
		                    // per row.
		                    mainArray = json.getJSONArray("Head");
		                    if (mainArray != null) {

		                        for (int i = 0; i < mainArray.length(); i++) {

		                            JSONObject jsonobjresponse = new JSONObject();
		                            jsonobjresponse =(JSONObject) mainArray.get(i);
		                            // All four fields are read before anything is added, so a
		                            // missing key throws before the add calls run and the four
		                            // lists stay the same length.
		                            String photo = jsonobjresponse.getString("User_Img");
		                            String detail= jsonobjresponse.getString("flareup_text");
		                            String count=jsonobjresponse.getString("count");
		                            // This local shadows the flareid field, so loading the list
		                            // never changes the id a lift will send.
		                            String flareid=jsonobjresponse.getString("flare_id");
		                            
		                            arrPhoto.add(photo);
		                            arrDetail.add(detail);
		                            arrCount.add(count);
		                            arrFlareId.add(flareid);

		                        }
		                        Log.i("===json", requestResponse);
		                        // Attaching the adapter again makes the list query getCount and
		                        // redraw with the refilled lists.
		                        listSharperRequest.setAdapter(adapter);
		                        this.dialog.dismiss();
		                    }

		                } catch (Exception e) {
		                	// Rows parsed before the failure remain in the lists, but the adapter
		                	// is not attached in this path.
		                	this.dialog.dismiss();
		                	Toast.makeText(SharperRequest.this, "No Data Found!", Toast.LENGTH_SHORT).show();
		                }
		            }
		        }
		    }
	}
