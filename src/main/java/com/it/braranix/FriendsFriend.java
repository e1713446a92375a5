/*
 * Shows a grid of the friends of the user whose id is stored under "friendid" in the private
 * "friends" preferences. onCreate reads that id and starts GetPaths, which fetches a JSON reply
 * from a web service on a background thread into requestResponse. On the main thread it then
 * parses the "Head" array into parallel lists that share one index per friend, and attaches
 * FriendsAdapter to show a name and picture for each index. Tapping a cell writes that friend's id
 * back to the same preference key and opens Friendsprofile.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

public class FriendsFriend extends Activity {
	
	GridView gridView;
	ImageView imageFlame;
	JSONArray mainArray;
	/**
	 * Raw reply body; it stays empty when the request fails or the status is not 200, so parsing
	 * then fails and the toast path runs.
	 */
	String requestResponse;
	private String userID;
	public ImageLoader imageLoader;
	AnimationDrawable animation;
	
	/**
	 * photosPath, idArr and the arr lists below are filled in lockstep, so index i in each comes
	 * from element i of "Head"; they are only appended to, never cleared.
	 */
	ArrayList<String> photosPath = new ArrayList<String>();
	ArrayList<String> idArr = new ArrayList<String>();
	
	
	
	/**
	 * Field names each friend object must carry; getString throws if any one is missing, which
	 * ends the whole parse in the catch block.
	 */
	String KEY_FIRSTNAME = "User_Fname";
	String KEY_LASTNAME = "User_Lname";
	String KEY_DESCRP = "User_Desc";
	String KEY_FAX = "User_Fax";
	String KEY_BDAY = "User_Bday";
	String KEY_EMAIL = "User_Email";
	String KEY_CONTACT = "User_Contact";
	String KEY_PCODE = "User_PostalCode";
	String KEY_GENDER = "User_Gender";
	String KEY_COUNTRY = "User_Country";
	String KEY_STATE = "User_State";
	String KEY_CITY = "User_City";
	String KEY_ADDRESS = "User_Address";
	String KEY_ADDRESS2 = "User_Address2";
	String KEY_FAITH = "User_Faith";
	String KEY_CHURCHNAME = "User_ChurchName";
	String KEY_CHURCHADDR = "User_ChurchAddress";
	String KEY_CHURCHWEBSITE = "User_ChurchWebsite";
	String KEY_SKYPE = "User_Skype";
	String KEY_FACEBOOK = "User_Facebook";
	
	ArrayList<String> arrFname = new ArrayList<String>() ;
	ArrayList<String> arrLname = new ArrayList<String>() ;
	ArrayList<String> arrDesc = new ArrayList<String>() ;
	ArrayList<String> arrFax= new ArrayList<String>() ;
	ArrayList<String> arrBday = new ArrayList<String>() ;
	ArrayList<String> arrEmail= new ArrayList<String>() ;
	ArrayList<String> arrContact= new ArrayList<String>() ;
	ArrayList<String> arrPcode= new ArrayList<String>() ;
	ArrayList<String> arrGender= new ArrayList<String>() ;
	ArrayList<String> arrCountry= new ArrayList<String>() ;
	ArrayList<String> arrState= new ArrayList<String>() ;
	ArrayList<String> arrCity= new ArrayList<String>() ;
	ArrayList<String> arrAddr= new ArrayList<String>() ;
	ArrayList<String> arrAddr2= new ArrayList<String>() ;
	ArrayList<String> arrFaith= new ArrayList<String>() ;
	ArrayList<String> arrChurchname= new ArrayList<String>() ;
	ArrayList<String> arrChurchaddr= new ArrayList<String>() ;
	ArrayList<String> arrChurchwebsite= new ArrayList<String>() ;
	ArrayList<String> arrSkype= new ArrayList<String>() ;
	ArrayList<String> arrFacebook= new ArrayList<String>() ;
	
	
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends);
		
		ActionBar  actionBar = getActionBar();
		actionBar.setTitle("Friends");
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));
		
		// This key is read here and written by the click listener, so the screen lists the friends
		// of whichever id was stored last; if none was ever stored, userID is null and the URL
		// ends in "userid=null".
		SharedPreferences sh = getSharedPreferences("friends", MODE_PRIVATE);
		userID = sh.getString("friendid", null);
		
		getInit();
		new GetPaths().execute();
		
		// Clicks cannot arrive before idArr is filled, because the grid gets no adapter until
		// onPostExecute has parsed the reply.
		gridView.setOnItemClickListener(new Onitemclicklistener());
		
	}
	
	public void getInit()
	{
		gridView = (GridView) findViewById(R.id.gridView);
	}
	class FriendsAdapter extends BaseAdapter
	{
		LayoutInflater inflator;

		public FriendsAdapter(Context c)
		{
			inflator = LayoutInflater.from(c);
			// Each new adapter replaces the activity's shared imageLoader.
			imageLoader = new ImageLoader(c);
		}
		@Override
		public int getCount() {
			// The count comes from photosPath, but getView also indexes arrFname, so both lists
			// must stay the same length.
			return photosPath.size();
		}

		@Override
		public Object getItem(int position) {
			// No item objects or ids are exposed; the click listener works from the position
			// alone.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Recycled cells are reused, and inflation happens only when the grid has none to
			// give.
			if(convertView==null)
			{
				convertView = inflator.inflate(R.layout.friends_grid, null);
			}
			ImageView currentImage = (ImageView) convertView.findViewById(R.id.currentImage);
			
			TextView currentName = (TextView) convertView.findViewById(R.id.currentName);
			currentName.setText(arrFname.get(position));
			
			// The reply holds a relative file name, which is appended to the base path; for
			// example "a.jpg" becomes .../user_images/a.jpg.
			imageLoader.DisplayImage("http://site.example/user_images/"+photosPath.get(position), currentImage);
			
			return convertView;
		}
		
		
	}
	
	private class GetPaths extends AsyncTask<String,Void, Void>
	{
		/**
		 * The dialog is bound to the activity, shown before the request and dismissed once the
		 * reply is handled.
		 */
		private final ProgressDialog dialog = new ProgressDialog(FriendsFriend.this);
		protected void onPreExecute()
		{
			dialog.setMessage("Getting Friends...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		
		@Override
		protected Void doInBackground(String... params) {
			
			StringBuilder builder = new StringBuilder(); 
			HttpClient client = new DefaultHttpClient();
		// The id is concatenated into the query as is, with no encoding.
		String url = "http://webservices.site.example/signin_user.asmx/getFriendsByuserid?userid="+userID;
			HttpGet httpGet = new HttpGet(url);
			try{
				 HttpResponse response = client.execute(httpGet);
				   StatusLine statusLine = response.getStatusLine();
				   int statusCode = statusLine.getStatusCode();
				   // For any other status the builder stays empty.
				   if(statusCode==200)
				   {
					   HttpEntity entity = response.getEntity();
					   InputStream content = entity.getContent();
					   BufferedReader reader = new BufferedReader(new InputStreamReader(content));
					   String line;
					   // Lines are joined with no separator, which leaves JSON content intact.
					   while((line = reader.readLine())!= null)
					   {
						   builder.append(line);
					   }
					  
				   }
			}catch(ClientProtocolException e)
			{
				e.printStackTrace();
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
			
			// Written on the background thread and read in onPostExecute, which the framework runs
			// on the main thread after this method returns.
			requestResponse = builder.toString();
			return null;
		}
		
		protected void onPostExecute(Void result) {
			
			
			// Dismissed before parsing; the later dismiss calls on both paths repeat it.
			dialog.dismiss();
			 try{
	              
	                JSONObject jsonParentObject = new JSONObject(requestResponse);

	                mainArray = jsonParentObject.getJSONArray("Head");

	                if(mainArray!=null)
	                {	
	                    // For a "Head" of 3 objects, each list gets entries at indexes 0 to 2 and
	                    // the grid shows 3 cells.
	                    for(int i = 0; i <mainArray.length();i++)
	                    {
	                    	JSONObject jsonObject = new JSONObject();
	                        // If an element is not an object, the cast throws and the generic
	                        // catch takes over.
	                        jsonObject =  (JSONObject) mainArray.get(i);

	                        idArr.add(jsonObject.getString("User_Id"));
	                        photosPath.add(jsonObject.getString("User_Img"));
	                        
	                        arrFname.add(jsonObject.getString(KEY_FIRSTNAME));
	                        arrLname.add(jsonObject.getString(KEY_LASTNAME));
	                        arrDesc.add(jsonObject.getString(KEY_DESCRP));
	                        arrFax.add(jsonObject.getString(KEY_FAX));
	                        arrBday.add(jsonObject.getString(KEY_BDAY));
	                        arrEmail.add(jsonObject.getString(KEY_EMAIL));
	                        arrContact.add(jsonObject.getString(KEY_CONTACT));
	                        arrPcode.add(jsonObject.getString(KEY_PCODE));
	                        arrGender.add(jsonObject.getString(KEY_GENDER));
	                        arrCountry.add(jsonObject.getString(KEY_COUNTRY));
	                        arrState.add(jsonObject.getString(KEY_STATE));
	                        arrCity.add(jsonObject.getString(KEY_CITY));
	                        arrAddr.add(jsonObject.getString(KEY_ADDRESS));
	                        arrAddr2.add(jsonObject.getString(KEY_ADDRESS2));
	                        arrFaith.add(jsonObject.getString(KEY_FAITH));
	                        arrChurchname.add(jsonObject.getString(KEY_CHURCHNAME));
	                        arrChurchaddr.add(jsonObject.getString(KEY_CHURCHADDR));
	                        arrChurchwebsite.add(jsonObject.getString(KEY_CHURCHWEBSITE));
	                        arrSkype.add(jsonObject.getString(KEY_SKYPE));
	                        arrFacebook.add(jsonObject.getString(KEY_FACEBOOK));

	                    }
	                    Log.i("---", photosPath.toString());
	                    dialog.dismiss();
	                    // The adapter is set only after every element has parsed, so the grid
	                    // never sees a half-filled list.
	                    gridView.setAdapter(new FriendsAdapter(FriendsFriend.this));
	                }
	                
	            }catch(Exception e){
	            	
	            	dialog.dismiss();
	            	Toast.makeText(FriendsFriend.this, "No Data Found!", 1000).show();
	            }
		              
		}
	}
	
	class Onitemclicklistener implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			
			// Grid positions match list indexes, so this gives the id of the tapped friend.
			String storeId = idArr.get(position).toString();
			SharedPreferences shp  = getSharedPreferences("friends", MODE_PRIVATE);
			SharedPreferences.Editor edit  = shp.edit();
			edit.putString("friendid", storeId);
			// commit writes synchronously, so the new id is saved before the next activity starts.
			edit.commit();
			
			// The friend id travels only through the shared preference, not as an Intent extra.
			Intent i = new Intent(FriendsFriend.this, Friendsprofile.class);
			startActivity(i);
		}
		
	}

}
