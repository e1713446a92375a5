/*
 * Shows one photo full size along with its comments, and lets the user post a new comment.
 * onCreate reads the photo's path and id from the "subphotoroot" preferences, which Photos writes
 * before starting this screen. It then loads the image through ImageLoader and runs GetComments to
 * fill two parallel lists behind the CustomComment adapter. The comment button opens a dialog. Its
 * Post button stores the text in a field and starts PostComment. When the server's message reports
 * success, PostComment clears the lists and runs GetComments again, so the list is rebuilt from
 * the server. Each task keeps its raw response in its own field, but both write the shared
 * mainArray.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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

public class PhotoFull extends Activity implements View.OnClickListener {
	private String userID;
	private ListView listComments;
	private LayoutInflater inflator;
	private Button btnComment;
	/**
	 * Written by both GetComments and PostComment. Each uses it only within its own onPostExecute,
	 * right after assigning it.
	 */
	JSONArray mainArray;
	private String requestResponse;
	/**
	 * Set by the dialog's Post click just before PostComment is started, then read by
	 * PostComment's background thread to build the request URL.
	 */
	private String storeComment;
	private String requestResponsePost;
	/**
	 * Parallel to arrCommentText: position i in both comes from the same element of the comments
	 * response.
	 */
	private ArrayList<String> arrCommentImage;
	private ArrayList<String> arrCommentText;
	private String restdata;
	Dialog msgDialog;
	CustomComment adapter;
	ImageLoader imageLoader;
	private String photoId;
	ImageView imageFull;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_full);
		userID=Global.globalUserID;
		ActionBar actionBar=getActionBar();
        actionBar.setTitle("Photo");
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));
		adapter= new CustomComment(this);
		arrCommentImage= new ArrayList<String>();
		arrCommentText=new ArrayList<String>();
		btnComment= (Button)findViewById(R.id.btnComment);
		btnComment.setOnClickListener(this);
		listComments= (ListView)findViewById(R.id.listviewPhotoComment);
		imageFull=(ImageView)findViewById(R.id.imageFull);
		// These keys are filled in by the Photos grid click handler. If this screen is opened
		// without them, both values come back null and are concatenated into the URLs as the text
		// "null".
		SharedPreferences sp=getSharedPreferences("subphotoroot", MODE_PRIVATE);
		String path=sp.getString("subphoto", null);
		photoId=sp.getString("photoid", null);
		imageLoader= new ImageLoader(this);
		imageLoader.DisplayImage("http://sample-host.example/user_images/"+path, imageFull);
		new GetComments().execute();
	}
	/**
	 * Builds a new dialog on each call from the shared send-message layout. The layout's message
	 * label is hidden and its button is relabelled "Post". The dialog is kept in msgDialog so that
	 * PostComment can dismiss it as well.
	 */
	void sendCommentPost()
	{
		msgDialog= new Dialog(this);
		msgDialog.setTitle("Post Comment");
		msgDialog.setContentView(R.layout.custom_sendmessage);
		final EditText editSendComment=(EditText)msgDialog.findViewById(R.id.editSendMessage);
		TextView txtMsg=(TextView)msgDialog.findViewById(R.id.textMsg);
		txtMsg.setVisibility(View.GONE);
		Button btnSendMessageDialog=(Button)msgDialog.findViewById(R.id.btnSendMessageDialog);
		btnSendMessageDialog.setText("Post");
		btnSendMessageDialog.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
					// The text is copied into storeComment before execute, because the background
					// thread reads that field rather than the EditText.
					storeComment=editSendComment.getText().toString();
					new PostComment().execute();
					msgDialog.dismiss();
				}
		});
		msgDialog.show();	
	}
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.btnComment:
			sendCommentPost();
		}
	}
	/**
	 * The constructor fills the activity's inflator field, not a field of the adapter. getView
	 * depends on that field, so it is only valid once an adapter has been constructed.
	 */
	public class CustomComment extends BaseAdapter
	{
		public CustomComment(Context context)
		{
			inflator=LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return arrCommentText.size();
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
			// Recycled rows are reused. Every field of the row is set again below, so stale
			// content from a previous position is overwritten.
			if(convertView==null)
			{
				// Reuses the friend-list row layout, with its checkbox hidden, to show the
				// commenter's image and the comment text.
				convertView=inflator.inflate(R.layout.custom_connecfriends, null);
			}
			ImageView image=(ImageView)convertView.findViewById(R.id.imageConnect2Friends);
			TextView textname=(TextView)convertView.findViewById(R.id.textNameConnect2);
			CheckBox cb=(CheckBox)convertView.findViewById(R.id.checkboxConnect2);
			cb.setVisibility(View.GONE);
			imageLoader.DisplayImage("http://sample-host.example/user_images/"+arrCommentImage.get(position), image);
			textname.setText(arrCommentText.get(position));
			return convertView;
		}
		
	}
	private class GetComments extends AsyncTask<String, Void, Void>
	{
		private final ProgressDialog dialog=new ProgressDialog(PhotoFull.this);
		@Override
		protected void onPreExecute() {
			dialog.setMessage("Please wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	
		@Override
		protected Void doInBackground(String... params) {
			StringBuilder builder= new StringBuilder();
			HttpClient client= new DefaultHttpClient();
			// Uses the photo id read from preferences in onCreate.
			String url="http://webservices.sample-host.example/profile.asmx/image_Comments_GetAll?imageID="+photoId;
			HttpGet get= new HttpGet(url);
			try {
				HttpResponse response=client.execute(get);
				StatusLine statusLine=response.getStatusLine();
				int statusCode=statusLine.getStatusCode();
				if(statusCode==200)
				{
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
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			// Left empty on a non-200 status or an I/O error, which makes the JSON parse in
			// onPostExecute fail and show the "No Data Found!" toast.
			requestResponse=builder.toString();
			return null;
		}
	
		@Override
		protected void onPostExecute(Void result) {
			// The response is handled only if the dialog is still showing. Otherwise the comment
			// list is not updated.
			if(dialog.isShowing())
			{
				dialog.dismiss();
				try{
					
					JSONObject object= new JSONObject(requestResponse);
					mainArray=object.getJSONArray("Head");
					if(mainArray!=null)
					{
						for(int i=0;i<mainArray.length();i++)
						{
							JSONObject extractData=new JSONObject();
							extractData=(JSONObject)mainArray.get(i);
							String cText=extractData.getString("pic_comment_text");
							String cImage=extractData.getString("User_Img");
							arrCommentImage.add(cImage);
							arrCommentText.add(cText);
						}
						Log.i("===json", requestResponse);
						// Attaching the adapter again after a refetch makes the list read the
						// rebuilt lists from position zero.
						listComments.setAdapter(adapter);
						dialog.dismiss();
					}
					
			
				}catch(Exception e)
				{
					dialog.dismiss();
					Toast.makeText(PhotoFull.this, "No Data Found!",Toast.LENGTH_SHORT).show();
				}
			}
		}

	}
	private class PostComment extends AsyncTask<String, Void, Void>
	{
		private final ProgressDialog dialog=new ProgressDialog(PhotoFull.this);
		@Override
		protected void onPreExecute() {
			dialog.setMessage("Wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	
		@Override
		protected Void doInBackground(String... params) {
			StringBuilder builder= new StringBuilder();
			HttpClient client= new DefaultHttpClient();
			String url = "";
			try {
				// The comment text is URL-encoded as UTF-8, so for example "nice pic" is sent as
				// "nice+pic". The ids are appended as they are.
				url="http://webservices.sample-host.example/profile.asmx/image_Comment_Post?userID="+userID+"&imageID="+photoId+"&commentText="+URLEncoder.encode(storeComment,"UTF-8");
			} catch (UnsupportedEncodingException e1) {
				
				e1.printStackTrace();
			}
			HttpGet get= new HttpGet(url);
			try {
				HttpResponse response=client.execute(get);
				StatusLine statusLine=response.getStatusLine();
				int statusCode=statusLine.getStatusCode();
				if(statusCode==200)
				{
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
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			// Kept separate from requestResponse so that a GetComments call running at the same
			// time does not overwrite the post result.
			requestResponsePost=builder.toString();
			return null;
		}
	
		@Override
		protected void onPostExecute(Void result) {
			if(dialog.isShowing())
			{
				dialog.dismiss();
				try{
					
					JSONObject object= new JSONObject(requestResponsePost);
					mainArray=object.getJSONArray("Head");
					if(mainArray!=null)
					{
						for(int i=0;i<mainArray.length();i++)
						{
							JSONObject extractData=new JSONObject();
							extractData=(JSONObject)mainArray.get(i);
							restdata=extractData.getString("Message");
							// Success is decided only by a substring match on each entry's
							// "Message". For every matching entry the lists are cleared,
							// notifyDataSetChanged empties the visible list, and a fresh
							// GetComments reloads the comments.
							if(restdata.contains("Successfully"))
							{
								Toast.makeText(getApplicationContext(), "Insert Successfully", Toast.LENGTH_SHORT).show();	
								arrCommentImage.clear();
								arrCommentText.clear();
								adapter.notifyDataSetChanged();
								// A new task instance is needed because each AsyncTask can be
								// executed only once. It refills the lists that were just cleared.
								new GetComments().execute();
								msgDialog.dismiss();
							}
							else{
								Toast.makeText(getApplicationContext(), "Not Inserted", Toast.LENGTH_SHORT).show();	
								msgDialog.dismiss();
								}
						}
						Log.i("===json", requestResponsePost);
						dialog.dismiss();
					}
				}
				catch(Exception e)
				{
					// Reached when the post response is empty or is not the expected JSON. The
					// comment lists are left unchanged.
					dialog.dismiss();
					Toast.makeText(getApplicationContext(), "No Data Found!",Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
