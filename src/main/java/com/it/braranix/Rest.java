/*
 * Runs a rest-tracking screen as a DialogFragment: it shows a looping flame animation whose width
 * comes from a level string, loads today/week/month rest minutes from a web service, starts and
 * stops a timer service, uploads the minutes that service gathered, and submits a manually entered
 * date and duration. Each network call runs in an AsyncTask that reads fragment fields in
 * doInBackground, stores the raw body in requestResponse or requestResponse1, and parses it in
 * onPostExecute, which updates views or shows toasts. Timer state is shared through static Global
 * fields, so the button label and upload logic depend on what the service and other screens leave
 * there. onCreateView must find imageView and set x and y before flamework() runs.
 */
package com.it.braranix;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the rest, home and guide buttons share one switch in onClick; the
 * date and manual-entry buttons use their own anonymous listeners instead.
 */
public class Rest extends DialogFragment implements View.OnClickListener{
	
	/**
	 * Holds the message string of the last parsed "Head" element; every task overwrites it.
	 */
	String restdata;
	Button date_select;
	String date_store, time_store;
	TextView date_tv;
	Button rest;
	Chronometer meter;
	TextView text_date;
	private TextView textMonth;
	private TextView textWeek;
	private TextView textDay;
	private String userID;
	String minutesReset;
	/**
	 * Shared by all tasks; whichever onPostExecute runs last leaves its array here.
	 */
	JSONArray  mainArray;
	/**
	 * requestResponse is written by RestJson and MeditationJson, requestResponse1 by DayWeekMonth
	 * and Meditation, so two tasks on the same field in flight at once can overwrite each other's
	 * body.
	 */
	String requestResponse,requestResponse1;
	boolean flag=true;
	AnimationDrawable  animation;
	private Button btnGuideRest;
	private Button btnHomeRest;
	
	EditText time = null;
	Button meditation ;
	
	String dateSelected, meditationTime, currentDate,selectedDate;
	ImageView imageView ;
	/**
	 * Pixel width and height for the flame image, chosen in onCreateView from the flame level.
	 */
	private int x;
	private int y;
	/**
	 * Level parsed from flame_rest; only 1 to 5 are assigned.
	 */
	private int flame;
	String flame_rest;
	
	/**
	 * The context argument is not used; each call returns a fresh instance.
	 */
	public Fragment newInstance(Context context) {
		return new Rest();
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		}

		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root's own layout attributes are not resolved against
		// a container.
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.rest, null);
		
		
		// For each of the three Global flags that is false, the matching helper's alert is raised
		// with the host activity; when a flag is true nothing is shown for it.
		if(!Global.buttonFlagRest)
	    {
	    	new AlertDialogTimerRest().alertTimer(getActivity());
	    }
		
		if(!Global.buttonFlag)
	    {
	    	new AlertDialogTimerConnect().alertTimerConnect(getActivity());
	    }
		if(!Global.buttonFlagFuel)
	    {
	    	new AlertDialogTimerFuel().alertTimerFuel(getActivity());
	    }
		
		imageView = (ImageView)root.findViewById(R.id.imageView1);
		
		 // Copied once per view creation; every request built later uses this snapshot, not the
		 // current Global value.
		 userID = Global.globalUserID;
		 
		 // flame_rest must be non-null because equals is called on it; a string outside "1" to "5"
		 // leaves flame unchanged, which is 0 on a new instance.
		 flame_rest = Global.rest_flame;
			if(flame_rest.equals("5")){
				flame = 5;
			}
			else if(flame_rest.equals("4")){
				flame = 4;
			}
			else if(flame_rest.equals("3")){
				flame = 3;
			}
			else if(flame_rest.equals("2")){
				flame = 2;
			}
			else if(flame_rest.equals("1")){
				flame = 1;
			}
			
			// Width rises 10 px per level with height fixed at 400, e.g. level "3" gives flame 3
			// and a 70 x 400 image, level "5" gives 90 x 400; with no matching level x and y keep
			// their previous values.
			if(flame == 5){
				  this.x = 90;
				  this.y = 400;
			}
			else if(flame == 4){
				  this.x = 80;
				  this.y = 400;
			}
			else if(flame == 3){
				  this.x = 70;
				  this.y = 400;
			}
			else if(flame == 2){
				  this.x = 60;
				  this.y = 400;
			}
			else if(flame == 1){
				  this.x = 50;
				  this.y = 400;
			}
		
		
		btnGuideRest = (Button) root.findViewById(R.id.btnGuidRest);
		btnHomeRest = (Button) root.findViewById(R.id.btnHomeRest);
		btnGuideRest.setOnClickListener(this);
		btnHomeRest.setOnClickListener(this);
		
		// "OFF" hides the guide button; "ON", a missing key (default "") or any other value shows
		// it.
		SharedPreferences sharePref = getActivity().getSharedPreferences("toggle", getActivity().MODE_PRIVATE);
		String toggle = sharePref.getString("togglevalue", "");
		if (toggle.equals("ON")) {
			btnGuideRest.setVisibility(View.VISIBLE);
		} else if (toggle.equals("OFF")) {
			btnGuideRest.setVisibility(View.GONE);		
		} else {					
			btnGuideRest.setVisibility(View.VISIBLE);		
		}		
		
		textDay = (TextView) root.findViewById(R.id.textDayRest);
		textWeek = (TextView) root.findViewById(R.id.textWeekRest);
		textMonth = (TextView) root.findViewById(R.id.textMonthRest);
		
		// Must follow the imageView lookup and the size selection above, since it sizes and fills
		// that view.
		flamework();
		// Started on every view creation, so the totals reload each time this fragment is shown or
		// recreated.
		DayWeekMonth dayWeekMonth = new DayWeekMonth();
		dayWeekMonth.execute();
		
		text_date = (TextView) root.findViewById(R.id.text_date);
		time = (EditText) root.findViewById(R.id.time);
		meditation = (Button) root.findViewById(R.id.meditation);
		
		meditation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Both values are read here on the UI thread and stored in fields that
				// MeditationJson reads later from its worker thread.
				dateSelected = text_date.getText().toString();
				meditationTime = time.getText().toString();
				Log.i("===date", dateSelected);
				Log.i("===time", meditationTime);
				
				// Either field empty blocks the request; whitespace-only input still passes the
				// check.
				if(dateSelected.equals("") || meditationTime.equals("")){
					Toast.makeText(getActivity(), "Complete your fields", 500).show();
				}else{
				
				MeditationJson meditationJson = new MeditationJson();
				meditationJson.execute();
				
				}
			}
		});
		
		rest=(Button) root.findViewById(R.id.rest);
		rest.setOnClickListener(this);
		
		// The label follows Global.buttonFlagRest, where true means the timer is idle, so a
		// recreated fragment shows the state left by the last click or upload.
		if(Global.buttonFlagRest){
			rest.setText("Rest Start");		
		}else{
			rest.setText("Rest Stop");
		}
		
		date_select=(Button) root.findViewById(R.id.date_select);
		date_select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setDate();
				
				
			}
		});
		
		return root;

		}
		
	
	 /**
	  * Builds the animation in code: 66 frames of 50 ms each, so one cycle takes about 3.3
	  * seconds, looped.
	  */
	 private void flamework() {
		 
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
			 
		 // false makes the drawable repeat instead of stopping on its last frame.
		 animation.setOneShot(false);
		 // And then we get the image view and set the animationDrawable on it.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(x,y);
			
			params.alignWithParent = true;
			// Center the image horizontally and vertically
		    params.addRule(RelativeLayout.CENTER_IN_PARENT);
		   imageView.setLayoutParams(params);
		   
		    imageView.setImageDrawable(animation);
		    
		    // Posting defers start() to a later turn of the UI thread's message queue, after the
		    // view is attached; calling start() directly while the view is being created can leave
		    // the animation on its first frame.
		    imageView.post(new Starter());
		
	}
	 
	 /**
	  * Only passes the result to the superclass.
	  */
	 @Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
		}
		/**
		 * Opens a picker set to the current date and writes the choice into text_date as
		 * month/day/year without zero padding.
		 */
		void setDate(){
			final Calendar mcurrentDate = Calendar.getInstance();
	        final int mYear = mcurrentDate.get(Calendar.YEAR);
	        final int mMonth = mcurrentDate.get(Calendar.MONTH);
	        final int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
	         DatePickerDialog mDatePicker=new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
	        
				public void onDateSet(DatePicker datepicker, int selectedyear, 
	                        int selectedmonth, int selectedday) {
	                   // Calendar and DatePicker months are zero-based, hence the +1:
	                   // selectedmonth 0 and selectedday 9 give "1/9/" followed by the year.
	                   text_date.setText((selectedmonth+1)+"/"+selectedday+"/"+selectedyear);
	                }
	            },mYear, mMonth, mDay);
	            mDatePicker.setTitle("Select Date");
	            mDatePicker.show(); 
	          
	                    
	    }
	 
		/**
		 * Shows the "Rest" guide text in a custom dialog; findViewById on the dialog only finds
		 * textGuide after setContentView has run.
		 */
		void dialogHome(){
			final Dialog dialogHome = new Dialog(getActivity());
		    dialogHome.setContentView(R.layout.dialog_guide);		      
		    dialogHome.setTitle("Guide");
	
		    // set the custom dialog components - text
		    TextView text = (TextView) dialogHome.findViewById(R.id.textGuide);
		   	text.setText(GuideData.text("Rest"));
		   	
		      dialogHome.show();
		}
		
	
		 
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.rest:
				
				// Start branch: the timer flag is set before the service is started, and
				// buttonFlagRest is cleared so the next click takes the stop branch.
				if(Global.buttonFlagRest){
					Global.timerFlagRest = true;
					getActivity().startService(new Intent(getActivity(), TimerServiceRest.class));
					rest.setText("Rest Stop");	
					Global.buttonFlagRest = false;
				}else{
					// Stop branch: buttonFlagRest is not reset here, only in RestJson's success
					// path, so if the upload fails the button keeps taking this branch on later
					// clicks.
					rest.setText("Rest Start");
					getActivity().stopService(new Intent(getActivity(), TimerServiceRest.class));
					// Shows Global.totalTimeRest as it stands now; RestJson reads the field again
					// on its worker thread when it builds the URL.
					Toast.makeText(getActivity(), "Your rest time is "+Global.totalTimeRest+" minutes", 1000).show();
					RestJson restJson = new RestJson();
					restJson.execute();
				}
				
			break;
			
			case R.id.btnHomeRest:
				// Restores the app header and swaps this fragment out of the R.id.main container
				// for Home.
				MainActivity.textHeader.setText("Life A Flame");
				Global.title = true;
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		    	fragmentManager.beginTransaction().replace(R.id.main, new Home()).commit();
		    	break;
		    
			case R.id.btnGuidRest:
				// Global.guide is assigned before the activity starts, so the value is in place
				// when GuideData is launched.
				Global.guide = "Rest";
				Intent intent = new Intent(getActivity(),GuideData.class);
				startActivity(intent);
			break;
					
			}
		}
	
	/**
	 * Fetches the user's rest totals and writes them into the three summary text views.
	 */
	private class DayWeekMonth extends AsyncTask<String, Void, Void> {
		/**
		 * Created with getActivity() when the task is constructed, so the task must be built while
		 * the fragment is attached.
		 */
		private final ProgressDialog dialog = new ProgressDialog(getActivity());
		
		// can use UI thread here
		protected void onPreExecute() {
			dialog.setMessage("Wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(final String... args) {
			HttpClient httpClient = null;
			HttpResponse httpResponse = null;
			HttpGet httpGet = null;
			StringBuilder builder1 = null;
			HttpEntity httpEntity=null;
			InputStream inputStream=null;
			BufferedReader reader = null;
			String line=null;
			builder1 = new StringBuilder();
			httpClient = new DefaultHttpClient();
			
		// userID is appended without URL encoding.
		String url="http://webservices.service.example/rest_webservice.asmx/Bind_RestTime?userid="+userID;
			
			
			httpGet = new HttpGet(url);

			// making the Http Get request.
			try {
				httpResponse = httpClient.execute(httpGet);
				StatusLine statusLine = httpResponse.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				// Only a 200 response is read; any other status or a thrown exception leaves the
				// builder empty.
				if (statusCode == 200) {
					httpEntity = httpResponse.getEntity();
					inputStream = httpEntity.getContent();
					reader = new BufferedReader(
							new InputStreamReader(inputStream));
					while ((line = reader.readLine()) != null) {
						// Lines are joined with no separator, which JSON parsing does not need.
						builder1.append(line);
						

					}

				}
			} catch (ClientProtocolException e) {
				// writing exception to log
				e.printStackTrace();

			} catch (IOException e) {
				// writing exception to log
				e.printStackTrace();

			}
			// The body goes to a field instead of the return value; an empty string makes the
			// JSONObject constructor below throw, landing in the "No Data Found!" branch.
			requestResponse1 = builder1.toString();			
			return null;
			
		}
		// can use UI thread here
		protected void onPostExecute(final Void unused) {
			
				// The body is parsed only if the dialog is still up; if it was dismissed first,
				// for example with the back key, the response is ignored.
				if (dialog.isShowing()) {
					dialog.dismiss();
					JSONObject jsonObject = null;

					try {

						jsonObject = new JSONObject(requestResponse1);
						// Expects {"Head":[...]}; a missing key throws into the catch, and an
						// empty array changes no views.
						mainArray  = jsonObject.getJSONArray("Head");
						
						if (mainArray!= null) {

							for (int i = 0; i < mainArray.length(); i++) {

								jsonObject =  (JSONObject) mainArray.get(i);
								restdata = jsonObject.getString("msg");

								// Case-sensitive substring match on "Sucessfully" as spelled here;
								// each element overwrites the views, so the last element decides
								// what is shown.
								if (restdata.contains("Sucessfully")) {
									
									String dayTime = jsonObject.getString("day");								
									String weekTime = jsonObject.getString("week");
									String monthTime = jsonObject.getString("month");
									// A "day" value of "15" shows as "Today > 15 min.".
									textDay.setText("Today > "+ dayTime+" min.");
									textWeek.setText("This Week > "+ weekTime+" min.");
									textMonth.setText("This Month > "+ monthTime+" min.");
									
									Toast.makeText(getActivity(),
											" Successfully", Toast.LENGTH_SHORT)
											.show();

								} else {			
									// Any other message resets all three totals to 0 rather than
									// keeping the old text.
									textDay.setText("Today > 0 min.");
									textWeek.setText("This Week > 0 min.");
									textMonth.setText("This Month > 0 min.");
									Toast.makeText(getActivity(),
											"No Data  for Day,Week and Months",
											Toast.LENGTH_SHORT).show();

								}
							}
							Log.i("===json", requestResponse1);

							dialog.dismiss();
						}
					} catch (Exception e) {
						dialog.dismiss();

						Toast.makeText(getActivity(), "No Data Found!",
								Toast.LENGTH_SHORT).show();

					}
					
				}
			
			
		
			
		}
	}
	
	/**
	 * Uploads the minutes gathered by the timer service and, on success, resets the shared timer
	 * state.
	 */
	private class RestJson extends AsyncTask<String, Void, Void> {
		private final ProgressDialog dialog = new ProgressDialog(getActivity());
		
		// can use UI thread here
		protected void onPreExecute() {
			dialog.setMessage("Rest");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(final String... args) {
			HttpClient httpClient = null;
			HttpResponse httpResponse = null;
			HttpGet httpGet = null;
			StringBuilder builder1 = null;
			HttpEntity httpEntity=null;
			InputStream inputStream=null;
			BufferedReader reader = null;
			String line=null;
			builder1 = new StringBuilder();
			httpClient = new DefaultHttpClient();
			
		// Global.totalTimeRest is read on the worker thread when the URL is built, not when the
		// click happened.
		String url="http://webservices.service.example/rest_webservice.asmx/Insert_Rest_Time?userID="+ userID +"" +
				"&time="+Global.totalTimeRest;
			
			
			httpGet = new HttpGet(url);

			// making the Http Get request.
			try {
				httpResponse = httpClient.execute(httpGet);
				StatusLine statusLine = httpResponse.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					httpEntity = httpResponse.getEntity();
					inputStream = httpEntity.getContent();
					reader = new BufferedReader(
							new InputStreamReader(inputStream));
					while ((line = reader.readLine()) != null) {
						builder1.append(line);
						

					}

				}
			} catch (ClientProtocolException e) {
				// writing exception to log
				e.printStackTrace();

			} catch (IOException e) {
				// writing exception to log
				e.printStackTrace();

			}
			requestResponse = builder1.toString();			
			return null;
			
		}
		
		// can use UI thread here
		protected void onPostExecute(final Void unused) {
			if (dialog.isShowing()) {
				dialog.dismiss();
				JSONObject jsonObject = null;

				try {

					jsonObject = new JSONObject(requestResponse);
					mainArray  = jsonObject.getJSONArray("Head");
					if (mainArray!= null) {
						for (int i = 0; i < mainArray.length(); i++) {
							jsonObject =  (JSONObject) mainArray.get(i);
							// This endpoint uses the key "Message" and a lowercase "successfully",
							// unlike the other tasks' "msg"/"Sucessfully".
							restdata = jsonObject.getString("Message");
							if (restdata.contains("successfully")) {
								
								Toast.makeText(getActivity(),
										" Successfully", Toast.LENGTH_SHORT)
										.show();
								
								// Clears the accumulated minutes and marks the timer idle so the
								// next Rest Start begins from zero.
								Global.totalTimeRest = 0;
								Global.timeAddRest = 0;
								Global.buttonFlagRest = true;
								Global.timerFlagRest = false;
								FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
						    	// Replacing the fragment with a new Rest reruns onCreateView,
						    	// which relabels the button "Rest Start" and reloads the totals.
						    	fragmentManager.beginTransaction().replace(R.id.main, new Rest()).commit();


							} else {
								Toast.makeText(getActivity(),
										"Wrong param", Toast.LENGTH_SHORT)
										.show();

							}
						}
						Log.i("===json", requestResponse);

						dialog.dismiss();

					}
				} catch (Exception e) {
					dialog.dismiss();

					Toast.makeText(getActivity(), "No Data Found!",
							Toast.LENGTH_SHORT).show();

				}

			}
		}
	}
	
	/**
	 * Submits the manually entered date and duration from the meditation form.
	 */
	private class MeditationJson extends AsyncTask<String, Void, Void> {
		private final ProgressDialog dialog = new ProgressDialog(getActivity());
		
		// can use UI thread here
		protected void onPreExecute() {
			dialog.setMessage("Meditation");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(final String... args) {
			HttpClient httpClient = null;
			HttpResponse httpResponse = null;
			HttpGet httpGet = null;
			StringBuilder builder1 = null;
			HttpEntity httpEntity=null;
			InputStream inputStream=null;
			BufferedReader reader = null;
			String line=null;
			builder1 = new StringBuilder();
			httpClient = new DefaultHttpClient();
			String url = null;
			try {
				// Both values are URL-encoded because the date contains slashes: "3/5" becomes
				// "3%2F5".
				url="http://webservices.service.example/rest_webservice.asmx/Set_RestTime_meditation?" +
						"userid="+ userID +"" +
						"&date="+URLEncoder.encode(dateSelected, "UTF-8")+"&time="+URLEncoder.encode(meditationTime, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			
			
			httpGet = new HttpGet(url);

			// making the Http Get request.
			try {
				httpResponse = httpClient.execute(httpGet);
				StatusLine statusLine = httpResponse.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					httpEntity = httpResponse.getEntity();
					inputStream = httpEntity.getContent();
					reader = new BufferedReader(
							new InputStreamReader(inputStream));
					while ((line = reader.readLine()) != null) {
						builder1.append(line);
						

					}

				}
			} catch (ClientProtocolException e) {
				// writing exception to log
				e.printStackTrace();

			} catch (IOException e) {
				// writing exception to log
				e.printStackTrace();

			}
			// Shares requestResponse with RestJson, so running both at once can mix up their
			// bodies.
			requestResponse = builder1.toString();			
			return null;
			
		}
		// can use UI thread here
		protected void onPostExecute(final Void unused) {
			
				if (dialog.isShowing()) {
					dialog.dismiss();
					JSONObject jsonObject = null;

					try {

						jsonObject = new JSONObject(requestResponse);
						mainArray  = jsonObject.getJSONArray("Head");
						if (mainArray!= null) {

							for (int i = 0; i < mainArray.length(); i++) {

								jsonObject =  (JSONObject) mainArray.get(i);
								restdata = jsonObject.getString("msg");

								// Same "msg"/"Sucessfully" check as DayWeekMonth, but only a toast
								// is shown and no views change.
								if (restdata.contains("Sucessfully")) {
									
									Toast.makeText(getActivity(),
											" Successfully", Toast.LENGTH_SHORT)
											.show();

								} else {
									Toast.makeText(getActivity(),
											"Wrong param", Toast.LENGTH_SHORT)
											.show();
									

								}
							}
							Log.i("===json", requestResponse);

							dialog.dismiss();
						}
					} catch (Exception e) {
						dialog.dismiss();

						Toast.makeText(getActivity(), "No Data Found!",
								Toast.LENGTH_SHORT).show();

					}

				}
		
			
		}
	}
	
	/**
	 * Sends the same request as MeditationJson, but takes the duration from minutesReset and
	 * stores the body in requestResponse1.
	 */
	private class Meditation extends AsyncTask<String, Void, Void> {
		private final ProgressDialog dialog = new ProgressDialog(getActivity());
		
		// can use UI thread here
		protected void onPreExecute() {
			dialog.setMessage("Journal");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(final String... args) {
			HttpClient httpClient = null;
			HttpResponse httpResponse = null;
			HttpGet httpGet = null;
			StringBuilder builder1 = null;
			HttpEntity httpEntity=null;
			InputStream inputStream=null;
			BufferedReader reader = null;
			String line=null;
			builder1 = new StringBuilder();
			httpClient = new DefaultHttpClient();
			String url = null;
			try {
				// minutesReset must be non-null here, since URLEncoder.encode is called on it.
				url="http://webservices.service.example/rest_webservice.asmx/Set_RestTime_meditation?" +
						"userid="+ userID +"" +
						"&date="+URLEncoder.encode(dateSelected, "UTF-8")+"&time="+URLEncoder.encode(minutesReset, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			
			
			httpGet = new HttpGet(url);

			// making the Http Get request.
			try {
				httpResponse = httpClient.execute(httpGet);
				StatusLine statusLine = httpResponse.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					httpEntity = httpResponse.getEntity();
					inputStream = httpEntity.getContent();
					reader = new BufferedReader(
							new InputStreamReader(inputStream));
					while ((line = reader.readLine()) != null) {
						builder1.append(line);
						

					}

				}
			} catch (ClientProtocolException e) {
				// writing exception to log
				e.printStackTrace();

			} catch (IOException e) {
				// writing exception to log
				e.printStackTrace();

			}
			requestResponse1 = builder1.toString();			
			return null;
			
		}
		// can use UI thread here
		protected void onPostExecute(final Void unused) {
			
				if (dialog.isShowing()) {
					dialog.dismiss();
					JSONObject jsonObject = null;

					try {

						jsonObject = new JSONObject(requestResponse1);
						mainArray  = jsonObject.getJSONArray("Head");
						if (mainArray!= null) {

							for (int i = 0; i < mainArray.length(); i++) {

								jsonObject =  (JSONObject) mainArray.get(i);
								restdata = jsonObject.getString("msg");

								if (restdata.contains("Sucessfully")) {
									
									Toast.makeText(getActivity(),
											" Successfully", Toast.LENGTH_SHORT)
											.show();

								} else {
									Toast.makeText(getActivity(),
											"Wrong param", Toast.LENGTH_SHORT)
											.show();
									

								}
							}
							Log.i("===json", requestResponse1);

							dialog.dismiss();
						}
					} catch (Exception e) {
						dialog.dismiss();

						Toast.makeText(getActivity(), "No Data Found!",
								Toast.LENGTH_SHORT).show();

					}

				}
		
			
		}
	}
	
	/**
	 * Posted by flamework so the shared animation field is started on the UI thread after
	 * imageView has the drawable.
	 */
	class Starter implements Runnable {
	        public void run() {
	        	animation.start();
	        }
	    }


}
