/*
 * Shows a user's tilling-the-ground entries in a list and lets them submit a new entry to a web
 * service. On creation one fetch task loads the entries. The submit button reads the text box,
 * empties the two lists behind the adapter, and starts an insert task and then a fresh fetch. Each
 * task runs its HTTP GET in the background, keeps the whole body in a field, and then parses the
 * body's "Head" array on the UI thread. arrData and arrDate must stay the same length, because the
 * adapter reads both by row index.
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

public class TillingGroundList extends Activity {
	private Button btnSubmitTilligGround;
	private String insertResponse,storeEditData,requestResponsemonth,listResponse,requestResponseweek;
	private String requestResponse2 , restdata2;
	private EditText editDataTilligGround;
	/**
	 * Parallel lists: entry i of arrData and entry i of arrDate together make up row i, and only
	 * the fetch task fills them.
	 */
	private ArrayList<String> arrData,arrDate;
	private ListView listTillingGround;
	private String requestResponse;
	private CustomSeedShow adapter;
	/**
	 * Holds the array from whichever task parsed a response last, since both tasks write it.
	 */
	JSONArray mainArray;
	private String restdata,userID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tilling_groundlist);

		// The user id is read once here, so both request URLs use the id that was current at
		// creation.
		userID = Global.globalUserID;
		ActionBar ab =getActionBar();
		ab.setTitle("Tilling The Ground");
		ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));
		arrData = new ArrayList<String>();
		arrDate = new ArrayList<String>();
		btnSubmitTilligGround = (Button)findViewById(R.id.btnSubmitTillingGroundList);
		editDataTilligGround = (EditText)findViewById(R.id.editSelectDataTillingGround);
		listTillingGround=(ListView)findViewById(R.id.listTillingGroundList);
		// The adapter is created before any data arrives and reads the lists directly, so it only
		// needs a notify or a setAdapter call after they change.
		adapter = new CustomSeedShow();
		new TillingGroundSeed().execute();
		btnSubmitTilligGround.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				storeEditData = editDataTilligGround.getText().toString();
				// Clearing and notifying before the fetch stops the new response from being
				// appended to the old rows.
				arrData.clear();
				 arrDate.clear();
				adapter.notifyDataSetChanged();
				new PostTillingGround().execute();
				new TillingGroundSeed().execute();
			}
		});
	}	
	/**
	 * Row count and contents come straight from arrData and arrDate, and getItem returns the
	 * position itself, not the entry.
	 */
	private class CustomSeedShow extends BaseAdapter {
		@Override
		public int getCount() {
			return arrData.size();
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
		public View getView(int position, View view, ViewGroup viewGroup) {
			// A new row is inflated on each call instead of reusing the view passed in.
			View retval = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.custom_seedlist, null);
			TextView textData = (TextView) retval.findViewById(R.id.textDataSeed);
			TextView textDate = (TextView) retval.findViewById(R.id.textDateSeed);
			textData.setText(arrData.get(position));	
			textDate.setText(arrDate.get(position));
			return retval;
		}
	}
	
	
	/**
	 * Sends storeEditData as a new entry and reports the outcome with a toast, without touching
	 * the list data.
	 */
	private class PostTillingGround extends AsyncTask<String, Void, Void> {
		private final ProgressDialog dialog = new ProgressDialog(
				TillingGroundList.this);
		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("Wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}
		@Override
		protected Void doInBackground(String... params) {
			StringBuilder builder= new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			String url = null;
				try {
					// Only the text is URL-encoded; the user id goes into the query as it is.
					url = "http://webservices.seedapp.example/seed.asmx/Ins_TillingGround?user_id="+userID+"&text="+URLEncoder.encode(storeEditData, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				// Any status other than 200 leaves the builder empty, so the response becomes an
				// empty string and later parsing ends in the catch block.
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
			insertResponse = builder.toString();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The response is parsed only while this task's dialog is still showing; if the dialog
			// was dismissed elsewhere, the result is dropped without a message.
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
				JSONObject json;
				try {
					json = new JSONObject(insertResponse);
					mainArray = json.getJSONArray("Head");
					if (mainArray != null) {
						for (int i = 0; i < mainArray.length(); i++) {
							JSONObject data = (JSONObject) mainArray.get(i);
							restdata2 = data.getString("text");
							// Each element's text is checked for the word Added, and each element
							// gets its own toast, so an array of two elements shows two toasts.
							if (restdata2.contains("Added")) {
								
								Toast.makeText(TillingGroundList.this, "Successfully", Toast.LENGTH_SHORT).show();
							} 
							else {
								Toast.makeText(TillingGroundList.this, "Wrong param", Toast.LENGTH_SHORT).show();
							}

						}
						Log.i("===json", insertResponse);
						dialog.dismiss();
					}
					 
				}
				catch(Exception e) {
					// Reached for an empty or non-JSON body, a missing Head key, or an element
					// without a text field.
					dialog.dismiss();
					Toast.makeText(TillingGroundList.this, "No Data Found!", Toast.LENGTH_SHORT).show();
				}
				
			}
		}
	}
	
	/**
	 * Loads all entries for the user and appends each element's touserId and date values to the
	 * parallel lists.
	 */
	private class TillingGroundSeed extends AsyncTask<String, Void, Void> {
		private final ProgressDialog dialog = new ProgressDialog(
				TillingGroundList.this);
		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("Wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}
		@Override
		protected Void doInBackground(String... params) {
			StringBuilder builder= new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			String url = "http://webservices.seedapp.example/seed.asmx/Get_TillingGround?user_id="+userID;
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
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
			listResponse = builder.toString();
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
				JSONObject json;
				
				try {
					json = new JSONObject(listResponse);
					mainArray = json.getJSONArray("Head");
					if (mainArray != null) {
						for (int i = 0; i < mainArray.length(); i++) {
							JSONObject data = (JSONObject) mainArray.get(i);
							String text = data.getString("touserId");
							String date = data.getString("date");
							// Both getString calls run before either add, so an element that lacks
							// a key throws before either list grows, and the lists stay the same
							// length.
							arrData.add(text);
							arrDate.add(date);
						}
						Log.i("===json", listResponse);
						// Setting the adapter after every load makes the list re-read the newly
						// filled lists.
						listTillingGround.setAdapter(adapter);
						dialog.dismiss();
					}
					 
				}
				catch(Exception e) {
					// Rows added before a failing element stay in the lists, because this catch
					// block does not clear them.
					dialog.dismiss();
					Toast.makeText(TillingGroundList.this, "No Data Found!", Toast.LENGTH_SHORT).show();
				}
				
			}
		}
	}
}
