/*
 * Lists a user's past events from a remote web service and, when a row's "who came" text is
 * tapped, opens a dialog listing the people who came to that event. init creates both adapters and
 * the data lists and starts OutdatedEvent, which fills four parallel lists (image, id, message,
 * date) from the JSON "Head" array and attaches CustomSomaOutdatedList. A tap stores the row's
 * event id in eventId and calls customComePeopleList, which clears the attendee lists, builds a
 * new dialog and runs GetComePeople to fill it. Both tasks write their response to the shared
 * requestResponse and mainArray fields.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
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

public class OutdatedEvents extends Activity{

	private ListView listOutdatedEvents;
	private ListView listDialog;
	CustomSomaOutdatedList adapter;
	CustomComePeople adapterComePeople;
	/**
	 * Set by the CustomComePeople constructor and used only by that adapter; the event-list
	 * adapter keeps its own inflater.
	 */
	LayoutInflater inflator;
	/**
	 * Assigned by both adapter constructors; since init builds CustomComePeople second, its loader
	 * is the one both adapters use after init.
	 */
	ImageLoader imageLoader;
	/**
	 * Replaced with a new Dialog on every attendee request; each async task's own progress-dialog
	 * field shadows this one inside that task.
	 */
	Dialog dialog;
	/**
	 * eventId is written by a row's click listener just before customComePeopleList runs, and read
	 * on the background thread by GetComePeople.
	 */
	private String userID,eventId;
	JSONArray mainArray;
	private String requestResponse;
	/**
	 * arrEventId, arrImage, arrMessage and arrDate are parallel per event, as are
	 * arrComePeopleName and arrComePeopleImage per attendee; each set is read at the same row
	 * position.
	 */
	private ArrayList<String> arrComePeopleImage,arrComePeopleName,arrEventId,arrDate,arrMessage,arrImage;
	
	@Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.outdated_events);
	    
	    ActionBar actionBar = getActionBar();
		actionBar.setTitle("Past Events");
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));
		
	    init();
	  }
	
	void init(){
		// The adapters only read the lists when asked for rows, so building them before the lists
		// exist is fine; the lists must exist before OutdatedEvent finishes, since it appends to
		// them.
		adapter = new CustomSomaOutdatedList(OutdatedEvents.this);
		adapterComePeople = new CustomComePeople(OutdatedEvents.this);
		userID=Global.globalUserID;
		listOutdatedEvents=(ListView)findViewById(R.id.outdatedeventsList);
		arrComePeopleImage = new ArrayList<String>();
		arrComePeopleName = new ArrayList<String>();
		arrDate = new ArrayList<String>();
		arrEventId = new ArrayList<String>();
		arrMessage = new ArrayList<String>();
		arrImage = new ArrayList<String>();
		new OutdatedEvent().execute();
	}
	void customComePeopleList(){
		// Cleared before each request because GetComePeople appends, so opening the dialog for a
		// second event does not keep the first event's attendees.
		arrComePeopleImage.clear();
		arrComePeopleName.clear();
		dialog = new Dialog(OutdatedEvents.this);
		dialog.setContentView(R.layout.dialog_list);
		dialog.setTitle("People Came");
		// listDialog must point at this dialog's list before the task starts, since GetComePeople
		// sets the adapter on whatever listDialog holds when it finishes.
		listDialog = (ListView)dialog.findViewById(R.id.listViewDialog);
		new GetComePeople().execute();
		// The dialog is shown at once, while the request is still running; its list stays empty
		// until GetComePeople attaches the adapter.
		dialog.show();
	}
	private class CustomSomaOutdatedList extends BaseAdapter{
		LayoutInflater inflater;

		public CustomSomaOutdatedList(Context context) {
			inflater = LayoutInflater.from(context);
			imageLoader = new ImageLoader(context);
			}

		@Override
		public int getCount() {
			
			// Row count follows arrEventId; the other three event lists are filled in the same
			// loop, so they have the same length.
			return arrEventId.size();
		}

		@Override
		public Object getItem(int pos) {
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			
			// Inflates a new row on every call, ignoring convertView, so each row gets its own
			// click listener bound to its final pos.
			View retval = inflater.inflate(R.layout.custom_outdatedevents, null);
			ImageView imageSomaEventList = (ImageView)retval.findViewById(R.id.imageOutdatedEvents);
			TextView textSoma = (TextView)retval.findViewById(R.id.textOutdatedWhoCome);
			TextView textSomaEvents = (TextView)retval.findViewById(R.id.textOutdatedEventMessage);
			TextView textSomaEventsTime = (TextView)retval.findViewById(R.id.textOutdatedEventsDate);
			textSomaEvents.setText(arrMessage.get(pos));
			textSomaEventsTime.setText(arrDate.get(pos));
			// The image value from the response is appended to a fixed base path to form the URL
			// passed to imageLoader along with the row's image view.
			imageLoader.DisplayImage("http://appsite.example/user_images/"+arrImage.get(pos), imageSomaEventList);
			textSoma.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// eventId must be set before customComePeopleList, because the task it starts
					// builds its query from eventId.
					eventId=arrEventId.get(pos);
					customComePeopleList();				
				}
			});
			return retval;
		}
		
	}	
	class CustomComePeople extends BaseAdapter{
		public CustomComePeople(Context context) {
			inflator=LayoutInflater.from(context);
			imageLoader = new ImageLoader(context);
		}

		@Override
		public int getCount() {
			return arrComePeopleName.size();
		}

		@Override
		public Object getItem(int pos) {
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given, so each field below is set on every call to
			// overwrite values left from an earlier position.
			if (convertView == null) {
				convertView = inflator.inflate(R.layout.custom_dialogfriendlistflareup, null);
				}
			ImageView imageFriend=(ImageView)convertView.findViewById(R.id.imageFriendList);
			TextView textFriend=(TextView)convertView.findViewById(R.id.textFriendName);
			TextView textSelectFriend=(TextView)convertView.findViewById(R.id.textSelectFriend);
			// Hides the selection text that this row layout contains.
			textSelectFriend.setVisibility(View.GONE);
			textFriend.setText(arrComePeopleName.get(pos));
			imageLoader.DisplayImage("http://appsite.example/user_images/"+arrComePeopleImage.get(pos), imageFriend);
			return convertView;
		}
		
	}
	private class GetComePeople extends AsyncTask<String, Void, Void>{
		private final ProgressDialog dialog = new ProgressDialog(OutdatedEvents.this);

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
			String url = "http://webservices.appsite.example/soma.asmx/seeWhoCame?eventid="+eventId;
	    	HttpGet httpget = new HttpGet(url);
		    try {
		        HttpResponse response2 = client.execute(httpget);
		        StatusLine statusLine2 = response2.getStatusLine();
		        int statusCode2 = statusLine2.getStatusCode();
		        if (statusCode2 == 200) {
		            HttpEntity entity2 = response2.getEntity();
		            InputStream content2 = entity2.getContent();
		            BufferedReader reader2 = new BufferedReader(new InputStreamReader(content2));
		            String line2;
		            while ((line2 = reader2.readLine()) != null) {
		                builder.append(line2);
		            }
		        }
		    } catch (ClientProtocolException e) {
		        e.printStackTrace();
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
		    // On a non-200 status or a thrown exception the builder stays empty, and the empty
		    // string fails to parse into a JSONObject, which lands in the catch with "No Data
		    // Found!".
		    requestResponse = builder.toString();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		        // Dismisses and parses whether or not the progress dialog is still showing.
		        dialog.dismiss();
		        try{
					JSONObject jsonObject = new JSONObject(requestResponse);
			    	 mainArray = jsonObject.getJSONArray("Head");
			    	 if(mainArray!=null){
							for (int i=0; i<mainArray.length(); i++) {
							    JSONObject entry = (JSONObject) mainArray.get(i);
							    // Each "Head" entry must carry "user_img" and "user_fname"; a
							    // missing key throws out of the loop into the catch, and the
							    // adapter is not attached.
							    String strImage = entry.getString("user_img");
							    String strFriendName = entry.getString("user_fname");
								arrComePeopleImage.add(strImage);
								arrComePeopleName.add(strFriendName);								
							}
							Log.i("===json", requestResponse);
							// Attaching the adapter after the lists are filled makes the dialog's
							// list read the new counts; the same adapter instance serves every
							// event.
							listDialog.setAdapter(adapterComePeople);
							dialog.dismiss();
						}
		        }catch (Exception e) {
		        	dialog.dismiss();
		        	Toast.makeText(OutdatedEvents.this, "No Data Found!", Toast.LENGTH_SHORT).show();
		        	
				}
				
			
		}
		
	}
	private class OutdatedEvent extends AsyncTask<String, Void, Void>{
		private final ProgressDialog dialog = new ProgressDialog(OutdatedEvents.this);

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
			String url = "http://webservices.appsite.example/soma.asmx/outdatedEvents?userid="+userID;
	    	HttpGet httpget = new HttpGet(url);
		    try {
		        HttpResponse response2 = client.execute(httpget);
		        StatusLine statusLine2 = response2.getStatusLine();
		        int statusCode2 = statusLine2.getStatusCode();
		        if (statusCode2 == 200) {
		            HttpEntity entity2 = response2.getEntity();
		            InputStream content2 = entity2.getContent();
		            BufferedReader reader2 = new BufferedReader(new InputStreamReader(content2));
		            String line2;
		            while ((line2 = reader2.readLine()) != null) {
		                builder.append(line2);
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
		protected void onPostExecute(Void result) {
		        dialog.dismiss();
		        try{
					JSONObject jsonObject = new JSONObject(requestResponse);
			    	 mainArray = jsonObject.getJSONArray("Head");
			    	 if(mainArray!=null){
							for (int i=0; i<mainArray.length(); i++) {
							    JSONObject entry = (JSONObject) mainArray.get(i);
							    // Keys here are "User_Img", "Id", "Message" and "date", spelled
							    // differently from the attendee response; each must be present in
							    // every entry or the loop stops with the no-data toast.
							    String strImage = entry.getString("User_Img");
							    String strId = entry.getString("Id");
							    String strMessage = entry.getString("Message");
							    String strDate = entry.getString("date");
								arrImage.add(strImage);
								arrEventId.add(strId);
								arrMessage.add(strMessage);
								arrDate.add(strDate);
							}
							Log.i("===json", requestResponse);
							// The event list stays empty until this point; rows appear only after
							// a parse that reaches here without an exception.
							listOutdatedEvents.setAdapter(adapter);
							dialog.dismiss();
						}
		        }catch (Exception e) {
		        	dialog.dismiss();
		        	Toast.makeText(OutdatedEvents.this, "No Data Found!", Toast.LENGTH_SHORT).show();
		        	
				}
				
			
		}
		
	}

}
