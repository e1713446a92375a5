/*
 * Runs the sign-in screen: it prepares push-message registration, prefills the last username,
 * skips ahead to MainActivity when a saved session id exists, and plays a looping flame animation.
 * Signing in sends the email and password as query parameters to a login web service from a
 * background task. On a success message it saves the user's id, name, type and email in shared
 * preferences and Global, then starts GetFlameHeight, which stores thirteen flame levels and
 * starts RegisterGCM, which sends the messaging id and opens MainActivity. The background tasks
 * pass results through shared fields such as userID, requestResponse and mainArray rather than
 * through return values.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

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
 * Also acts as the click listener for the four footer buttons; onClick tells them apart by view
 * id.
 */
public class SignIn extends Activity implements View.OnClickListener {
	// defining buttons
	Button signin, btnMembershipSignIn, btnTermPrivacySignIn, btnContactUs,
			btnAboutUs;
	TextView sign_up, forgot_password;
	ImageView imageFacebook, imageTwitter;
	EditText input_password, input_username;
	WebView webView;
	
	// defining animation
	AnimationDrawable animation;
	// Request response
	String loginresponse, storeEmail, message, requestResponse, requestResponsePost, requestResponseDelete12,
			storeNameUser, storeEmailUser, storeMessageUser,
			storeEmailSendForgotPassword,storeAbout;
	/**
	 * Shared by contactUsDialog, sendEmailDialog and upgradeMembership, and each call replaces it,
	 * so any later dismiss through this field acts on the dialog opened most recently.
	 */
	Dialog msgDialog;
	/**
	 * headArray is set only by login; mainArray is overwritten by each of the other tasks that
	 * parses a Head array.
	 */
	JSONArray headArray, mainArray;
	/**
	 * Its state is read only after a successful login, to decide the stay-signed-in flag.
	 */
	CheckBox checkBoxStaySignedIn;
	/**
	 * Starts null and is set by login from the reply's id, or from userID when the membership has
	 * expired. GetFlameHeight and RegisterGCM append it unencoded to their URLs, so it must be set
	 * before they run.
	 */
	String userID = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_in);
		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(this);
		// Make sure the manifest was properly set.
		GCMRegistrar.checkManifest(this);
		// getting gcm id for google cloud messaging
		GlobalClass.gcmId = GCMRegistrar.getRegistrationId(this);
		// getRegistrationId returns an empty string when no id is stored. register only starts
		// registration and does not change GlobalClass.gcmId here, so the field keeps its value
		// for the rest of this pass.
		if (GlobalClass.gcmId.equals("")) {
			// registring to get registered to google cloud messaging id created
			// on google server
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		}
		// defining checkbox for the stay signed in setting
		checkBoxStaySignedIn = (CheckBox) findViewById(R.id.checkboxStaySignedIn);
		// Shared preference to remove the stay signed in
		SharedPreferences shpChecked = getSharedPreferences("stay",
				MODE_PRIVATE);
		// Clears the stay-signed-in flag every time this screen is created; login writes it again
		// from the checkbox after a successful sign-in.
		SharedPreferences.Editor editStay = shpChecked.edit();
		editStay.putString("checkstay", "");
		editStay.commit();
		// Defining edittext for username and password
		input_username = (EditText) findViewById(R.id.input_username);
		input_password = (EditText) findViewById(R.id.input_password);
		// Defining image_facebook and image_twitter
		imageFacebook = (ImageView) findViewById(R.id.imageFacebook);
		imageTwitter = (ImageView) findViewById(R.id.imageTwitter);
		// Defining footer buttons
		btnMembershipSignIn = (Button) findViewById(R.id.btnMembershipSignIn);
		btnTermPrivacySignIn = (Button) findViewById(R.id.btnTermPrivacy);
		btnContactUs = (Button) findViewById(R.id.btnContactUs);
		btnAboutUs = (Button) findViewById(R.id.btnAboutUs);
		// On click listeners for the footer buttons
		btnMembershipSignIn.setOnClickListener(this);
		btnTermPrivacySignIn.setOnClickListener(this);
		btnContactUs.setOnClickListener(this);
		btnAboutUs.setOnClickListener(this);
		forgot_password = (TextView) findViewById(R.id.forgot_password);
		btnTermPrivacySignIn.setText("Term & Privacy");
		// Shared preference to get the username stored
		SharedPreferences shpre = getSharedPreferences(
				"usernamesession", MODE_PRIVATE);
		String storeusernameSession = shpre.getString("sessionusername", "");
		// A missing key yields the empty default and leaves the box blank; otherwise the username
		// saved by the last successful login is prefilled.
		if (storeusernameSession.equals("")) {
			input_username.setText("");
		} else {
			input_username.setText(storeusernameSession);
		}
		// Shared preference to check if the user is logged in or not
		SharedPreferences shp = getSharedPreferences("session",
				MODE_PRIVATE);
		// The session id is written by a successful login below. If it is present,
		// Global.globalUserID is restored from it and MainActivity opens without asking for
		// credentials.
		String checkSession = shp.getString("id", null);
		if (checkSession != null) {
			Global.globalUserID = checkSession;
			// onCreate keeps running after startActivity, so the action bar, animation and
			// listeners below are still set up for this screen beneath MainActivity.
			Intent i = new Intent(SignIn.this, MainActivity.class);
			startActivity(i);
		}
		// Define action bar
		ActionBar actionBar = getActionBar();
		actionBar.setTitle("Life A Flame");
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.header_list));
		//Animation of flame onto fire icon
		flamework();
		
		// on click listener for forgot password
		forgot_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendEmailDialog();
			}
		});
		// defining button sign in and text over createaccount
		signin = (Button) findViewById(R.id.signin);
		sign_up = (TextView) findViewById(R.id.createaccount);
		// move on signup page
		sign_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SignIn.this, SignUp.class);
				startActivity(intent);
			}
		});
		// On click signin button and executing login request url
		signin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both fields must be non-empty. Nothing is trimmed, so a value of only spaces
				// passes this check.
				if (input_username.getText().toString().equals("")
						|| input_password.getText().toString().equals("")) {
					Toast.makeText(SignIn.this,
							"Please fill credentials", Toast.LENGTH_SHORT)
							.show();
				}else{
					// Saved for the expired-membership branch of login, which reads no email from
					// the reply and uses this value as Global.email.
					storeEmail = input_username.getText().toString();
					// The task reads the username as args[0] and the password as args[1], so the
					// argument order matters.
					new login().execute(input_username.getText().toString(),
							input_password.getText().toString());
				}
				
			}
		});
		// Facebook button
		imageFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://www.facebook.com/ExamplePage"));
				startActivity(browserIntent);
			}
		});
		// Twitter button
		imageTwitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://twitter.com/ExampleAccount"));
				startActivity(browserIntent);
			}
		});
	}
	//Animation method
	private void flamework() {
		//Animation objects
		animation = new AnimationDrawable();
		// Sixty-six frames at 50 ms each give one cycle of 3300 ms, and setOneShot(false) below
		// makes the cycle repeat.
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

		animation.setOneShot(false);

		ImageView imageView = (ImageView) findViewById(R.id.image_flame);
		// The size is 270 by 270 raw pixels, not density-independent units, so the flame's
		// physical size changes with screen density.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				270, 270);
		// These params fit only a RelativeLayout parent. CENTER_IN_PARENT puts the image in the
		// middle, and alignWithParent makes the parent the anchor when a referenced sibling is
		// missing.
		params.alignWithParent = true;
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageView.setLayoutParams(params);
		// aplying animation
		imageView.setImageDrawable(animation);
		// starting animation
		imageView.post(new Starter());
	}
	// Starts the flame animation
	class Starter implements Runnable {
		@Override
		public void run() {
			// Reads the animation field assigned in flamework, so it has to be posted after that
			// assignment.
			animation.start();
		}
	}
	
	// Go to the home screen if back button is pressed
	@Override
	public void onBackPressed() {
		// Sends the user to the launcher instead of finishing. This screen stays in its task, and
		// Back never returns to an earlier screen from here.
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
	}

	// On click listeners for "Membership","Term & Privacy","Contact Us","Check
	// out our track record (About Us)"
	@Override
	public void onClick(View v) {
		// Only the four footer buttons register this listener in onCreate; an id not listed falls
		// through and does nothing.
		switch (v.getId()) {
		case R.id.btnMembershipSignIn:
			Intent intentMemberShip = new Intent(SignIn.this, Membership.class);
			startActivity(intentMemberShip);
			break;
		case R.id.btnTermPrivacy:
			Intent intentTermPrivacy = new Intent(SignIn.this, TermPrivacy.class);
			startActivity(intentTermPrivacy);
			break;
		case R.id.btnContactUs:
			contactUsDialog();
			break;
		case R.id.btnAboutUs:
			Intent intentAboutUs = new Intent(SignIn.this, ABoutUs.class);
			startActivity(intentAboutUs);
			break;
		}

	}
	// Contact us dialog posts the user's message to the contact service
	void contactUsDialog() {
		// The custom_sendmessage layout is shared with sendEmailDialog and upgradeMembership. Only
		// this dialog turns on the name, email and label views; the others leave them at their
		// layout defaults.
		msgDialog = new Dialog(SignIn.this);
		msgDialog.setTitle("Contact Us");
		msgDialog.setContentView(R.layout.custom_sendmessage);
		final EditText editSendMesage = (EditText) msgDialog
				.findViewById(R.id.editSendMessage);
		final EditText editNameUser = (EditText) msgDialog
				.findViewById(R.id.editNameUser);
		final EditText editEmailUser = (EditText) msgDialog
				.findViewById(R.id.editEmailUser);
		final TextView textNameUser = (TextView) msgDialog
				.findViewById(R.id.textNameUser);
		final TextView textEmailUser = (TextView) msgDialog
				.findViewById(R.id.textEmailUser);
		final TextView textMessage = (TextView) msgDialog
				.findViewById(R.id.textMsg);
		editNameUser.setVisibility(View.VISIBLE);
		editEmailUser.setVisibility(View.VISIBLE);
		textMessage.setVisibility(View.VISIBLE);
		textNameUser.setVisibility(View.VISIBLE);
		textEmailUser.setVisibility(View.VISIBLE);

		Button btnSendMessageDialog = (Button) msgDialog
				.findViewById(R.id.btnSendMessageDialog);
		btnSendMessageDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				storeNameUser = editNameUser.getText().toString();
				storeEmailUser = editEmailUser.getText().toString();
				storeMessageUser = editSendMesage.getText().toString();
				// All three fields are required. equalsIgnoreCase against an empty string is just
				// an emptiness test, and no trimming is done.
				if (storeNameUser.equalsIgnoreCase("")
						|| storeEmailUser.equalsIgnoreCase("")
						|| storeMessageUser.equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(),
							"Please fill all fields", Toast.LENGTH_SHORT)
							.show();
				} else {
					// PostContactUs reads the three store fields set above, so they must be
					// assigned before execute. The dialog closes at once, and the outcome arrives
					// later as a toast.
					new PostContactUs().execute();
					msgDialog.dismiss();
				}
			}
		});
		msgDialog.show();
	}

	// Dialog for sending email to the user to reset password
	void sendEmailDialog() {
		msgDialog = new Dialog(SignIn.this);
		msgDialog.setTitle("Forgot Password");
		msgDialog.setContentView(R.layout.custom_sendmessage);
		final EditText editSendEmail = (EditText) msgDialog
				.findViewById(R.id.editSendMessage);
		// Only the message box is used here, relabelled through its hint; whatever is typed is
		// sent as the email address.
		editSendEmail.setHint("Enter email");
		Button btnSendMessageDialog = (Button) msgDialog
				.findViewById(R.id.btnSendMessageDialog);
		btnSendMessageDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Unlike the contact dialog there is no emptiness check, so an empty entry is
				// still sent and the service's reply decides the toast.
				storeEmailSendForgotPassword = editSendEmail.getText()
						.toString();
				new PostEmailForgotPassword().execute();
				// The dialog closes before the request finishes. PostEmailForgotPassword dismisses
				// msgDialog again afterwards, which acts on whichever dialog the field holds at
				// that moment.
				msgDialog.dismiss();
			}
		});
		msgDialog.show();

	}
	// Dailog to upgrade membership if the membership is expired
	void upgradeMembership() {
		msgDialog = new Dialog(SignIn.this);
		msgDialog.setTitle("Upgrade Membership");
		msgDialog.setContentView(R.layout.custom_sendmessage);
		final TextView textNameUser = (TextView) msgDialog
				.findViewById(R.id.textNameUser);
		final EditText editSendEmail = (EditText) msgDialog
				.findViewById(R.id.editSendMessage);
		// The name label is reused to show the expiry notice in red and the edit box is hidden, so
		// the dialog is just a message and an Upgrade button.
		textNameUser.setVisibility(View.VISIBLE);
		editSendEmail.setHint("Enter email");
		editSendEmail.setVisibility(View.GONE);
		textNameUser
				.setText("Your membership is expired click to upgrade your membership");
		textNameUser.setTextColor(Color.parseColor("#ff0000"));
		Button btnSendMessageDialog = (Button) msgDialog
				.findViewById(R.id.btnSendMessageDialog);
		btnSendMessageDialog.setText("Upgrade");
		btnSendMessageDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Login sets Global.globalUserID and Global.email just before opening this dialog,
				// so both hold the expired account's values when the upgrade screen starts.
				Intent i = new Intent(SignIn.this,
						UpgradeMembershipEdit.class);
				startActivity(i);
				msgDialog.dismiss();
			}
		});
		msgDialog.show();
	}

	// About us
	private class GetAboutUs extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(SignIn.this);

		// can use UI thread here
		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("Wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();

		}

		// automatically done on worker thread (separate from UI thread)
		@Override
		protected Void doInBackground(final String... args) {
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			String url;
			// The page name is fixed in the query, so args is not read.
			url = "http://webservices.sample-host.example/profile.asmx/GetPage_Content?pageName=about";
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				// Only a 200 status is read. Any other status, or an I/O error, leaves the builder
				// empty; the empty string then fails JSON parsing and shows the No Data Found
				// toast.
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					// read line by line (buffered so we can read nicely
					// formatted lines)
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					String line;
					while ((line = reader.readLine()) != null) {
						// Lines are joined without separators. That keeps JSON valid, because JSON
						// strings cannot contain raw line breaks.
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestResponse = builder.toString();
			return null;
		}

		// can use UI thread here
		@Override
		protected void onPostExecute(final Void unused) {
			// The reply is handled only while the progress dialog shown in onPreExecute is still
			// up; the dialog is dismissed before parsing.
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
				try {
					JSONObject jobj = new JSONObject(requestResponse);
					mainArray = jobj.getJSONArray("Head");
					JSONObject arrayJson = new JSONObject();
					if (mainArray != null) {
						// With several entries, storeAbout keeps the page_content of the last one.
						for (int i = 0; i < mainArray.length(); i++) {
							arrayJson = mainArray.getJSONObject(i);
							storeAbout = arrayJson.getString("page_content");
						}
						Log.i("===json", requestResponse);
						this.dialog.dismiss();
					}
				} catch (Exception e) {
					this.dialog.dismiss();
					Toast.makeText(SignIn.this, "No Data Found!",
							Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	// Fetches the user's flame levels
	private class GetFlameHeight extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(SignIn.this);

		// can use UI thread here
		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("Wait...");
			this.dialog.setCanceledOnTouchOutside(false);

		}

		// automatically done on worker thread (separate from UI thread)
		@Override
		protected Void doInBackground(final String... args) {
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			String url;
			// userID is appended without URL encoding; login sets it before starting this task.
			url = "http://webservices.sample-host.example/flame.asmx/profile_flame?userID="
					+ userID;
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					// read line by line (buffered so we can read nicely
					// formatted lines)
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
			requestResponse = builder.toString();
			return null;
		}

		// can use UI thread here
		@Override
		protected void onPostExecute(final Void unused) {
			// This task configures its dialog but never shows it, so isShowing is false and
			// parsing always runs in the else branch.
			if (this.dialog.isShowing()) {

			} else {
				try {
					JSONObject jobj = new JSONObject(requestResponse);
					mainArray = jobj.getJSONArray("Head");
					JSONObject arrayJson = new JSONObject();
					if (mainArray != null) {
						for (int i = 0; i < mainArray.length(); i++) {
							arrayJson = mainArray.getJSONObject(i);
							// Each of the thirteen levels is read as a string. A missing key
							// throws JSONException and jumps to the catch, skipping every store
							// below for that entry.
							String profile_flame = arrayJson
									.getString("Profile_Level");
							String sharper_flame = arrayJson
									.getString("Sharper_Level");
							String fuel_flame = arrayJson
									.getString("Fuel_Level");
							String seed_flame = arrayJson
									.getString("Seed_Level");
							String rest_flame = arrayJson
									.getString("Rest_Level");
							String minus_flame = arrayJson
									.getString("Minus_Level");
							String connect_flame = arrayJson
									.getString("Connect_Level");
							String soma_flame = arrayJson
									.getString("Soma_Level");
							String pace_flame = arrayJson
									.getString("Pace_Level");
							String flareup_flame = arrayJson
									.getString("Flareup_Level");
							String wildfire_flame = arrayJson
									.getString("wildfire_Level");
							String journal_flame = arrayJson
									.getString("Journal_Level");
							String plus_flame = arrayJson
									.getString("Plus_Level");

							// The levels go to the flame preferences under short keys and are also
							// copied into Global, so other code can read them from either place.
							// With several entries, the last one wins.
							SharedPreferences shpre = getSharedPreferences(
									"flame", MODE_PRIVATE);
							SharedPreferences.Editor editFlame = shpre.edit();
							editFlame.putString("profile", profile_flame);
							editFlame.putString("sharper", sharper_flame);
							editFlame.putString("fuel", fuel_flame);
							editFlame.putString("seed", seed_flame);
							editFlame.putString("rest", rest_flame);
							editFlame.putString("minus", minus_flame);
							editFlame.putString("connect", connect_flame);
							editFlame.putString("soma", soma_flame);
							editFlame.putString("pace", pace_flame);
							editFlame.putString("flareup", flareup_flame);
							editFlame.putString("wildfire", wildfire_flame);
							editFlame.putString("journal", journal_flame);
							editFlame.putString("plus", plus_flame);
							editFlame.commit();

							shpre.getString("profile", "");

							Global.profile_flame = profile_flame;
							Global.sharper_flame = sharper_flame;
							Global.fuel_flame = fuel_flame;
							Global.seed_flame = seed_flame;
							Global.rest_flame = rest_flame;
							Global.minus_flame = minus_flame;
							Global.connect_flame = connect_flame;
							Global.soma_flame = soma_flame;
							Global.pace_flame = pace_flame;
							Global.flareup_flame = flareup_flame;
							Global.wildfire_flame = wildfire_flame;
							Global.journal_flame = journal_flame;
							Global.plus_flame = plus_flame;
						}
						Log.i("===json", requestResponse);
						// RegisterGCM is also started from the catch below, so a failed or
						// unparsable flame reply still leads to registration and MainActivity. An
						// empty Head array reaches this line too.
						new RegisterGCM().execute();
						this.dialog.dismiss();
					}
				} catch (Exception e) {
					this.dialog.dismiss();
					Toast.makeText(SignIn.this, "No Data Found!",
							Toast.LENGTH_SHORT).show();
					new RegisterGCM().execute();
				}

			}
		}
	}

	// sending contact message to the web service
	private class PostContactUs extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(SignIn.this);

		// can use UI thread here
		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("Wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();

		}

		// automatically done on worker thread (separate from UI thread)
		@Override
		protected Void doInBackground(final String... args) {
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			// Starts empty; each user field is URL-encoded, so a message such as hi there is sent
			// as hi+there.
			String url = "";
			try {
				url = "http://webservices.sample-host.example/profile.asmx/contactUS?name="
						+ URLEncoder.encode(storeNameUser, "UTF-8")
						+ "&email="
						+ URLEncoder.encode(storeEmailUser, "UTF-8")
						+ "&message="
						+ URLEncoder.encode(storeMessageUser, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				// UTF-8 is a charset every Java platform must support, so this catch is not
				// reached in practice.
				e1.printStackTrace();
			}
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					// read line by line (buffered so we can read nicely
					// formatted lines)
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
			requestResponsePost = builder.toString();
			return null;
		}

		// can use UI thread here
		@Override
		protected void onPostExecute(final Void unused) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
				try {
					JSONObject jobj = new JSONObject(requestResponsePost);
					mainArray = jobj.getJSONArray("Head");
					JSONObject arrayJson = new JSONObject();
					if (mainArray != null) {
						for (int i = 0; i < mainArray.length(); i++) {
							arrayJson = mainArray.getJSONObject(i);
							message = arrayJson.getString("Message");
							// A case-sensitive match on lowercase successfully anywhere in
							// Message; any other text gives the Not Inserted toast.
							if (message.contains("successfully")) {
								Toast.makeText(
										SignIn.this,
										"Your query is submitted successfully. We will get back to you soon. Thank You !",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(SignIn.this, "Not Inserted",
										Toast.LENGTH_SHORT).show();
							}

						}
						Log.i("===json", requestResponsePost);
						this.dialog.dismiss();
					}
				} catch (Exception e) {
					this.dialog.dismiss();
					Toast.makeText(SignIn.this, "No Data Found!",
							Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	// Forgot password send email into user requested emailid
	private class PostEmailForgotPassword extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(SignIn.this);

		// can use UI thread here
		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("Wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();

		}

		// automatically done on worker thread (separate from UI thread)
		@Override
		protected Void doInBackground(final String... args) {
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			String url = null;
			try {
				url = "http://webservices.sample-host.example/profile.asmx/forgotPassword?emailId="
						+ URLEncoder.encode(storeEmailSendForgotPassword,
								"UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					// read line by line (buffered so we can read nicely
					// formatted lines)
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
			requestResponsePost = builder.toString();
			return null;
		}

		// can use UI thread here
		@Override
		protected void onPostExecute(final Void unused) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
				try {
					JSONObject jobj = new JSONObject(requestResponsePost);
					mainArray = jobj.getJSONArray("Head");
					JSONObject arrayJson = new JSONObject();
					if (mainArray != null) {
						for (int i = 0; i < mainArray.length(); i++) {
							arrayJson = mainArray.getJSONObject(i);
							message = arrayJson.getString("Message");
							// Unlike the contact reply, this check needs Successfully with a
							// capital S, and the match is case-sensitive.
							if (message.contains("Successfully")) {
								Toast.makeText(SignIn.this,
										"Email is sent into you account",
										Toast.LENGTH_SHORT).show();
								// msgDialog was already dismissed when the request was sent.
								// Dismissing again has no further effect on that dialog, but it
								// closes a newer dialog if one has replaced it in the field.
								msgDialog.dismiss();
							} else {
								Toast.makeText(SignIn.this, "Invalid EmailId",
										Toast.LENGTH_SHORT).show();
								msgDialog.dismiss();
							}

						}
						Log.i("===json", requestResponsePost);
						this.dialog.dismiss();
					}
				} catch (Exception e) {
					this.dialog.dismiss();
					Toast.makeText(SignIn.this, "No Data Found!",
							Toast.LENGTH_SHORT).show();
					msgDialog.dismiss();
				}

			}
		}
	}

	// registering with google cloud messaging
	private class RegisterGCM extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(SignIn.this);

		// can use UI thread here
		@Override
		protected void onPreExecute() {
			// As in GetFlameHeight, the dialog is set up but never shown.
			this.dialog.setMessage("Wait...");
			this.dialog.setCanceledOnTouchOutside(false);

		}

		// automatically done on worker thread (separate from UI thread)
		@Override
		protected Void doInBackground(final String... args) {
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			String url = null;
			try {
				// The user id goes in unencoded and the messaging id encoded. If registration has
				// not produced an id yet, GCMId is sent empty.
				url = "http://webservices.sample-host.example/signin_user.asmx/InsertGCMId?userId="
						+ userID
						+ "&GCMId="
						+ URLEncoder.encode(GlobalClass.gcmId, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					// read line by line (buffered so we can read nicely
					// formatted lines)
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
			requestResponse = builder.toString();
			return null;
		}

		// can use UI thread here
		@Override
		protected void onPostExecute(final Void unused) {
			// The dialog is never shown, so the else branch always handles the reply.
			if (this.dialog.isShowing()) {

			} else {
				try {
					JSONObject jobj = new JSONObject(requestResponse);
					mainArray = jobj.getJSONArray("Head");
					JSONObject arrayJson = new JSONObject();
					if (mainArray != null) {
						for (int i = 0; i < mainArray.length(); i++) {
							arrayJson = mainArray.getJSONObject(i);
							String send = arrayJson.getString("text");
							// Either outcome opens MainActivity, and only the toast differs. A
							// parse error also opens it from the catch, while an empty Head array
							// opens nothing.
							if (send.contains("Successfully")) {
								Toast.makeText(getApplicationContext(),
										"Successfully registered with GCM",
										1000).show();
								Intent mainIntent = new Intent(
										getApplicationContext(),
										MainActivity.class);
								startActivity(mainIntent);
							} else {
								Toast.makeText(getApplicationContext(),
										"Not registered with GCM", 1000)
										.show();
								startActivity(new Intent(getApplicationContext(),
										MainActivity.class));
							}
						}
					}
				} catch (Exception e) {
					this.dialog.dismiss();
					Toast.makeText(SignIn.this, "No Data Found!",
							Toast.LENGTH_SHORT).show();
					startActivity(new Intent(getApplicationContext(),
							MainActivity.class));
				}
			}
		}

	}

	// Login method
	private class login extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(SignIn.this);

		// can use UI thread here
		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("Signing In...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();

		}

		// automatically done on worker thread (separate from UI thread)
		@Override
		protected Void doInBackground(final String... args) {
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			String url = null;
			try {
				// Both values are URL-encoded, so a password such as x&y is sent as x%26y and
				// cannot split the query.
				url = "http://webservices.sample-host.example/signin_user.asmx/Login?emailid="
						+ URLEncoder.encode(args[0], "UTF-8")
						+ "&password="
						+ URLEncoder.encode(args[1], "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				// A 500 body is read too, so an error reply from the service can still be parsed
				// below. Any other status leaves loginresponse empty.
				if (statusCode == 200 || statusCode == 500) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					// read line by line (buffered so we can read nicely
					// formatted lines)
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
			loginresponse = builder.toString();
			return null;
		}

		// can use UI thread here
		@Override
		protected void onPostExecute(final Void unused) {
			// Handled only while the Signing In dialog is up; it is dismissed before parsing
			// starts.
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
				try {
					String proPicUrl = null;
					JSONObject jobj = new JSONObject(loginresponse);
					headArray = jobj.getJSONArray("Head");
					JSONObject fetchData = new JSONObject();
					if (headArray != null) {
						for (int i = 0; i < headArray.length(); i++) {
							fetchData = new JSONObject();
							fetchData = headArray.getJSONObject(i);
							String msg = fetchData.getString("Message");
							// Matching is by substring: Successfull also matches Successfully. The
							// checks run in order, so a message containing several keywords takes
							// the first branch that matches.
							if (msg.contains("Successfull")) {
								// userID has to be set here, before GetFlameHeight is started
								// below, because that task and RegisterGCM read this field.
								userID = fetchData.getString("id");
								String firstName = fetchData
										.getString("firstName");
								String lastName = fetchData
										.getString("lastName");
								String userType = fetchData.getString("type");
								String email = fetchData.getString("emailId");
								String name = firstName + " " + lastName;
								Global.globalUserID = userID;
								Global.imagePath = proPicUrl;
								Global.email = email;

								// shared preference to store email
								SharedPreferences sss = getSharedPreferences(
										"membership", MODE_PRIVATE);
								SharedPreferences.Editor ed = sss.edit();
								ed.putString("emailuser", email);
								ed.commit();

								// Saves the typed username so that onCreate can prefill it next
								// time.
								SharedPreferences ssshh = getSharedPreferences(
										"usernamesession", MODE_PRIVATE);
								SharedPreferences.Editor editSesionUserName = ssshh
										.edit();

								editSesionUserName
										.putString("sessionusername",
												input_username.getText()
														.toString());
								editSesionUserName.commit();
								// storing id,image path and name of user from
								// webservice
								SharedPreferences shp = getSharedPreferences(
										"session", MODE_PRIVATE);
								SharedPreferences.Editor edit = shp.edit();
								edit.putString("id", userID);
								edit.putString("image", proPicUrl);
								edit.putString("name", name);
								edit.commit();
								// shared preference for nav drawer dynamic
								SharedPreferences shpr = getSharedPreferences(
										"type", MODE_PRIVATE);
								SharedPreferences.Editor edit1 = shpr.edit();
								edit1.putString("typeuser", userType);
								edit1.commit();
								// method to get flame height
								new GetFlameHeight().execute();
								// Shared preference to maintain stay signed in
								// user
								SharedPreferences shpChecked = getSharedPreferences(
										"stay", MODE_PRIVATE);
								SharedPreferences.Editor editStay = shpChecked.edit();

								// This runs in the same UI callback that started the flame task,
								// so the flag is committed before that task's onPostExecute can
								// run.
								if (checkBoxStaySignedIn.isChecked()) {
									editStay.putString("checkstay", "check");
									editStay.commit();
								} else {
									editStay.putString("checkstay", "");
									editStay.commit();
								}
							} else if (msg.contains("disable")) {
								// A disabled account only gets a toast; nothing is stored and no
								// task is started.
								Toast.makeText(getApplicationContext(),
										"Account email unconfirmed", 1000)
										.show();
							} else if (msg.contains("Expired")) {
								// user id will be fetched if membership is
								// expired
								userID = fetchData.getString("userID");
								Global.globalUserID = userID;
								Global.email = storeEmail;
								upgradeMembership();
								Toast.makeText(getApplicationContext(),
										"Your Account has been Expired", 1000)
										.show();
							} else {
								// Any other message, including one with none of the keywords, is
								// treated as a wrong email or password.
								Toast.makeText(getApplicationContext(),
										"Wrong Email/Password", 1000).show();
							}
						}
					} else {

						if (loginresponse.contains("Failed")) {
							Toast.makeText(SignIn.this, "Invalid credentials",
									Toast.LENGTH_SHORT).show();
						}
					}

					Log.i("--login", loginresponse.toString());

				} catch (Exception e) {
					// Parse errors are only printed, with no toast. An empty body from a failed
					// request lands here.
					e.printStackTrace();
				}

			}
		}
	}
}
