/*
 * Shows a user's saved notes in a list and lets them add a new one, both through GET requests to a
 * remote web service. On creation GetListview fetches the notes for the id read from
 * Global.globalUserID. It parses the JSON "Head" array into two parallel lists of text and date
 * and attaches CustomAdapter to the list view. Pressing the submit button stores the typed text,
 * empties both lists and runs NotepadNotes, which sends the note and then starts GetListview
 * again, so the list is rebuilt from the server after each submission. The tasks pass data through
 * the activity's fields rather than through AsyncTask parameters.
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

public class Notepad extends Activity implements View.OnClickListener{
	
	ListView listNotepad;
	CustomAdapter adapter;
	private String userID;
	Button btnNotes;
	EditText editNotes;
	/**
	 * arrData and arrDate are parallel: index i of each holds the text and date of the same note,
	 * and CustomAdapter reads both at the same position, so they must grow and be cleared
	 * together.
	 */
	ArrayList<String> arrData;
	ArrayList<String> arrDate;
	/**
	 * Copied from the text box in onClick and read later on the background thread by NotepadNotes,
	 * so the request sends the text as it was at the click.
	 */
	String storeeditNotes;
	JSONArray mainArray;
	String requestResponse,restdata;
	String listResponse;
		
	@Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.notepad);
	    

		ActionBar actionBar = getActionBar();
		actionBar.setTitle("Notepad");
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));
	    
		listNotepad = (ListView)findViewById(R.id.listNotepad);
		// Read once here; both requests append this value to their query strings, so a change to
		// the global after creation is not seen by this screen.
		userID = Global.globalUserID;
		btnNotes = (Button)findViewById(R.id.btnSubmitnotepad);
		btnNotes.setOnClickListener(this);
		editNotes = (EditText)findViewById(R.id.editListnotepad);
		arrData = new ArrayList<String>();
		arrDate = new ArrayList<String>();
		// The adapter is only attached to the list view once GetListview has parsed a response;
		// before that the list shows nothing.
		adapter = new CustomAdapter();
		new GetListview().execute();

		
	  }
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnSubmitnotepad:
		{
			storeeditNotes = editNotes.getText().toString();
				
				// GetListview appends to these lists rather than replacing them, so clearing here
				// before the reload keeps the old notes from appearing twice; notifying the
				// adapter right away empties the visible list while the request runs.
				arrData.clear();
				arrDate.clear();
				adapter.notifyDataSetChanged();
				
			new NotepadNotes().execute();
						
			
		}
			break;

		default:
			break;
		}
		
	}	
	
	private class CustomAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Row count follows arrData alone; arrDate has the same length because both are filled
			// in the same loop.
			return arrData.size();
		}

		@Override
		public Object getItem(int pos) {
			// Returns the position itself rather than a note, so callers get an Integer, not the
			// text.
			return pos;
		}
		
		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			
			// A new row view is inflated on every call and convertView is ignored; the row
			// layout's image is hidden here.
			View retval = LayoutInflater.from(getApplicationContext()).inflate(R.layout.custom_fuelfromothers, null);
			ImageView imageFuelOthers = (ImageView)retval.findViewById(R.id.imageFuelFromOthers);
			imageFuelOthers.setVisibility(View.GONE);
			TextView textData = (TextView)retval.findViewById(R.id.textData);
			TextView textDate = (TextView)retval.findViewById(R.id.textDate);
			textData.setText(arrData.get(pos).toString());
			textDate.setText(" on  "+arrDate.get(pos).toString());
			return retval;
		}
		
	}
	
	private class GetListview extends AsyncTask<String, Void, Void>{
		private final ProgressDialog dialog = new ProgressDialog(Notepad.this);
		@Override
		protected void onPreExecute() {
			dialog.setMessage("Wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		@Override
		protected Void doInBackground(String... args) {
			
			// If the status is not 200 or the request throws, the builder stays empty and
			// listResponse becomes an empty string, which onPostExecute then fails to parse.
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			String url =  "http://webservices.appsite.example/fuel.asmx/BindNotes?userid="+userID;
	    	HttpGet httpget = new HttpGet(url);
		    try {
		        HttpResponse response = client.execute(httpget);
		        StatusLine statusLine = response.getStatusLine();
		        int statusCode = statusLine.getStatusCode();
		        if (statusCode == 200) {
		            HttpEntity entity = response.getEntity();
		            InputStream content = entity.getContent();
		            BufferedReader reader = new BufferedReader(new InputStreamReader(content));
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
		    // Stored in a field instead of returned, since the task's result type is Void;
		    // onPostExecute reads it back on the UI thread.
		    listResponse = builder.toString();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Parsing only happens while the progress dialog is still up; if it was dismissed
			// before the request finished, the response is dropped and the list is not updated.
			if (dialog.isShowing()) {
		        dialog.dismiss();
		        try{
					// Expects an object with a "Head" array whose entries carry "Text" and "date";
					// a missing key or an empty body throws, and the catch shows "No Data Found!"
					// instead.
					JSONObject jsonObject = new JSONObject(listResponse);
			    	 mainArray = jsonObject.getJSONArray("Head");
			    	 if(mainArray!=null){
							for (int i=0; i<mainArray.length(); i++) {
							    JSONObject entry = (JSONObject) mainArray.get(i);
							    String txtText = entry.getString("Text");
							    String txtDate = entry.getString("date");
							    arrData.add(txtText);
							    arrDate.add(txtDate);
							}
							Log.i("===json", listResponse);
							// Setting the adapter after each reload makes the list view requery
							// getCount and redraw with the new contents.
							listNotepad.setAdapter(adapter);
							dialog.dismiss();
						}
		        }catch (Exception e) {
		        	dialog.dismiss();
		        	Toast.makeText(Notepad.this, "No Data Found!", Toast.LENGTH_SHORT).show();
		        	
				}
				
	     }
			
		}
		
	}
	private class NotepadNotes extends AsyncTask<String, Void, Void>{
		private final ProgressDialog dialog = new ProgressDialog(Notepad.this);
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
			// The note is URL-encoded as UTF-8 so spaces and symbols survive the query string,
			// e.g. "fill up & go" becomes "fill+up+%26+go".
			String url= null;
			try {
				url =  "http://webservices.appsite.example/fuel.asmx/Insert_fuelNotes?Note="+URLEncoder.encode(storeeditNotes, "UTF-8")+"&userid="+userID;
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
	    	HttpGet httpget = new HttpGet(url);
		    try {
		        HttpResponse response = client.execute(httpget);
		        StatusLine statusLine = response.getStatusLine();
		        int statusCode = statusLine.getStatusCode();
		        if (statusCode == 200) {
		            HttpEntity entity = response.getEntity();
		            InputStream content = entity.getContent();
		            BufferedReader reader = new BufferedReader(new InputStreamReader(content));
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
		    // Ends up as an empty string in the same way as in GetListview when the request fails
		    // or returns a non-200 status.
		    requestResponse = builder.toString();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (dialog.isShowing()) {
		        dialog.dismiss();
		        try{
					JSONObject jsonObject = new JSONObject(requestResponse);
			    	 mainArray = jsonObject.getJSONArray("Head");
			    	 if(mainArray!=null){
							for (int i=0; i<mainArray.length(); i++) {
							    JSONObject entry = (JSONObject) mainArray.get(i);
							    // One toast is shown per entry in "Head": a msg containing the
							    // word checked here shows the success toast, any other text shows
							    // "Wrong param".
							    restdata = entry.getString("msg");
								if(restdata.contains("Sucessfully")){
									Toast.makeText(Notepad.this, " Successfully", Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(Notepad.this, "Wrong param", Toast.LENGTH_SHORT).show();
									
								}
							}
							Log.i("===json", requestResponse);
							// Reloads the list after the insert whatever message came back,
							// refilling the lists emptied in onClick.
							new GetListview().execute();
							dialog.dismiss();
						}
		        }catch (Exception e) {
		        	dialog.dismiss();
		        	Toast.makeText(Notepad.this, "No Data Found!", Toast.LENGTH_SHORT).show();
		        	// Also reloads on a parse failure, so the lists cleared in onClick are
		        	// refilled from the server even when the insert response cannot be read.
		        	new GetListview().execute();
				}
				
	     }
			
		}
		
	}
}
