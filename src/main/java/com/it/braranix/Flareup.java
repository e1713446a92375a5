/*
 * Shows the flare-up screen as a support-library fragment. The screen has a looping flame
 * animation sized by a level read from Global, buttons that open related activities, and home and
 * guide buttons handled by the fragment's own onClick. On creation it shows a timer dialog for
 * each of three Global flags that is false. If any cached church field in Global is empty, it runs
 * GetAddress, which fetches the user's profile over HTTP on a background thread and writes the
 * church name, address and city back into Global.
 */
package com.it.braranix;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Flareup extends Fragment implements OnClickListener{


	private Button btnHomeFlareUp, btnGuideFlareUp;
	/**
	 * Width in pixels of the flame image view, set from the flame level; it stays 0 when the level
	 * string matches none of "1" to "5".
	 */
	private int x;
	/**
	 * Height in pixels of the flame image view; every level uses 400.
	 */
	private int y;
	private String userID;
	/**
	 * Raw body of the profile response. GetAddress writes it on the background thread and parses
	 * it in onPostExecute; it is empty when the request throws or the status is not 200.
	 */
	private String requestResponse;
	ImageView imageView;
	AnimationDrawable animation;

	/**
	 * Church fields taken from the last element of the profile's Head array, then copied into
	 * Global after a successful parse.
	 */
	public String churchName="";
	public String churchAddress="";
	public String  city="";
	private JSONArray mainArray;

	private String restdata;
	String flame_flareup;
	/**
	 * Flame level 1 to 5 parsed from Global.flareup_flame; any other string leaves it at its
	 * default 0.
	 */
	private int flame;

	/**
	 * Returns a new fragment with no arguments; the context parameter is not used.
	 */
	public static Fragment newInstance(Context context ) 
	{
		return new Flareup();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		ViewGroup  root=(ViewGroup) inflater.inflate(R.layout.flare_up, container, false);


		// Each of these three flags, when false, makes this screen show the matching timer dialog
		// over the activity; when true nothing is shown.
		if(Global.buttonFlagRest==true){

		}else {
			AlertDialogTimerRest dialog=new AlertDialogTimerRest();
			dialog.alertTimer(getActivity());
		}
		if(Global.buttonFlag==true){

		}else {
			AlertDialogTimerConnect connect=new AlertDialogTimerConnect();
			connect.alertTimerConnect(getActivity());
		}
		if(Global.buttonFlagFuel==true){}
		else {

				AlertDialogTimerFuel fuel=new AlertDialogTimerFuel();
				fuel.alertTimerFuel(getActivity());

		}

		// Stored in a field because GetAddress builds its request URL from userID on the
		// background thread.
		userID = Global.globalUserID;

		// The profile is fetched only while at least one cached church field is still empty, so
		// once a fetch fills all three, later visits skip the network call.
		if(Global.churchNameGlobal.equals("") || Global.churchAddressGlobal.equals("") || Global.cityGlobal.equals("")){
			new GetAddress().execute();
		}


		imageView = (ImageView)root.findViewById(R.id.imageViewFlareup);
		Button btnFlareup=(Button) root.findViewById(R.id.btnFlareup);
		Button btnRequest=(Button) root.findViewById(R.id.btnRequest);
		Button btnPraise=(Button) root.findViewById(R.id.btnPraise);
		Button btnRequestOftheDay=(Button) root.findViewById(R.id.btnRequestOftheDay);
		Button btnPraiseOftheDay=(Button) root.findViewById(R.id.btnPraiseOftheDay);
		Button btnRequestFromOther=(Button) root.findViewById(R.id.btnRequestFromOther);
		Button btnPraiseFromOther=(Button) root.findViewById(R.id.btnPraiseFromOther);

		flame_flareup=Global.flareup_flame;

		// Only the exact strings "1" to "5" set the level; for example "3" gives flame 3, which
		// the next block turns into a 70 by 400 view.
		if(flame_flareup.equals("5")){
			flame=5;
		}else if(flame_flareup.equals("4")){
			flame=4;
		}else if(flame_flareup.equals("3")){
			flame=3;
		}else if(flame_flareup.equals("2")){
			flame=2;
		}else if(flame_flareup.equals("1")){
			flame=1;
		}


		// flame level sets the width of the flame animation
		if(flame==5){
			x=90;
			y=400;
		}else if(flame==4){
			x=80;
			y=400;
		}else if(flame==3){
			x=70;
			y=400;
		}else if(flame==2){
			x=60;
			y=400;
		}
		else if(flame==1){
			x=50;
			y=400;
		}

		btnGuideFlareUp=(Button) root.findViewById(R.id.btnGuidFlareUp);
		btnHomeFlareUp=(Button) root.findViewById(R.id.btnHomeFlareUp);

		// The guide button is hidden only when the stored toggle is exactly "OFF"; "ON", a missing
		// key (read as "") or any other value leaves it visible.
		SharedPreferences prefs= getActivity().getSharedPreferences("toggle", Context.MODE_PRIVATE); 
		String restoredText = prefs.getString("togglevalue", "");

		if (restoredText.equals("ON")){
			btnGuideFlareUp.setVisibility(View.VISIBLE);
		}else if (restoredText.equals("OFF")) {
			btnGuideFlareUp.setVisibility(View.GONE);
		}else{
			btnGuideFlareUp.setVisibility(View.VISIBLE);
		}

		btnGuideFlareUp.setOnClickListener(this);
		btnHomeFlareUp.setOnClickListener(this);

		// Must run after imageView is found and x and y are set, because flamework sizes the view
		// from those fields.
		flamework();

		// Each of these buttons starts its activity with no extras, so the target screens get
		// nothing from this fragment through the intent.
		btnFlareup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(getActivity(), Flareupdata.class));
			}
		});


		btnRequest.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(getActivity(), Requests.class));
			}
		});

		btnPraise.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(getActivity(), Praiseright.class));
			}
		});

		btnRequestOftheDay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(getActivity(), RequestOfDay.class));
			}
		});

		btnPraiseOftheDay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(getActivity(), PraiseOfDay.class));
			}
		});

		btnRequestFromOther.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(getActivity(), RequestFromOtherPeople.class));
			}
		});

		btnPraiseFromOther.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(getActivity(), PraisesFromOtherPeople.class));
			}
		});



		return root;
	}

	/**
	 * Builds a looping animation of 66 frames at 50 ms each, so one cycle lasts 66 × 50 = 3300 ms.
	 * It then places the animation centered in the parent at x by y pixels.
	 */
	private void flamework(){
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

		// Not one-shot, so after the last frame the animation starts over from the first and keeps
		// repeating.
		animation.setOneShot(false);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(x, y);
		params.alignWithParent = true;
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageView.setLayoutParams(params);
		imageView.setImageDrawable(animation);

		// Starting is posted to the view's queue instead of called here, so animation.start runs
		// later on the UI thread, after onCreateView has returned the view.
		imageView.post(new Starter());}



	/**
	 * Starts whatever drawable the animation field holds at the moment it runs.
	 */
	class Starter implements Runnable {
		public void run() {
			animation.start();
		}
	}




	@Override
	public void onClick(View v) {

		// Only the home and guide buttons are routed here; the other buttons have their own
		// listeners.
		switch (v.getId()) {

		case R.id.btnHomeFlareUp:{

			// Going home updates the activity's static header text, sets Global.title, and
			// replaces the R.id.main container with a new Home fragment. commit schedules the swap
			// rather than running it immediately.
			MainActivity.textHeader.setText("Life A Flame");
			Global.title=true;
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			fragmentManager.beginTransaction().replace(R.id.main, new Home()).commit();
			break;
		}

		case R.id.btnGuidFlareUp:{
			// Global.guide is set before startActivity, so the value is already in place when
			// GuideData starts.
			Global.guide="Flareup";
			startActivity(new Intent(getActivity(), GuideData.class));
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Builds and shows a plain dialog whose text comes from GuideData.text("Flareup").
	 */
	void dialogHome()
	{
		final Dialog dialogHome = new Dialog(getActivity());
		dialogHome.setContentView(R.layout.dialog_guide);
		dialogHome.setTitle("Guide");

		final TextView textGuide = (TextView)dialogHome.findViewById(R.id.textGuide);
		textGuide.setText(GuideData.text("Flareup"));

		dialogHome.show();
	}

	/**
	 * Fetches the user's profile once and caches the church fields in Global. A progress dialog
	 * stays up while the request runs.
	 */
	private class GetAddress extends AsyncTask<String, Void, Void> {
		/**
		 * Created when the task is constructed in onCreateView, while the fragment is attached and
		 * getActivity returns its activity.
		 */
		private final ProgressDialog dialog = new ProgressDialog(getActivity());


		// can use UI thread here
		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("Please wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}

		@Override
		protected Void doInBackground(final String... args) {

			StringBuilder builder = new StringBuilder();           
			HttpClient client = new DefaultHttpClient();
			// The profile is looked up by userID, appended to the query without encoding.
			String url = "http://webservices.prayerapp.example/signin_user.asmx/GetuserProfile?id="+userID;
			HttpGet httpGet = new HttpGet(url);

			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				// A non-200 status leaves the builder empty, and any exception is printed and
				// swallowed. Either way requestResponse becomes "", and the parse in onPostExecute
				// fails into the "No Data Found!" toast.
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(content));
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
					reader.close();
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			requestResponse = builder.toString(); 

			return null;
		}


		@Override
		protected void onPostExecute(Void c) {
			// The response is parsed only while the progress dialog is still showing. If it was
			// already dismissed, for example by the back key, the result is dropped and Global is
			// unchanged.
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
				JSONObject json;
				JSONObject jsonBodyData;
				try {
					json = new JSONObject(requestResponse); 
					mainArray = json.getJSONArray("Head");
					if (mainArray != null) {
						// Each pass overwrites the three fields, so with several entries the last
						// one's values are kept. An empty array leaves them at "", which is copied
						// to Global, so the next visit fetches again.
						for (int a = 0; a < mainArray.length(); a++) {
							jsonBodyData = (JSONObject) mainArray.get(a);

							churchName  =  jsonBodyData.getString("User_ChurchName");
							churchAddress  =  jsonBodyData.getString("User_ChurchAddress");
							city = jsonBodyData.getString("User_City");
						}
						Global.churchNameGlobal=churchName;
						Global.churchAddressGlobal=churchAddress;
						Global.cityGlobal=city;
						Log.i("===json", requestResponse);
						this.dialog.dismiss();
					}
				} catch (Exception e) {
					this.dialog.dismiss();
					Toast.makeText(getActivity(), "No Data Found!", Toast.LENGTH_SHORT).show();
				}
			}
		}

	} 


}
