/*
 * Shows a grid of a user's friends, each with a name and photo. The user id comes from the
 * "friends" preferences, and the friend list is fetched over HTTP on a background thread.
 * onPostExecute parses the JSON "Head" array into parallel lists, where index i in every list
 * describes the same friend, and only then attaches the adapter. The adapter and the click
 * listener both read those lists by grid position. Tapping a cell writes that friend's id back
 * under the same preference key and opens Friendsprofile.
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

public class Friends extends Activity{
	
	/**
	 * Filled in onPostExecute with one entry per "Head" element, so a grid position indexes both
	 * lists directly: photosPath gives the image file name and idArr the id stored on click.
	 */
	ArrayList<String> photosPath = new ArrayList<String>();
	ArrayList<String> idArr = new ArrayList<String>();

	/**
	 * JSON field names read from each "Head" element; onPostExecute looks up every one with
	 * getString, so a missing field makes the whole parse fail.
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
	
	/**
	 * Parallel lists appended in the same loop as photosPath and idArr, so all share one index per
	 * friend; the adapter reads names from arrFname.
	 */
	ArrayList<String> arrFname = new ArrayList<String>();
	ArrayList<String> arrLname = new ArrayList<String>();
	ArrayList<String> arrDesc = new ArrayList<String>();
	ArrayList<String> arrFax = new ArrayList<String>();
	ArrayList<String> arrBday = new ArrayList<String>();
	ArrayList<String> arrEmail = new ArrayList<String>();
	ArrayList<String> arrContact = new ArrayList<String>();
	ArrayList<String> arrPcode =  new ArrayList<String>();
	ArrayList<String> arrGender = new ArrayList<String>();
	ArrayList<String> arrCountry =  new ArrayList<String>();
	ArrayList<String> arrState = new ArrayList<String>();
	ArrayList<String> arrCity =  new ArrayList<String>();
	ArrayList<String> arrAddr = new ArrayList<String>();
	ArrayList<String> arrAddr2 = new ArrayList<String>();
	ArrayList<String> arrFaith =  new ArrayList<String>();
	ArrayList<String> arrChurchname = new ArrayList<String>();
	ArrayList<String> arrChurchaddr = new ArrayList<String>();
	ArrayList<String> arrChurchwebsite = new ArrayList<String>();
	ArrayList<String> arrSkype = new ArrayList<String>();
	ArrayList<String> arrFacebook = new ArrayList<String>();
	
	/**
	 * animation and imageFlame are shared, overwritten fields: each getView call points imageFlame
	 * at the cell being rendered, and flamework builds a fresh animation for it.
	 */
	AnimationDrawable animation;
	GridView gridView;
	ImageView imageFlame;	
	/**
	 * Raw response body written by doInBackground and parsed in onPostExecute; it is the empty
	 * string when the request failed or did not return status 200.
	 */
	String requestResponse;
	JSONArray mainArray;
	/**
	 * Created by the FriendsAdapter constructor, so it stays null until onPostExecute builds the
	 * adapter.
	 */
	public ImageLoader imageLoader;
	/**
	 * Null if nothing was ever stored under "friendid"; string concatenation then puts the text
	 * "null" into the request URL.
	 */
	private String userID;
	 	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends);
		
		ActionBar bar =getActionBar();
		bar.setTitle("Friends");
		bar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));
		// The same file and key the click listener writes, so the id read here is whichever id was
		// last stored under "friendid".
		SharedPreferences shp =getSharedPreferences("friends", MODE_PRIVATE);
		userID=shp.getString("friendid", null);
		// Must run before the listener is registered below and before onPostExecute calls
		// setAdapter, because both use gridView.
		getInit();
		// The grid stays empty until the task's onPostExecute sets the adapter on the UI thread.
		new GetPaths().execute();
		gridView.setOnItemClickListener(new Onitemclicklistener());
	}
	    
    public void getInit() {
		gridView=(GridView)findViewById(R.id.gridView);
	}
    
    // for flame animation loader
    private void flamework() {
        // Builds a looping animation of 66 frames at 50 ms each, so one cycle lasts 3300 ms.
        animation = new AnimationDrawable();
        animation.addFrame(getResources().getDrawable(R.drawable.image1), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image2), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image3), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image4), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image5), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image6), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image7), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image8), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image9), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image10), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image11), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image12), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image13), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image14), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image15), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image16), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image17), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image18), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image19), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image20), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image21), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image22), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image23), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image24), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image20), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image26), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image27), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image28), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image29), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image30), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image31), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image32), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image33), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image34), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image35), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image36), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image37), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image38), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image39), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image40), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image41), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image42), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image43), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image44), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image45), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image46), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image47), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image48), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image49), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image50), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image51), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image52), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image53), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image54), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image55), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image56), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image57), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image58), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image59), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image60), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image61), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image62), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image63), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image64), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image65), 50);
        animation.addFrame(getResources().getDrawable(R.drawable.image66), 50);

        // Looping continues until the animation is stopped or replaced. The 110 by 110 size is in
        // pixels, centred in the parent.
        animation.setOneShot(false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(110,110);
        layoutParams.alignWithParent=true;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageFlame.setLayoutParams(layoutParams);
        imageFlame.setImageDrawable(animation);

        // Started right away on the current imageFlame, the image view of the cell being bound.
        animation.start();

    }
	/**
	 * Starts whatever animation the field holds when run() executes, which is the one most
	 * recently built by flamework.
	 */
	class Starter implements Runnable{

        @Override
        public void run() {
            animation.start();
        }

    }
	
	/**
	 * Its count is the size of photosPath, and getView also reads arrFname at the same position,
	 * so both lists must have equal length.
	 */
	class FriendsAdapter extends BaseAdapter{
		
		LayoutInflater inflator;
			
		public FriendsAdapter(Context c) {
			inflator=LayoutInflater.from(c);
			// Replaces the activity-wide imageLoader each time an adapter is constructed.
			imageLoader=new ImageLoader(c);
		}
				
		@Override
		public int getCount() {		
			return photosPath.size();
		}	
		/**
		 * No item object or stable id is provided; the click listener works from the position
		 * instead.
		 */
		@Override
		public Object getItem(int position) {		
			return null;
		}
		@Override
		public long getItemId(int position) {		
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup arg) {
			// Reuses a recycled cell when one is passed in, and inflates friends_grid only for new
			// cells.
			if(convertView==null)
				convertView=inflator.inflate(R.layout.friends_grid, null);
			// Must be assigned before flamework, because flamework sets the animation on the
			// imageFlame field rather than on a local view.
			imageFlame=(ImageView)convertView.findViewById(R.id.currentImage);		
			TextView currentName =(TextView)convertView.findViewById(R.id.currentName);
			currentName.setText(arrFname.get(position));
			flamework();
			// The URL is a fixed base plus the stored file path, for example "a.jpg" becomes
			// ".../user_images/a.jpg".
			imageLoader.DisplayImage("http://site.example/user_images/"+photosPath.get(position), imageFlame);
			return convertView;
		}	
	}
	
	class Onitemclicklistener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
					
			// position matches idArr because the grid count comes from photosPath, which was
			// filled in the same loop.
			String storeId = idArr.get(position).toString();
			SharedPreferences shp=getSharedPreferences("friends", MODE_PRIVATE);
			
			SharedPreferences.Editor ed = shp.edit();
			ed.putString("friendid", storeId);
			// commit writes synchronously, so the new id is saved before the next activity starts.
			ed.commit();
			
			Intent intent=new Intent(Friends.this,Friendsprofile.class);
			startActivity(intent);
			
		}	
	}
	
	// AsyncTask to get the list of friends
	private class GetPaths extends AsyncTask<String, Void, Void>{		
		
		/**
		 * Created when the task object is constructed in onCreate, bound to this activity.
		 */
		private final ProgressDialog dialog = new ProgressDialog(Friends.this);
		
		/**
		 * Runs on the UI thread before doInBackground, showing the dialog for the duration of the
		 * fetch.
		 */
		protected void onPreExecute() {
			dialog.setMessage("Getting Friends...");
			
			// Touches outside the dialog do not dismiss it while the fetch runs.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			
		}		
		@Override
		protected Void doInBackground(String... params) {

			StringBuilder builder = new StringBuilder();

			HttpClient client = new DefaultHttpClient();
			String url="http://webservices.service.example/signin_user.asmx/getFriendsByuserid?userid="+userID;				
			
			 HttpGet httpGet = new HttpGet(url);
			    try {
			      HttpResponse response = client.execute(httpGet);
			      StatusLine statusLine = response.getStatusLine();
			      int statusCode = statusLine.getStatusCode();
			      // Any status other than 200 leaves builder empty, which onPostExecute treats as
			      // a parse failure.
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
			      // Protocol or I/O errors are only logged, and whatever was read before the error
			      // is still passed on below.
			      e.printStackTrace();
			    } catch (IOException e) {
			      e.printStackTrace();
			    }
			    // Hands the body to onPostExecute through the shared field, since the task's
			    // result type is Void.
			    requestResponse=builder.toString();
			    return null;	    
		}
		@Override
		protected void onPostExecute(Void result) {

			// Dismissed before parsing so the dialog is closed on both the success and failure
			// paths.
			dialog.dismiss();

			try {

				// An empty or non-JSON body, a missing "Head" array or a missing field throws,
				// which jumps to the catch below without setting any adapter.
				JSONObject obj = new JSONObject(requestResponse);
				mainArray = obj.getJSONArray("Head");
				if (mainArray != null) {

					for (int i = 0; i < mainArray.length(); i++) {
						JSONObject subObj = new JSONObject();							
						subObj = (JSONObject) mainArray.get(i);
						// Each element appends exactly one value to every list, keeping all lists
						// at the same index for the same friend.
						idArr.add(subObj.getString("User_Id"));
						photosPath.add(subObj.getString("imagefullpath"));
						arrFname.add(subObj.getString(KEY_FIRSTNAME));
						arrLname.add(subObj.getString(KEY_LASTNAME));
						arrDesc.add(subObj.getString(KEY_DESCRP));
						arrFax.add(subObj.getString(KEY_FAX));
						arrBday.add(subObj.getString(KEY_BDAY));
						arrEmail.add(subObj.getString(KEY_EMAIL));
						arrContact.add(subObj.getString(KEY_CONTACT));
						arrPcode.add(subObj.getString(KEY_PCODE));
						arrGender.add(subObj.getString(KEY_GENDER));
						arrCountry.add(subObj.getString(KEY_COUNTRY));
						arrState.add(subObj.getString(KEY_STATE));
						arrCity.add(subObj.getString(KEY_CITY));
						arrAddr.add(subObj.getString(KEY_ADDRESS));
						arrAddr2.add(subObj.getString(KEY_ADDRESS2));
						arrFaith.add(subObj.getString(KEY_FAITH));
						arrChurchname.add(subObj.getString(KEY_CHURCHNAME));
						arrChurchaddr.add(subObj.getString(KEY_CHURCHADDR));
						arrChurchwebsite.add(subObj.getString(KEY_CHURCHWEBSITE));
						arrSkype.add(subObj.getString(KEY_SKYPE));
						arrFacebook.add(subObj.getString(KEY_FACEBOOK));
					}

					Log.i("---", photosPath.toString());
					dialog.dismiss();
					// Built only after the loop, so getCount sees the full list, for example three
					// "Head" elements give three grid cells.
					gridView.setAdapter(new FriendsAdapter(Friends.this));					

				}

			} catch (Exception e) {
				dialog.dismiss();
				// Shown for any parsing failure, including a failed request, because that leaves
				// requestResponse empty.
				Toast.makeText(Friends.this,"No Data Found!", 1000).show();
			}

		}

	}
}
