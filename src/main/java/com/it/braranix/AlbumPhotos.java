/*
 * Shows the photos of one album in a grid, lets the user add a photo from the gallery, and deletes
 * photos; every server call runs in an AsyncTask. onCreate reads the album id and name from the
 * "albumId" preferences and starts GetAlbumPath, whose JSON result fills three parallel lists that
 * PhotosAdapter reads by position. Uploading needs a gallery pick first: onActivityResult stores
 * the picked file path, and ImageUploading posts it with the title and description as a multipart
 * form. After a successful upload or delete, the activity starts a fresh copy of itself and
 * finishes, so the grid is reloaded from the server.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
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
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumPhotos extends Activity
{
	/**
	 * Parallel lists filled in one loop: index i in each holds the image file name, the image id
	 * and the title of the same photo. getCount uses the id list, so all three must stay the same
	 * length.
	 */
	private ArrayList<String> arrGridImages,arrAlbumImageId,arrImageName;
	private GridView gridAlbum;
	ImageLoader imageLoader;
	private Button btnAddPhotos;
	/**
	 * Shared between UI callbacks and background tasks: storeImagePath stays null until a gallery
	 * pick succeeds, and storeImageID is set by a delete click just before DeletePhoto starts.
	 */
	private String requestResponse,requestResponseDelete,userID,storeImagePath=null,albumID,albumName,storeImageID,storeImageTitle,storeDescTitle,restdata;
	Dialog dialogChangeImage;
	/**
	 * Request code passed to the gallery intent and checked in onActivityResult to recognise that
	 * result.
	 */
	int RESULT_LOAD_IMAGE=123;
	JSONArray mainArray;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_photos);

		userID=Global.globalUserID;


		SharedPreferences shp=getSharedPreferences("albumId", MODE_PRIVATE);
		// No default for the id, so albumID is null if the preference was never written.
		albumID=shp.getString("albumidd",null);
		albumName=shp.getString("albumname", "");


		ActionBar actionBar=getActionBar();
		// The custom view supplies the title text and the Add Photos button; DISPLAY_SHOW_CUSTOM
		// is what makes it appear in place of the standard title.
		actionBar.setCustomView(R.layout.custom_albumlistactionbar);
		actionBar.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);

		TextView textTitleAlbum=(TextView)actionBar.getCustomView().findViewById(R.id.textTitleAlbum);
		textTitleAlbum.setText(albumName);

		btnAddPhotos=(Button)actionBar.getCustomView().findViewById(R.id.btnAlbumCreates);
		btnAddPhotos.setText("Add Photos");
		btnAddPhotos.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				dialogUploadImage();
			}
		});

		gridAlbum=(GridView)findViewById(R.id.gridAlbumPhotos);

		arrGridImages=new ArrayList<String>();
		arrAlbumImageId=new ArrayList<String>();
		arrImageName=new ArrayList<String>();



		// The lists are created above first because this task's onPostExecute appends to them.
		new GetAlbumPath().execute();





	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful gallery pick that returned data is handled; a cancelled pick leaves
		// any earlier path in place.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null!=data)
		{
			Uri selectedImage = data.getData();
			// Resolves the picked content URI to a file path through the DATA column, because the
			// upload builds a File from a path.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			// The picked URI names a single image, so only the first row is read.
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			storeImagePath = cursor.getString(columnIndex);
			cursor.close();

		}
	}  

	void dialogUploadImage()
	{
		// A new dialog is built on each click; the text fields are read only when Upload is
		// pressed.
		dialogChangeImage=new Dialog(AlbumPhotos.this);
		dialogChangeImage.setContentView(R.layout.custom_changeimage);
		dialogChangeImage.setTitle("Upload Image");

		final EditText imageTitleList=(EditText)dialogChangeImage.findViewById(R.id.imageTitleList);
		final EditText imageDescList=(EditText)dialogChangeImage.findViewById(R.id.imageDescList);

		imageDescList.setVisibility(View.VISIBLE);
		imageTitleList.setVisibility(View.VISIBLE);

		Button btnBrowseImage=(Button)dialogChangeImage.findViewById(R.id.btnBrowseImage);
		Button btnUploadImage=(Button)dialogChangeImage.findViewById(R.id.btnUploadImage);

		btnBrowseImage.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// The result returns to the activity's onActivityResult while this dialog stays
				// open, so the user can then press Upload.
				Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, RESULT_LOAD_IMAGE);



			}
		});

		btnUploadImage.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				storeImageTitle=imageTitleList.getText().toString();
				storeDescTitle=imageDescList.getText().toString();

				// The path is only set by onActivityResult, so Upload is refused until an image
				// has been picked.
				if(storeImagePath==null)
				{
					Toast.makeText(getApplicationContext(), "Select Image First",1000).show();
				}
				else
				{
					// The task reads storeImageTitle, storeDescTitle and storeImagePath, which are
					// all set before execute is called.
					new ImageUploading().execute();	
					dialogChangeImage.dismiss();
				}



			}
		});


		dialogChangeImage.show();
	}
	/**
	 * Downloads the album's photo list as JSON on a worker thread and builds the grid from it on
	 * the UI thread.
	 */
	private class GetAlbumPath extends AsyncTask<String, Void, Void>
	{
		private final ProgressDialog dialog = new ProgressDialog(AlbumPhotos.this);

		// can use UI thread here
		protected void onPreExecute()
		{
			this.dialog.setMessage("Getting Photos...");
			// onPostExecute only processes the result while this dialog is still showing, so
			// touches outside it are kept from closing it.
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();



		}

		// automatically done on worker thread (separate from UI thread)
		@Override
		protected Void doInBackground(String... args)
		{
			final StringBuilder builder = new StringBuilder();
			final HttpClient client = new DefaultHttpClient();
			String url = null;
			try
			{
				// The album id is URL-encoded as the albumID query parameter; if encoding throws,
				// url stays null.
				url = "http://webservices.photoshare.example/profile.asmx/Album_Photos_GetAll"+"?albumID="+ URLEncoder.encode(albumID, "UTF-8");
			}
			catch (UnsupportedEncodingException e1)
			{
				e1.printStackTrace();
			}
			final HttpGet httpGet = new HttpGet(url);

			try
			{
				final HttpResponse response = client.execute(httpGet);
				final StatusLine statusLine = response.getStatusLine();
				final int statusCode = statusLine.getStatusCode();
				// Only a 200 response body is read; any other status leaves the builder empty, the
				// JSON parse below then throws and the user sees "No Data Found!".
				if (statusCode == HttpStatus.SC_OK)
				{
					final HttpEntity entity = response.getEntity();
					final InputStream content = entity.getContent();
					final BufferedReader reader = new BufferedReader(new InputStreamReader(content));
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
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
			// Stored in a field because onPostExecute, which AsyncTask runs on the UI thread after
			// this returns, parses it.
			requestResponse = builder.toString();


			return null;
		}


		protected void onPostExecute(Void unused)
		{
			// If the dialog has already been closed, the response is ignored and the grid is left
			// empty.
			if(dialog.isShowing())
			{
				dialog.dismiss();

				try
				{

					// Expects an object with a "Head" array whose entries carry Album_Img,
					// AlbumImages_id and Album_ImgTitle; a missing key throws into the catch. For
					// example, two entries add two items to each list and give two grid cells.
					JSONObject json = new JSONObject(requestResponse);
					/*** Get Array of JSON ***/
					mainArray = json.getJSONArray("Head");

					if(mainArray!=null)
					{

						for (int i = 0; i < mainArray.length(); i++)
						{

							JSONObject jsonChildNode=new JSONObject();
							jsonChildNode = mainArray.getJSONObject(i);

							String albumImage=jsonChildNode.getString("Album_Img");
							arrGridImages.add(albumImage);
							String albumImageID=jsonChildNode.getString("AlbumImages_id");
							arrAlbumImageId.add(albumImageID);
							String albumTitle=jsonChildNode.getString("Album_ImgTitle");
							arrImageName.add(albumTitle);


						}
						this.dialog.dismiss();

						// The adapter is set after the loop so it sees the complete lists; its
						// constructor also creates the activity's imageLoader.
						gridAlbum.setAdapter(new PhotosAdapter(AlbumPhotos.this));
					}
				}
				catch(Exception e)
				{
					this.dialog.dismiss();
					Toast.makeText(AlbumPhotos.this, "No Data Found!", Toast.LENGTH_SHORT).show();

				}


			}


		}
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null!=data)
			{
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				storeImagePath = cursor.getString(columnIndex);
				cursor.close();

			}
		}  
	}
	/**
	 * Uploads the picked image; the failed flag carries the outcome from the worker thread to
	 * onPostExecute.
	 */
	class ImageUploading extends AsyncTask
	{
		private final ProgressDialog dialog = new ProgressDialog(AlbumPhotos.this);
		private boolean failed;

		protected void onPreExecute()
		{
			this.dialog.setMessage("Sending media to server...");
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params)
		{

			DefaultHttpClient httpclient = null;
			try
			{
				final StringBuilder builder = new StringBuilder();

				httpclient=new DefaultHttpClient();
				HttpPost httppost = new HttpPost("http://photoshare.example/user_panel/albumPicUpload.aspx");

				// Built from the path saved by onActivityResult; the Upload button starts this
				// task only when that path is non-null.
				File myFile = new File(storeImagePath);  
				FileBody fileBodyImage=new FileBody(myFile);


				// Form fields sent: userid, albumid, imageTitle and desc as text, and the image
				// file under uploadpic.
				MultipartEntity reqEntity = new MultipartEntity();
				reqEntity.addPart("userid", new StringBody(userID));
				reqEntity.addPart("albumid", new StringBody(albumID));
				reqEntity.addPart("imageTitle", new StringBody(storeImageTitle));
				reqEntity.addPart("desc", new StringBody(storeDescTitle));
				reqEntity.addPart("uploadpic",fileBodyImage);
				httppost.setEntity(reqEntity);
				System.out.println("executing request " + httppost.getRequestLine());
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity resEntity = response.getEntity();


				System.out.println(response.getStatusLine());
				if (resEntity != null)
				{
					// The response body is read once here for the log; consumeContent below then
					// finishes the entity.
					System.out.println(EntityUtils.toString(resEntity));
				}
				if (resEntity != null)
				{
					resEntity.consumeContent();
				}


				final StatusLine statusLine = response.getStatusLine();
				// Any status other than 200 counts as failure, as does any exception thrown in the
				// block.
				if (statusLine.getStatusCode() != HttpStatus.SC_OK)
				{
					failed = true;
				}
				System.out.println("====================  "+ builder);
				httpclient.getConnectionManager().shutdown();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				failed = true;
			}
			return params;
		}

		@Override
		protected void onPostExecute(Object result)
		{
			super.onPostExecute(result);
			if(dialog.isShowing())
			{
				dialog.dismiss();
				// On failure the user stays on this screen with the dialog closed.
				if(failed)
				{
					Toast.makeText(AlbumPhotos.this,"Upload failed" , 1000).show();
					return;
				}
				Toast.makeText(AlbumPhotos.this,"Upload successfully" , 1000).show();
				// Restarting this activity runs GetAlbumPath again, so the grid reloads and
				// includes the new photo; the album id is re-read from preferences.
				Intent i=new Intent(AlbumPhotos.this,AlbumPhotos.class);
				startActivity(i);
				finish();
			}

		}

	}
	/**
	 * Reads the activity's parallel lists directly by position; getItem and getItemId return
	 * placeholders, so the delete handler relies on the captured position instead.
	 */
	private class PhotosAdapter extends BaseAdapter
	{

		LayoutInflater inflator;



		public PhotosAdapter(Context context)
		{
			inflator=LayoutInflater.from(context);
			// Assigns the activity's imageLoader field, which getView uses for every cell.
			imageLoader=new ImageLoader(context);
		}

		@Override
		public int getCount() {
			return arrAlbumImageId.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View rowView = convertView;

			// Recycled cells are reused and only bound again; a layout is inflated only when none
			// is passed in.
			if (rowView == null) 
			{
				rowView= inflator.inflate(R.layout.friends_grid, null);
			}

			ImageView currentImage=(ImageView) rowView.findViewById(R.id.currentImage);
			TextView currentName=(TextView)rowView.findViewById(R.id.currentName);
			ImageView imageDeleteAlbumPhotos=(ImageView)rowView.findViewById(R.id.imageDeleteAlbumPhotos);

			imageDeleteAlbumPhotos.setVisibility(View.VISIBLE);


			currentName.setText(arrImageName.get(position));
			// The stored file name is appended to the image base URL, and ImageLoader fills the
			// cell's ImageView.
			imageLoader.DisplayImage("http://photoshare.example/user_images/"+arrGridImages.get(position), currentImage);


			// The listener is replaced on each bind and captures this position, so a recycled cell
			// deletes the photo it currently shows.
			imageDeleteAlbumPhotos.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					// Passed through a field because DeletePhoto is started without arguments.
					storeImageID=arrAlbumImageId.get(position);
					new DeletePhoto().execute();

				}
			});



			return rowView;
		}
	}
	/**
	 * Asks the server to delete the photo in storeImageID and reloads the screen when the reply
	 * reports success.
	 */
	private class DeletePhoto extends AsyncTask<String, Void, Void>
	{
		private final ProgressDialog dialog = new ProgressDialog(AlbumPhotos.this);

		// can use UI thread here
		protected void onPreExecute()
		{
			this.dialog.setMessage("Wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();

		}

		// automatically done on worker thread (separate from UI thread)
		@Override
		protected Void doInBackground(String... args)
		{
			final StringBuilder builder = new StringBuilder();
			final HttpClient client = new DefaultHttpClient();
			String url = null;
			try
			{
				// The image id is URL-encoded as the imageID query parameter.
				url = "http://webservices.photoshare.example/profile.asmx/image_Delete"+"?imageID="+ URLEncoder.encode(storeImageID, "UTF-8");
			}
			catch (UnsupportedEncodingException e1)
			{
				e1.printStackTrace();
			}
			final HttpGet httpGet = new HttpGet(url);

			try
			{
				final HttpResponse response = client.execute(httpGet);
				final StatusLine statusLine = response.getStatusLine();
				final int statusCode = statusLine.getStatusCode();
				if (statusCode == HttpStatus.SC_OK)
				{
					final HttpEntity entity = response.getEntity();
					final InputStream content = entity.getContent();
					final BufferedReader reader = new BufferedReader(new InputStreamReader(content));
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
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
			// As in GetAlbumPath, a non-200 status or an I/O error leaves this empty, and parsing
			// then shows "No Data Found!".
			requestResponseDelete = builder.toString();


			return null;
		}


		protected void onPostExecute(Void unused)
		{
			if(dialog.isShowing())
			{
				dialog.dismiss();


				try
				{

					JSONObject json = new JSONObject(requestResponseDelete);
					/*** Get Array of JSON ***/
					mainArray = json.getJSONArray("Head");

					if(mainArray!=null)
					{

						for (int i = 0; i < mainArray.length(); i++)
						{

							JSONObject jsonChildNode=new JSONObject();
							jsonChildNode = mainArray.getJSONObject(i);

							// Each Head entry's Message is checked; e.g. a reply whose only
							// Message is "Image Deleted" contains "Deleted" and restarts the
							// screen, while any other text shows the failure toast.
							restdata=jsonChildNode.getString("Message");

							if(restdata.contains("Deleted"))
							{
								// Restarting the activity reloads the grid without the deleted
								// photo; the toast uses the application context, so it still
								// appears after finish.
								Intent photo=new Intent(AlbumPhotos.this,AlbumPhotos.class);
								startActivity(photo);
								finish();
								Toast.makeText(getApplicationContext(), "Image Sucessfully Deleted", Toast.LENGTH_SHORT).show();
							}
							else
							{
								Toast.makeText(getApplicationContext(), "Problem occure in image deletion", Toast.LENGTH_SHORT).show();

							}

						}

						Log.i("===json", requestResponseDelete);
						this.dialog.dismiss();




					}
				}
				catch(Exception e)
				{
					this.dialog.dismiss();
					Toast.makeText(getApplicationContext(), "No Data Found!", Toast.LENGTH_SHORT).show();

				}


			}


		}
	}
}
