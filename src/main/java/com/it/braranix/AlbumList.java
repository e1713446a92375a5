/*
 * Shows the signed-in user's albums in a list and lets the user open, delete or rename each one
 * through a remote web service. onCreate reads the user ID from preferences and starts
 * GetAlbumList, which fetches JSON in the background and fills three parallel lists of album IDs,
 * cover paths and titles that CustomAlbumList renders by position. Each row's delete and rename
 * buttons store the chosen album in a field before starting DeleteRequest or RenameAlbum, whose
 * background step reads that field. A delete empties the lists and refetches them, a successful
 * rename restarts the activity, and tapping a row saves the album ID and title to preferences and
 * opens AlbumPhotos.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

public class AlbumList extends Activity implements OnItemClickListener {
	private String restdata;
	/**
	 * requestResponse holds the raw body of the list fetch, while requestResponseDelete receives
	 * the body of both the delete and the rename requests; deleteAlbumID, storeAlbumID and
	 * storeName carry a row's choice from the UI thread into a background task.
	 */
	private String requestResponse,requestResponseDelete,userID,deleteAlbumID,storeAlbumID,storeName;
	private JSONArray mainArray;
	ListView listAlbum;
	CustomAlbumList adapter;
	LayoutInflater inflator;
	private Button btnCreateAlbum;
	/**
	 * Parallel lists: index i in each describes the same album, in the order the service returned
	 * them, so all three are appended and cleared together, and getView and onItemClick index them
	 * with the same position.
	 */
	private ArrayList<String> arrAlbum_Id,arrAlbum_ImagePath,arrAlbum_Name;
	private ImageLoader imageLoader;
	Dialog msgDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_list);
		SharedPreferences shres = getSharedPreferences("photos", MODE_PRIVATE);
		// The ID saved under "photoid" becomes the userid query parameter of the list request.
		userID = shres.getString("photoid",null);
        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(R.layout.custom_albumlistactionbar);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        btnCreateAlbum = (Button)actionBar.getCustomView().findViewById(R.id.btnAlbumCreates);
        btnCreateAlbum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(AlbumList.this,AlbumCreate.class);
				// finish() removes this list once the create screen is started.
				startActivity(i);finish();
			}
		});
        
		listAlbum=(ListView)findViewById(R.id.listAl);
		arrAlbum_Id = new ArrayList<String>();
    	arrAlbum_Name = new ArrayList<String>();
    	arrAlbum_ImagePath = new ArrayList<String>();
    	// The adapter is built before any data arrives and attached to the ListView only after the
    	// first fetch parses (see onPostExecute of GetAlbumList).
    	adapter = new CustomAlbumList(AlbumList.this);
        new GetAlbumList().execute();
        listAlbum.setOnItemClickListener(AlbumList.this);
	}
	public class CustomAlbumList extends BaseAdapter {
		/**
		 * Sets the activity's inflator and imageLoader fields, so the adapter must be constructed
		 * before any getView call.
		 */
		public CustomAlbumList(Context c) {
			inflator = LayoutInflater.from(c);
			imageLoader = new ImageLoader(c);
		}
		@Override
		public int getCount() {return arrAlbum_Name.size();}
		@Override
		public Object getItem(int position) {return position;}
		@Override
		public long getItemId(int position) {return position;}
		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			// Recycled rows are reused; the text, image and both click listeners are reassigned on
			// every call so a reused row always acts on its current position.
			if (convertView == null) {convertView = inflator.inflate(R.layout.custom_albumlist, null);}
			final TextView textName = (TextView) convertView.findViewById(R.id.textAlbumName);
			ImageView imageAlbum = (ImageView) convertView.findViewById(R.id.imageAlbumList);
			Button btnAlbumDelete = (Button) convertView.findViewById(R.id.btnDeleteAlbum);
			Button btnRenameAlbum = (Button) convertView.findViewById(R.id.btnRenameAlbum);
			
			textName.setText(arrAlbum_Name.get(position));
			Log.i("---", arrAlbum_ImagePath.toString());
			// The "cover" value from the service is appended to the image base address, and
			// ImageLoader loads the result into this row's image view.
			imageLoader.DisplayImage("http://app.example/user_images/"+arrAlbum_ImagePath.get(position),imageAlbum);
			
			btnRenameAlbum.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					storeAlbumID=null;
					// position is captured at bind time, so the rename targets the album this row
					// showed when it was drawn.
					storeAlbumID = arrAlbum_Id.get(position);
					renameAlbum();
				}
			});
			
			btnAlbumDelete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					deleteAlbumID = arrAlbum_Id.get(position);
					new DeleteRequest().execute();
				}
			});
			return convertView;
		}
	}
	private class GetAlbumList extends AsyncTask<String, Void, Void> {
		private final ProgressDialog dialog = new ProgressDialog(AlbumList.this);
		@Override
		protected void onPreExecute()
		{
			dialog.setMessage("Please wait...");dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		@Override
		protected Void doInBackground(String... args) 
		{
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();    
			String url = null;
			try {
				// UTF-8 encoding keeps characters such as spaces or '&' in the ID from breaking
				// the query string.
				url = "http://webservices.app.example/signin_user.asmx/ShowAllAlbum_byusid?userid=" +  URLEncoder.encode(userID, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			HttpGet httpGet = new HttpGet(url);
			
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				// Only a 200 body is read; any other status or an IO error leaves the builder
				// empty, so requestResponse becomes "" and the JSON parse in onPostExecute throws
				// and shows "No Data Found!".
				if (statusCode == 200) 
				{
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(content));
					String line;
					while ((line = reader.readLine()) != null) 
					{
						builder.append(line);  
					}
				}
			} 
			catch (ClientProtocolException e) {e.printStackTrace();} 
			catch (IOException e) {e.printStackTrace();}
			requestResponse = builder.toString();
			return null;       
		}
		
		protected void onPostExecute(Void result)
		{
			// If the progress dialog is no longer showing, the response is dropped and nothing is
			// parsed.
			if (dialog.isShowing()) 
			{
				dialog.dismiss();
				try 
				{
					// Expects an object whose "Head" array holds objects with album_title, cover
					// and album_id; a missing key or malformed body throws into the catch below.
					JSONObject jobj = new JSONObject(requestResponse);
					mainArray = jobj.getJSONArray("Head");
					if(mainArray!=null)
					{
						for (int i = 0; i < mainArray.length(); i++) 
						{
							JSONObject childRootObject1 = new JSONObject();
							childRootObject1 = (JSONObject) mainArray.get(i);
							String album_title = childRootObject1.getString("album_title");
							String imagefullpath = childRootObject1.getString("cover");
							String album_id = childRootObject1.getString("album_id");
							// Entries are appended without clearing, so any refetch must empty the
							// lists first, as DeleteRequest does.
							arrAlbum_Id.add(album_id);
							arrAlbum_ImagePath.add(imagefullpath);
							arrAlbum_Name.add(album_title);
						}
						Log.i("===json", requestResponse);
						// Attaching the adapter here makes the ListView read the freshly filled
						// lists.
						listAlbum.setAdapter(adapter);
						dialog.dismiss();
					}
				}
				catch(Exception e)
				{
					dialog.dismiss();
					Toast.makeText(AlbumList.this, "No Data Found!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	private class DeleteRequest extends AsyncTask<String, Void, Void> {
		private final ProgressDialog dialog = new ProgressDialog(AlbumList.this);
		@Override
		protected void onPreExecute() 
		{
			dialog.setMessage("Wait...");dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}	
		@Override
		protected Void doInBackground(String... args) 
		{
			StringBuilder builder = new StringBuilder();
			String value = null;
			HttpClient client = new DefaultHttpClient();   
			try {
				// The selected album's ID is sent as the imageID parameter of the delete call.
				value = "http://webservices.app.example/profile.asmx/Album_Delete?imageID="+ URLEncoder.encode(deleteAlbumID,"UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}	
			HttpGet httpGet = new HttpGet(value);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) 
				{
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(content));
					String line;
					while ((line = reader.readLine()) != null) 
					{
						builder.append(line);  
					}
				}
			} 
			catch (ClientProtocolException e) {e.printStackTrace();} 
			catch (IOException e) {e.printStackTrace();}
			requestResponseDelete = builder.toString();
			return null;
		}		
		protected void onPostExecute(Void result)
		{
			if (dialog.isShowing()) 
			{
				dialog.dismiss();
				try 
				{
					JSONObject jobj = new JSONObject(requestResponseDelete);
					mainArray = jobj.getJSONArray("Head");
					if(mainArray!=null)
					{
						for (int i = 0; i < mainArray.length(); i++) 
						{
							JSONObject childRootObject1 = new JSONObject();
							childRootObject1 = (JSONObject) mainArray.get(i);
							restdata = childRootObject1.getString("Message");
							// Success is judged by the substring "Deleted" in each Message, and
							// one toast is shown per element of the array.
							if(restdata.contains("Deleted"))
							{
								Toast.makeText(getApplicationContext(), "Sucessfully Deleted", Toast.LENGTH_SHORT).show();
							}
							else
							{
								Toast.makeText(getApplicationContext(), "Wrong param", Toast.LENGTH_SHORT).show();
							}
						}
						Log.i("===json", requestResponseDelete);
						// Emptying the lists and notifying before the refetch keeps stale rows off
						// screen and stops the refetch from duplicating entries; with 3 albums and
						// one deleted, the lists drop to 0 and the refetch adds back the remaining
						// 2.
						arrAlbum_Id.clear();arrAlbum_ImagePath.clear();arrAlbum_Name.clear();
						adapter.notifyDataSetChanged();
						dialog.dismiss();
						// A new task instance is needed because an AsyncTask can only be executed
						// once.
						new GetAlbumList().execute();
					}
				}
				catch(Exception e)
				{
					dialog.dismiss();
					Toast.makeText(getApplicationContext(), "No Data Found!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
	 // pos indexes the same parallel lists the adapter rendered, so the ID and title belong to the
	 // tapped row.
	 String albumID = arrAlbum_Id.get(pos);
		// The album's ID and title are stored under "albumidd" and "albumname" in the "albumId"
		// preferences file and committed before AlbumPhotos is started.
		SharedPreferences shp= getSharedPreferences("albumId", MODE_PRIVATE);
		Editor edit = shp.edit();
		edit.putString("albumidd", albumID);
		edit.putString("albumname", arrAlbum_Name.get(pos));
		edit.commit();
		Intent i = new Intent(AlbumList.this,AlbumPhotos.class);
		startActivity(i);
	}
	void renameAlbum()
	{
	    	// Reuses the custom_sendmessage layout as a rename form by showing its edit text,
	    	// hiding its list and relabelling its button; storeAlbumID must already be set by the
	    	// row's rename button.
	    	msgDialog = new Dialog(AlbumList.this);
			msgDialog.setTitle("Rename");
			msgDialog.setContentView(R.layout.custom_sendmessage);
			final EditText editRename = (EditText) msgDialog.findViewById(R.id.editSendMessage);
			editRename.setVisibility(View.VISIBLE);
			editRename.setHint("Enter Album Title");
			ListView listmessage = (ListView)msgDialog.findViewById(R.id.listActOfKindness);
			listmessage.setVisibility(View.GONE);
			Button dialogButton = (Button) msgDialog.findViewById(R.id.btnSendMessageDialog);
		    dialogButton.setText("Update");
			dialogButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					// The title is read when Update is pressed, so whatever text is present then,
					// including an empty string, is what gets sent.
					storeName = editRename.getText().toString();
					new RenameAlbum().execute();
					msgDialog.dismiss();
				}
			});
			msgDialog.show();
	}
	private class RenameAlbum extends AsyncTask<String, Void, Void> {
		private final ProgressDialog dialog = new ProgressDialog(AlbumList.this);
		@Override
		protected void onPreExecute() 
		{
			dialog.setMessage("Wait...");dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		
		@Override
		protected Void doInBackground(String... args) 
		{
			StringBuilder builder = new StringBuilder();
			String value = null;
			HttpClient client = new DefaultHttpClient();    
			try {
				// Both the album ID and the new title are URL-encoded so spaces or '&' in a title
				// cannot split the query.
				value = "http://webservices.app.example/profile.asmx/Album_rename?albumID="+ URLEncoder.encode(storeAlbumID,"UTF-8")+"&AlbumTitle="+URLEncoder.encode(storeName,"UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}	
			HttpGet httpGet = new HttpGet(value);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) 
				{
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(content));
					String line;
					while ((line = reader.readLine()) != null) 
					{
						builder.append(line);  
					}
				}
			} 
			catch (ClientProtocolException e) {e.printStackTrace();} 
			catch (IOException e) {e.printStackTrace();}
			// The rename body is stored in the same field the delete task uses, which
			// onPostExecute below parses.
			requestResponseDelete = builder.toString();
			return null;

		}		
		protected void onPostExecute(Void result)
		{
			if (dialog.isShowing()) 
			{
				dialog.dismiss();
				try 
				{
					JSONObject jobj = new JSONObject(requestResponseDelete);
					mainArray = jobj.getJSONArray("Head");
					if(mainArray!=null)
					{
						for (int i = 0; i < mainArray.length(); i++) 
						{
							JSONObject childRootObject1 = new JSONObject();
							childRootObject1 = (JSONObject) mainArray.get(i);
							restdata = childRootObject1.getString("Message");
							// On a message containing "Successfully", this activity starts a fresh
							// AlbumList and finishes itself, so the new instance refetches the
							// list in onCreate and shows the new title.
							if(restdata.contains("Successfully"))
							{
								// restart the list so it shows the new title
								Intent i1 = new Intent(AlbumList.this,AlbumList.class);
								startActivity(i1);
								finish();
								// The toast uses the application context, so it can still appear
								// after finish() has been called on this activity.
								Toast.makeText(getApplicationContext(), "Sucessfully", Toast.LENGTH_SHORT).show();
							}
							else
							{
								Toast.makeText(getApplicationContext(), "Problem occure", Toast.LENGTH_SHORT).show();
							}
						}
						Log.i("===json", requestResponseDelete);
						dialog.dismiss();
					}
				}
				catch(Exception e)
				{
					dialog.dismiss();
					Toast.makeText(getApplicationContext(), "No Data Found!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
