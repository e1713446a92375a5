/*
 * Shows a list of people fetched from a web service for the current user, above a looping flame
 * animation whose size depends on a level read from Global. onCreate picks the flame size, starts
 * the animation, creates twelve parallel string lists and the adapter, then runs GetSharp.
 * GetSharp downloads JSON off the UI thread and, in onPostExecute, fills the lists before
 * attaching the adapter. Customadapter reads names and image names from those lists by index. A
 * row tap copies that row's entry from every list into SharedPreferences and opens ProfileDetail,
 * so the lists must stay index-aligned.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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

public class Sharp extends Activity {
	
	private ListView listSharp;
	private Customadapter adapter;
	/**
	 * Holds the "Head" array from the most recent parsed response.
	 */
	private JSONArray mainArray;
	/**
	 * Written by doInBackground on the worker thread and read by onPostExecute on the UI thread;
	 * it is an empty string when the request failed or the status was not 200.
	 */
	private String requestResponse;
	
	/**
	 * Parallel lists: entry i of each one belongs to the same person, which is item i of the JSON
	 * array and row i of the ListView.
	 */
	private ArrayList<String> arrNames;
	private ArrayList<String> arrImages;
	private ArrayList<String> arrId;
	private ArrayList<String> arrCountry;
	private ArrayList<String> arrDescription;
	private ArrayList<String> arrSeconbirth;
	private ArrayList<String> arrEmailId;
	private ArrayList<String> arrGender;
	private ArrayList<String> arrFaith;
	private ArrayList<String> arrSkype;
	private ArrayList<String> arrFacebook;
	private ArrayList<String> arrCity;
	
	/**
	 * inflator and imageLoader are assigned by the Customadapter constructor, not by onCreate.
	 */
	LayoutInflater inflator;
	ImageLoader imageLoader;
	ImageView imageFlame;
	private String userID,restdata;
	/**
	 * x and y are the flame view's width and height in pixels; flame is the level from 1 to 5, or
	 * its default 0 when the Global value matches none of the cases.
	 */
	private int x,y,flame;
	ImageView imageView;
	
	String flame_sharper;
	
	AnimationDrawable animation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharp);
		ActionBar actionbar = getActionBar(); 
		actionbar.setTitle("Sharp");
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));
		
		// Read once here and appended to the request URL in doInBackground.
		userID = Global.globalUserID;
        
		listSharp = (ListView) findViewById(R.id.listSharp);
		imageView = (ImageView) findViewById(R.id.imageSharp);
		
		flame_sharper = Global.sharper_flame;
		
		// Only the strings "1" to "5" match; any other value leaves flame at 0, none of the size
		// branches below run, and x and y stay 0. Global.sharper_flame must be non-null, since
		// equals is called on it.
		if(flame_sharper.equals("5"))
		{
			flame = 5;
		}
		else if (flame_sharper.equals("4"))
		{
			flame = 4;
		}
		else if (flame_sharper.equals("3"))
		{
			flame = 3;
		}
		else if (flame_sharper.equals("2"))
		{
			flame = 2;
		}
		else if (flame_sharper.equals("1"))
		{
			flame = 1;
		}
		
		// The flame level sets the width of the animated flame
		if(flame == 5)
		{
			// Width grows by 10 px per level, from 50 at level 1 to 90 at level 5, while height is
			// 400 at every level; for example "3" gives flame 3 and a 70 by 400 px view.
			x = 90;
			y = 400;
		}
		else if(flame == 4)
		{
			x = 80;
			y = 400;
		}
		else if(flame == 3)
		{
			x = 70;
			y = 400;
		}
		else if(flame == 2)
		{
			x = 60;
			y = 400;
		}
		else if(flame == 1)
		{
			x = 50;
			y = 400;
		}
		
		// Must come after imageView is looked up and x and y are set, because flamework uses all
		// three.
		flamework();
			
		// The lists are created before the adapter and the task, since getCount reads arrNames and
		// onPostExecute appends to each list.
		arrId = new ArrayList<>();
		arrImages = new ArrayList<>();
		arrNames = new ArrayList<>();
		arrCountry = new ArrayList<>();
		arrDescription = new ArrayList<>();
		arrSeconbirth = new ArrayList<>();
		arrEmailId = new ArrayList<>();
		arrGender = new ArrayList<>();
		arrFaith = new ArrayList<>();
		arrSkype = new ArrayList<>();
		arrFacebook = new ArrayList<>();
		arrCity = new ArrayList<>();
        
		// The adapter is not attached yet; GetSharp attaches it after parsing, so the list shows
		// nothing until then.
		adapter = new Customadapter(this);
		
        // Runs asynchronously; onCreate returns before any data arrives.
        new GetSharp().execute();
        
        listSharp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				
				// position indexes all twelve lists, which only works because onPostExecute
				// appends to each one once per JSON item. Keys posi0 to posi11 follow the order
				// id, image, name, country, description, secondbirth, email, gender, faith, skype,
				// facebook, city.
				SharedPreferences sharedProfile = getSharedPreferences("profile", Context.MODE_PRIVATE);
				SharedPreferences.Editor editProfile = sharedProfile.edit();
				editProfile.putString("posi0", "" + arrId.get(position).toString());
				editProfile.putString("posi1", "" + arrImages.get(position).toString());
				editProfile.putString("posi2", "" + arrNames.get(position).toString());
				editProfile.putString("posi3", "" + arrCountry.get(position).toString());
				editProfile.putString("posi4", "" + arrDescription.get(position).toString());
				editProfile.putString("posi5", "" + arrSeconbirth.get(position).toString());
				editProfile.putString("posi6", "" + arrEmailId.get(position).toString());
				editProfile.putString("posi7", "" + arrGender.get(position).toString());
				editProfile.putString("posi8", "" + arrFaith.get(position).toString());
				editProfile.putString("posi9", "" + arrSkype.get(position).toString());
				editProfile.putString("posi10", "" + arrFacebook.get(position).toString());
				editProfile.putString("posi11", "" + arrCity.get(position).toString());
				// commit writes synchronously, so the values are stored before the next activity
				// starts.
				editProfile.commit();
				
				SharedPreferences shared = getSharedPreferences("friends", Context.MODE_PRIVATE);
				// The same user id is also stored in the friends, photos and recent preference
				// files.
				shared.edit().putString("friendid",arrId.get(position)).commit();
				
				SharedPreferences sharedFrnds = getSharedPreferences("photos", Context.MODE_PRIVATE);
				SharedPreferences.Editor editphoto = sharedFrnds.edit();
				editphoto.putString("photoid",arrId.get(position));
				editphoto.commit();
				
				SharedPreferences pref = getSharedPreferences("recent", Context.MODE_PRIVATE);
				 pref.edit().putString("recent",arrId.get(position)).commit();
				
				// ProfileDetail gets no extras; the selected row reaches it only through the
				// preferences written above.
				Intent intent = new Intent(Sharp.this,ProfileDetail.class);
				startActivity(intent);
				
			}
		});
        
  }
	
	/**
	 * Row adapter for listSharp: the row count comes from arrNames, and each row shows a name and
	 * a remote image.
	 */
	class Customadapter extends BaseAdapter
	{
       
		public Customadapter(Context context) 
		{
			// Assigns the outer activity's fields rather than adapter fields.
			inflator = LayoutInflater.from(context);
		    imageLoader = new ImageLoader(context);
			
		}

		@Override
		public int getCount() {
			// Follows arrNames, so the lists must be filled before the adapter is attached.
			return arrNames.size();
		}

		@Override
		public Object getItem(int position) {
			
			// Returns the position boxed as an Integer, not the row's data.
			return position;
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Reuses a recycled row when one is given and inflates text_sharpner only when
			// convertView is null.
			if (convertView == null)
			{
				convertView = inflator.inflate(R.layout.text_sharpner, null);
			}
			
		    TextView textName = (TextView) convertView.findViewById(R.id.textSharpner);
		    // The shared imageFlame field is overwritten by each bound row, so it ends up pointing
		    // at the last row bound.
		    imageFlame = (ImageView) convertView.findViewById(R.id.imageSharpner);
		    
		    textName.setText(arrNames.get(position));
		    // The URL is a fixed path followed by the stored image name, and ImageLoader loads it
		    // into this row's image view.
		    imageLoader.DisplayImage("http://app-host.example/user_images/"+ arrImages.get(position), imageFlame);
		  
			return convertView;
		}
		
	}
	
	private class GetSharp extends AsyncTask<String, Void, Void>
	{
		
		/**
		 * Created when the task is constructed, so the task has to be built on the UI thread while
		 * the activity is alive.
		 */
		private final ProgressDialog dialog = new ProgressDialog(Sharp.this);

		@Override
		protected void onPreExecute() 
		{
			dialog.setMessage("Please wait...");
			// Touching outside does not close the dialog; it is dismissed only in onPostExecute.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		
		@Override
		protected Void doInBackground(String... arg0) 
		{
		   		// Stays empty if the request throws or the status is not 200.
		   		StringBuilder builder = new StringBuilder();
		      	
		      	HttpClient client = new DefaultHttpClient();
		      	
		      	String  url = "http://webservices.app-host.example/sharper.asmx/Bindsharp?userid=" +userID;
		      	
		        HttpGet httpGet = new HttpGet(url);
		        try
		        {
		        	// A blocking network call, which is why it runs in doInBackground.
		        	HttpResponse response = client.execute(httpGet);
		            StatusLine statusLine = response.getStatusLine();
		            int statusCode = statusLine.getStatusCode();
		            if (statusCode == 200)
		            {
		                HttpEntity entity = response.getEntity();
		                InputStream content = entity.getContent();
		                
		                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
		                String line;
		                // readLine strips line breaks and the lines are joined with no separator,
		                // which leaves JSON structure intact.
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
		        // Assigned on every path, possibly as an empty string.
		        requestResponse =  builder.toString();
		    
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			
			// Dismissed before parsing so the dialog closes whatever the parse result.
			dialog.dismiss();
			try
			{

				arrId.clear();
				arrImages.clear();
				arrNames.clear();
				arrCountry.clear();
				arrDescription.clear();
				arrSeconbirth.clear();
				arrEmailId.clear();
				arrGender.clear();
				arrFaith.clear();
				arrSkype.clear();
				arrFacebook.clear();
				
				// An empty or non-JSON response throws JSONException here, which the catch below
				// turns into the "No Data Found!" toast.
				JSONObject jsonRootobject = new JSONObject(requestResponse);
				
			    // getJSONArray throws if "Head" is missing or is not an array.
			    mainArray = jsonRootobject.getJSONArray("Head");

			    if(mainArray != null)
				{
					 // Each item needs all twelve keys; getString throws on a missing one, which
					 // skips setAdapter and leaves the earlier items' entries in the lists.
					 for(int i=0;i<mainArray.length();i++)
					 {
						 JSONObject jsonobject = new JSONObject();
						 jsonobject = (JSONObject) mainArray.get(i);
						 
						 String ann_userId = jsonobject.getString("User_Id");
						 String ann_userImag = jsonobject.getString("User_Img");
						 String ann_userFname = jsonobject.getString("User_Fname");
						 String ann_userCountery = jsonobject.getString("User_Country");
						 String ann_userCity = jsonobject.getString("User_City");
						 String ann_userDesc = jsonobject.getString("User_Desc");
						 String ann_userSecondBirth = jsonobject.getString("secondbirth");
						 String ann_userEmail = jsonobject.getString("User_Email");
						 String ann_userGender = jsonobject.getString("User_Gender");
						 String ann_userFaith = jsonobject.getString("User_Faith");
						 String ann_userSkype = jsonobject.getString("User_Skype");
						 String ann_userFacebook = jsonobject.getString("User_Facebook");
				
							
							// Appending to every list in the same iteration keeps index i aligned
							// across them, which the click listener relies on.
							arrId.add(ann_userId);
							arrImages.add(ann_userImag);
							arrNames.add(ann_userFname);
							arrCountry.add(ann_userCountery);
							arrDescription.add(ann_userDesc);
							arrSeconbirth.add(ann_userSecondBirth);
							arrEmailId.add(ann_userEmail);
							arrGender.add(ann_userGender);
							arrFaith.add(ann_userFaith);
							arrSkype.add(ann_userSkype);
							arrFacebook.add(ann_userFacebook);
							arrCity.add(ann_userCity);
					 }
					     
					    Log.i("===json", requestResponse);
					    
					    // Attaching the adapter only after the lists are filled makes the ListView
					    // request rows once the data is present.
					    listSharp.setAdapter(adapter);
					    dialog.dismiss();
				}
			}
			catch(Exception e)
			{
				// Reached by any exception thrown during parsing.
				dialog.dismiss();
				Toast.makeText(Sharp.this, "No Data Found!", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Builds a 66-frame animation at 50 ms per frame, so one cycle lasts 3300 ms. It sizes
	 * imageView to x by y pixels, centers it in its parent, and starts the animation.
	 */
	private void flamework()
	{
		animation = new AnimationDrawable();
		animation.addFrame(getResources().getDrawable(R.drawable.image1) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image2) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image3) ,50);		
		animation.addFrame(getResources().getDrawable(R.drawable.image4) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image5) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image6) ,50);		
		animation.addFrame(getResources().getDrawable(R.drawable.image7) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image8) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image9) ,50);			
		animation.addFrame(getResources().getDrawable(R.drawable.image10) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image11) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image12) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image13) ,50);		
		animation.addFrame(getResources().getDrawable(R.drawable.image14) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image15) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image16) ,50);		
		animation.addFrame(getResources().getDrawable(R.drawable.image17) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image18) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image19) ,50);			
		animation.addFrame(getResources().getDrawable(R.drawable.image20) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image21) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image22) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image23) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image24) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image20) ,50);		
		animation.addFrame(getResources().getDrawable(R.drawable.image26) ,50);			
		animation.addFrame(getResources().getDrawable(R.drawable.image27) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image28) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image29) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image30) ,50);		
		animation.addFrame(getResources().getDrawable(R.drawable.image31) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image32) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image33) ,50);			
		animation.addFrame(getResources().getDrawable(R.drawable.image34) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image35) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image36) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image37) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image38) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image39) ,50);		
		animation.addFrame(getResources().getDrawable(R.drawable.image40) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image41) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image42) ,50);			
		animation.addFrame(getResources().getDrawable(R.drawable.image43) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image44) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image45) ,50);		
		animation.addFrame(getResources().getDrawable(R.drawable.image46) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image47) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image48) ,50);			
		animation.addFrame(getResources().getDrawable(R.drawable.image49) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image50) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image51) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image52) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image53) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image54) ,50);				
		animation.addFrame(getResources().getDrawable(R.drawable.image55) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image56) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image57) ,50);			
		animation.addFrame(getResources().getDrawable(R.drawable.image58) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image59) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image60) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image61) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image62) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image63) ,50);		
		animation.addFrame(getResources().getDrawable(R.drawable.image64) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image65) ,50);
		animation.addFrame(getResources().getDrawable(R.drawable.image66) ,50);	
			
	    // false makes the animation loop instead of stopping on the last frame.
	    animation.setOneShot(false);
	    			    
	    // Uses x and y from onCreate; when both are 0 the view has no size.
	    RelativeLayout.LayoutParams  layoutParams = new RelativeLayout.LayoutParams (x,y);
	    layoutParams.alignWithParent = true;
	    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	    imageView.setLayoutParams(layoutParams);
	    imageView.setImageDrawable(animation);
	    // Started directly from onCreate through flamework.
	    animation.start();
	}
	
	/**
	 * Restarts the same animation when run, so flamework must have assigned animation first.
	 */
	class Starter implements Runnable 
	{
        public void run() {
            animation.start();
        }
}
  
}
