/*
 * Shows a grid of photo thumbnails for the user id stored under "photoid" in the "photos"
 * preferences. onCreate sets up a custom action bar with an album button, then starts
 * GetPhotosPath. That task downloads the photo list, fills the parallel path and id lists, and
 * sets a new PhotosAdapter on the grid. Tapping a cell writes that photo's path and id to the
 * "subphotoroot" preferences and opens PhotoFull, which reads them back. If the list cannot be
 * parsed, the screen shows a toast and closes itself.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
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

public class Photos extends Activity{

	ArrayList<String>photosPath;
	ArrayList<String>photosID;
	GridView gridViewPhotos;
	private String userID;
	String requestResponse;
	JSONArray mainArray;
	public ImageLoader imageLoader; 
	private Button btnCreateAlbum;

	/**
	 * The lists are created in the constructor rather than in onCreate, so they exist before any
	 * task or click handler touches them.
	 */
	public Photos() {
		photosPath= new ArrayList<String>();
		photosID= new ArrayList<String>();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photos);
		ActionBar actionBar= getActionBar();
		actionBar.setCustomView(R.layout.custom_album);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		btnCreateAlbum=(Button) actionBar.getCustomView().findViewById(R.id.btnAlbum);
		btnCreateAlbum.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i= new Intent(Photos.this, AlbumList.class);
				startActivity(i);
				
			}
		});
		// INVISIBLE keeps the button's space in the action bar while hiding it, whereas VISIBLE
		// shows it when Global.photos is set.
		if(Global.photos){
			btnCreateAlbum.setVisibility(View.VISIBLE);
		}else{
			btnCreateAlbum.setVisibility(View.INVISIBLE);
		}
	
		SharedPreferences photoRoot= getSharedPreferences("photos", MODE_PRIVATE);
		userID=photoRoot.getString("photoid", null);
		// getInit must run before the click listener is set below, because it assigns
		// gridViewPhotos.
		getInit();
		new GetPhotosPath().execute();
		gridViewPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// The clicked position indexes both lists directly. The adapter's getItem and
				// getItemId are not used.
				String photoPath= photosPath.get(pos);
				String photoId=photosID.get(pos);
				SharedPreferences photo= getSharedPreferences("subphotoroot", MODE_PRIVATE);
				SharedPreferences.Editor edit= photo.edit();
				edit.putString("subphoto", photoPath);
				edit.putString("photoid", photoId);
				// commit writes the preferences synchronously, so the values are already stored
				// when PhotoFull's onCreate reads them.
				edit.commit();
				Intent i= new Intent(Photos.this, PhotoFull.class);
				startActivity(i);
				
			}
		});

	}
	public void getInit(){
		gridViewPhotos=(GridView)findViewById(R.id.gridViewPhotos);
		
	}
	private class GetPhotosPath extends AsyncTask<String, Void, Void>{
		private final ProgressDialog dialog= new ProgressDialog(Photos.this);
		@Override
		protected void onPreExecute() {
			dialog.setMessage("Getting Photos...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

		}

		@Override
		protected Void doInBackground(String... params) {
			StringBuilder builder= new StringBuilder();
			HttpClient client= new DefaultHttpClient();
			String url="http://webservices.sample-host.example/signin_user.asmx/getPhotosByuserid?userid="+userID;
			HttpGet get= new HttpGet(url);
			try {
				HttpResponse response= client.execute(get);
				StatusLine statusLine= response.getStatusLine();
				int statuscode=statusLine.getStatusCode();
				if(statuscode==200){
					HttpEntity entity=  response.getEntity();
					InputStream content= entity.getContent();
					BufferedReader reader= new BufferedReader(new InputStreamReader(content));
					String line;
					while((line=reader.readLine())!=null){
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Empty unless the status was 200 and the body was read without an I/O error.
			// Otherwise the parse below fails and the activity is closed.
			requestResponse=builder.toString();
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			if(dialog.isShowing())
			{
				dialog.dismiss();
				try{
					JSONObject object= new JSONObject(requestResponse);
					mainArray=object.getJSONArray("Head");
					if(mainArray!=null){
						// Each array element adds one path and one id at the same index. A missing
						// key throws partway through, and that leads to the catch block.
						for(int i=0; i<mainArray.length(); i++){
							JSONObject extractData= new JSONObject();
							extractData=(JSONObject)mainArray.get(i);
							String pathPics= extractData.getString("Album_Img");
							String imageID= extractData.getString("AlbumImages_id");
							photosPath.add(pathPics);
							photosID.add(imageID);

						}
						dialog.dismiss();
						// A new adapter is created here, after the lists are filled. Its
						// constructor also creates the ImageLoader that getView uses.
						gridViewPhotos.setAdapter(new PhotosAdapter(Photos.this));
						
					}
				}catch(Exception e){
					dialog.dismiss();
					Toast.makeText(Photos.this, "No Data Found!", Toast.LENGTH_SHORT).show();
					// On any failure the activity finishes, returning the user to the previous
					// screen.
					Photos.this.finish();
				}
			}
		}

	}
	class PhotosAdapter extends BaseAdapter{
		LayoutInflater inflator;
		public PhotosAdapter(Context context) {
			inflator=LayoutInflater.from(context);
			// Assigns the activity's public imageLoader field. Until the first adapter is built in
			// onPostExecute, that field is null.
			imageLoader=new ImageLoader(context);
			
		}
		@Override
		public int getCount() {
			return photosPath.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns null and getItemId returns 0 for every position. Callers must look
			// up photosPath or photosID by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView=inflator.inflate(R.layout.friends_grid, null);
			}
			ImageView currentImage= (ImageView)convertView.findViewById(R.id.currentImage);
			TextView currentName= (TextView)convertView.findViewById(R.id.currentName);
			// The grid cell reuses the friends layout with its name label hidden, so only the
			// image is shown.
			currentName.setVisibility(View.GONE);
			imageLoader.DisplayImage("http://sample-host.example/user_images/"+photosPath.get(position), currentImage);
			return convertView;
		}

	}
}
