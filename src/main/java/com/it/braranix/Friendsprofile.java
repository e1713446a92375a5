/*
 * Shows another member's profile and lets the signed-in member message, befriend, block, unblock
 * or report that member, each through an HTTP GET to a web service that answers with JSON holding
 * a "Head" array. onCreate takes the member's own id from Global and the viewed member's id from
 * the "friends" preferences, then starts the profile, friendship and endorsement lookups. A
 * successful profile load builds the Restrictions dialog and starts the two block checks, and the
 * user-block check in turn starts AMIBlock. Each request is an AsyncTask that shows a progress
 * dialog, stores the response body in a shared activity field on a worker thread, and parses that
 * field on the UI thread to set labels, visibility and toasts. The flags requestBlock and
 * userBlock, the cached labels storeUnblock and storeBlockuser, and Global.block carry block state
 * between the check tasks and the click handler.
 */
package com.it.braranix;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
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

/**
 * The activity itself is the click listener for the send-message, friend and restrictions buttons
 * and for the three buttons inside the Restrictions dialog, so its single onClick dispatches on
 * view id. The friends-friend and photos buttons get their own anonymous listeners in onCreate
 * instead.
 */
public class Friendsprofile extends Activity implements View.OnClickListener {
	/**
	 * Id of the member being viewed, read from the "friends" preferences in onCreate. Every
	 * request URL and both navigation buttons use it, so it has to be set before any task runs;
	 * Java string concatenation would put the text "null" into the URLs if it were missing.
	 */
	String friendUserID;
	private String friendID;
	ImageView profilePic;
	TextView firstName, lastName, emailInput, descriptionInput,
			countryInput;
	TextView addressInput, address2Input, bdayInput, cityInput, contactInput,
			faxInput, genderInput, postalInput, stateInput, faithInput,
			churchnameInput, churchAddressInput, churchWebsiteInput,
			skypeInput, facebookInput;
	ImageView imageFlame;
	String profileId;

	/**
	 * Created only after the profile response parses, and used once to load the profile picture
	 * into profilePic.
	 */
	public ImageLoader imageLoader;
	ArrayList<String> photosPath = new ArrayList<String>();
	ArrayList<String> idArr = new ArrayList<String>();
	String desc;

	Button btnSendMessage, btnFriendOrNot, btnActofkindness, btnFriendsFriend,
			btnFriendsPhotos, btnFriendsBible, btnFriendsRestrictions;

	/**
	 * Signed-in member's id, copied once from Global.globalUserID in onCreate. It is sent as
	 * userID in every member-to-member request; the profile and act-of-kindness lookups send only
	 * friendUserID.
	 */
	String myId;
	/**
	 * Text from the send-message dialog. It is set on the UI thread just before SendMessage
	 * starts, and that task's worker thread reads it when building the URL, so the assignment must
	 * come before execute.
	 */
	String storeMessage;
	String storeEndorse;
	/**
	 * Rows shown by CustomActOfKindness. GetActOfKindness appends to it and nothing in this class
	 * clears it, so each fetch adds its rows after the ones already present.
	 */
	ArrayList<String> arrActOfKindness = new ArrayList<String>();
	Dialog dialogActOfKindness;
	/**
	 * One adapter for the activity's lifetime; it reads arrActOfKindness directly, so it shows
	 * whatever the list holds when the list view next draws.
	 */
	CustomActOfKindness adapterActOfKindness;
	ListView listView;
	/**
	 * Built both by GetPathsFriendsProfile and again by dialogRestrictions(); btnUnblockRequest,
	 * btnBlockUser and btnReportAbuse point into whichever of these dialogs was built last.
	 */
	Dialog dialogRestrictions;
	// ---------- For Profile
	String requestResponse;
	/**
	 * Written by both GetPathsFriendsProfile and CheckUserRequestBlock; each parses the field in
	 * its own onPostExecute, so it holds the body of whichever of them last finished its worker
	 * step.
	 */
	String requestResponseProfile;
	/**
	 * Reassigned by every task's onPostExecute and read only within that same callback; it holds
	 * the response's "Head" array.
	 */
	JSONArray jsonArray, mainArray;
	/**
	 * JSON keys read from each element of the profile response by GetPathsFriendsProfile.
	 */
	String KEY_FIRSTNAME = "User_Fname";
	String KEY_LASTNAME = "User_Lname";
	String KEY_DESCRP = "User_Desc";
	String KEY_FAX = "User_Fax";
	String KEY_BDAY = "User_Bday";
	String KEY_EMAIL = "user_email";
	String KEY_CONTACT = "User_Contact";
	String KEY_PCODE = "User_PostalCode";
	String KEY_GENDER = "User_Gender";
	String KEY_COUNTRY = "User_Country";
	String KEY_STATE = "User_State";
	String KEY_CITY = "User_City";
	String KEY_ADDRESS = "User_Address";
	String KEY_ADDRESS2 = "User_Address2";
	String KEY_FAITH = "User_Faith";
	ArrayList<String> arrFname = new ArrayList<String>();
	ArrayList<String> arrLname = new ArrayList<String>();
	ArrayList<String> arrDesc = new ArrayList<String>();
	ArrayList<String> arrFax = new ArrayList<String>();
	ArrayList<String> arrBday = new ArrayList<String>();
	ArrayList<String> arrEmail = new ArrayList<String>();
	ArrayList<String> arrContact = new ArrayList<String>();
	ArrayList<String> arrPcode = new ArrayList<String>();
	ArrayList<String> arrGender = new ArrayList<String>();
	ArrayList<String> arrCountry = new ArrayList<String>();
	ArrayList<String> arrState = new ArrayList<String>();
	ArrayList<String> arrCity = new ArrayList<String>();
	ArrayList<String> arrAddr = new ArrayList<String>();
	ArrayList<String> arrAddr2 = new ArrayList<String>();
	ArrayList<String> arrFaith = new ArrayList<String>();
	ArrayList<String> arrChurchname = new ArrayList<String>();
	ArrayList<String> arrChurchaddr = new ArrayList<String>();
	ArrayList<String> arrChurchwebsite = new ArrayList<String>();
	ArrayList<String> arrSkype = new ArrayList<String>();
	ArrayList<String> arrFacebook = new ArrayList<String>();
	/**
	 * Profile values parsed by GetPathsFriendsProfile; when "Head" has more than one element, the
	 * last element's values are the ones left here.
	 */
	String image, fname, lname, bday, fax, email, contact, pcode,
			gender, country, state, city, addr, addr2, faith, churchname,
			churchaddr, churchwebsite, skype, facebook;

	// ---------- For Block
	String requestResponseBlock;
	String requestResponseCheckUserRequest;
	/**
	 * Buttons of the Restrictions dialog. They stay null until GetPathsFriendsProfile or
	 * dialogRestrictions() looks them up, and the block-check tasks write labels and visibility
	 * into them.
	 */
	Button btnUnblockRequest, btnBlockUser, btnEnorsement,
			btnReportAbuse;
	/**
	 * Last "Message" value from FriendsOrNot; compared by exact equality with "Friends".
	 */
	String storeFriendsOrNot;
	// --------- For Request Unblock
	String requestResponseblock;
	/**
	 * Last "UserRequestBlock" value from CheckUserRequestBlock; only the exact string "False"
	 * counts as not blocked, any other value is treated as blocked.
	 */
	String storeRequestBlock;
	/**
	 * True pairs with the label "Block Request": the next click on btnUnblockRequest runs
	 * BlockFriend and flips it to false, while false runs UnBlockFriend and flips it back.
	 * CheckUserRequestBlock resets it from the server answer.
	 */
	boolean requestBlock = false;
	/**
	 * Label cached by CheckUserRequestBlock so that dialogRestrictions() can show it on a freshly
	 * built dialog before its own check returns.
	 */
	String storeUnblock;
	// --------- For User Unblock
	String requestResponseFriendOrNot;
	/**
	 * True pairs with the label "Block User": the next click on btnBlockUser runs BlockUser and
	 * flips it to false. CheckUserBlock, and AMIBlock in its "unblock" case, set it from server
	 * answers.
	 */
	boolean userBlock = false;
	/**
	 * storeBlockuser is the cached block-user label that dialogRestrictions() reuses; restdata
	 * holds the last "Message" or "Endorse" string parsed by a task; storeBlock holds the last
	 * "UserBlock" value.
	 */
	String storeBlockuser, restdata, storeBlock;
	Dialog msgDialog;
	AnimationDrawable animation;
	
	/**
	 * Last "Message" value from AMIBlock; the exact string "Blocked", or any value containing
	 * "UnBlock", decides what AMIBlock shows.
	 */
	private String storeBlockAMI;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends_profile);

		// The activity theme must provide an action bar; getActionBar returns null otherwise, and
		// the next line would then throw.
		ActionBar actionBar = getActionBar();
		actionBar.setTitle("Friend Profile");
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.header_list));

		myId = Global.globalUserID;

		btnFriendsFriend = (Button) findViewById(R.id.btnFriendsFriend);
		btnFriendsPhotos = (Button) findViewById(R.id.btnFriendsPhotos);
		btnSendMessage = (Button) findViewById(R.id.btnSendMessage);
		btnFriendOrNot = (Button) findViewById(R.id.btnFriendOrNot);

		// Precondition: an earlier screen stored "friendid" in these preferences; getString
		// returns the null default when it is absent.
		SharedPreferences shared = getSharedPreferences("friends",
				Context.MODE_PRIVATE);
		friendUserID = (shared.getString("friendid", null));
		// For Profile--------------
		adapterActOfKindness = new CustomActOfKindness();
		profilePic = (ImageView) findViewById(R.id.profilePica);
		firstName = (TextView) findViewById(R.id.firstName);
		lastName = (TextView) findViewById(R.id.lastName);
		emailInput = (TextView) findViewById(R.id.emailInput);

		descriptionInput = (TextView) findViewById(R.id.descriptionInput);
		countryInput = (TextView) findViewById(R.id.countryInput);
		// The profile load runs first. Only when its response parses does it build the
		// Restrictions dialog and start the two block checks, so those checks depend on this
		// request succeeding. The listeners set below are attached before any onPostExecute can
		// run, since those callbacks are posted to the UI thread and wait until onCreate returns.
		new GetPathsFriendsProfile().execute();

		btnSendMessage.setOnClickListener(this);
		btnFriendOrNot.setOnClickListener(this);
		// Sets the friend button's label and enabled state from the server; until it returns, the
		// button shows its layout label.
		new CheckFriendOrNot().execute();
		// For Send Endorsement--------------
		SharedPreferences shrtype = getSharedPreferences("type",
				Context.MODE_PRIVATE);
		String type = (shrtype.getString("typeuser", null));
		type.equals("Normal");
		
		// The endorsement check only shows a toast; it changes no view.
		new CheckEndorsement().execute();

		// For Restrictuons--------------
		btnFriendsRestrictions = (Button) findViewById(R.id.btnFriendsRestrictions);
		btnFriendsRestrictions.setOnClickListener(this);

		// ----Button Friends Friend------
		btnFriendsFriend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Saves the same id back under "friendid" so the next screen reads the member
				// being viewed. If that id equals the signed-in member's, the member's own Friends
				// screen opens; otherwise the FriendsFriend screen does.
				SharedPreferences sh = getSharedPreferences("friends",
						Context.MODE_PRIVATE);
				final SharedPreferences.Editor editor = sh.edit();
				editor.putString("friendid", friendUserID);
				editor.commit();
				String userid = Global.globalUserID;
				if (friendUserID.equals(userid)) {
					Intent intent = new Intent(Friendsprofile.this,
							Friends.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(Friendsprofile.this,
							FriendsFriend.class);
					startActivity(intent);
				}
			}
		});
		// ----Button Friends Photos------
		btnFriendsPhotos.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Hands the id to the photos screen through the "photos" preferences;
				// Global.photos becomes true only when the viewed profile is the signed-in
				// member's own.
				SharedPreferences sh = getSharedPreferences("photos",
						Context.MODE_PRIVATE);
				final SharedPreferences.Editor editor = sh.edit();
				editor.putString("photoid", friendUserID);
				editor.commit();
				Global.photos = friendUserID.equals(Global.globalUserID);
				Intent intent = new Intent(Friendsprofile.this, Photos.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; the last three cases handle the Restrictions dialog's buttons,
		// which get this listener in dialogRestrictions().
		switch (v.getId()) {
		case R.id.btnFriendOrNot:
			// Compares the exact label "Friends", as set by CheckFriendOrNot or FriendsOrNot; only
			// that label just disables the button. Any other label, such as "Add Friend" or
			// "Friend rquest sent", sends a new friend request.
			if (btnFriendOrNot.getText().toString().equals("Friends")) {
				btnFriendOrNot.setEnabled(false);
			} else {
				new SendFriendRequest().execute();
			}
			break;
		case R.id.btnSendMessage:
			sendMessageDialog();
			break;
		case R.id.btnFriendsRestrictions:
			dialogRestrictions();
			break;

		case R.id.btnUnblockRequest:
			// The label and the flag flip at once, before the server answers. BlockFriend and
			// UnBlockFriend only show a toast, so after a failed request the label stays flipped
			// until a later CheckUserRequestBlock run. Example: the check reads "False", so the
			// flag is true; a click runs BlockFriend, shows "Unblock Request" and sets the flag to
			// false.
			if (requestBlock) {
				new BlockFriend().execute();
				btnUnblockRequest.setText("Unblock Request");
				requestBlock = false;
			} else {
				new UnBlockFriend().execute();
				btnUnblockRequest.setText("Block Request");
				requestBlock = true;
			}
			break;
		case R.id.btnBlockUser:
			// As with request blocking, the state flips before the answer arrives. The block
			// branch hides the friend and message buttons but leaves btnReportAbuse as it is,
			// while the unblock branch shows all three.
			if (userBlock) {
				new BlockUser().execute();
				btnBlockUser.setText("Unblock User");
				btnFriendOrNot.setVisibility(View.INVISIBLE);
				btnSendMessage.setVisibility(View.INVISIBLE);
				userBlock = false;
			} else {
				new UnBlockUser().execute();
				btnBlockUser.setText("Block User");
				btnFriendOrNot.setVisibility(View.VISIBLE);
				btnSendMessage.setVisibility(View.VISIBLE);
				btnReportAbuse.setVisibility(View.VISIBLE);
				userBlock = true;
			}
			break;
		case R.id.btnReportAbuse:
			reportAbuse();
			break;
		}
	}

	void sendMessageDialog() {
		// A new dialog is built on each call, so earlier typed text is not kept between openings.
		msgDialog = new Dialog(Friendsprofile.this);
		msgDialog.setTitle("Enter message");
		msgDialog.setContentView(R.layout.custom_sendmessage);
		final EditText editSendMesage = (EditText) msgDialog
				.findViewById(R.id.editSendMessage);
		Button btnSendMessageDialog = (Button) msgDialog
				.findViewById(R.id.btnSendMessageDialog);
		btnSendMessageDialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Captured before execute so that the worker thread reads this text; an empty
				// string is still sent.
				storeMessage = editSendMesage.getText().toString();
				new SendMessage().execute();
				msgDialog.dismiss();
			}
		});
		msgDialog.show();
	}

	@SuppressLint("SdCardPath")
	private void copyAssets() {
		String rootPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		AssetManager assetManager = getAssets();
		try {
			assetManager.list("");
		} catch (IOException e) {
			Log.e("tag", "Failed to get asset file list.", e);
		}
		String filename = "bible.pdf";
		InputStream in = null;
		OutputStream out = null;
		try {
			in = assetManager.open(filename);
			out = new FileOutputStream(rootPath + "/" + filename);
			copyFile(in, out);
			in.close();
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("tag", "Failed to copy asset file: " + filename, e);
		}
	}

	/**
	 * Copies in reads of up to 1024 bytes until read returns -1; when every read fills the buffer,
	 * a 2500-byte asset goes out as 1024, 1024 and 452 bytes. It leaves both streams open, so
	 * closing and flushing fall to the caller.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	void reportAbuse() {
		// The report is sent only after the member taps Yes; Cancel just closes the dialog.
		AlertDialog.Builder dialogReportAbuse = new AlertDialog.Builder(
				Friendsprofile.this);
		dialogReportAbuse.setTitle("Confirm");
		dialogReportAbuse.setMessage("Do you really want to report abuse?");
		dialogReportAbuse.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						new ReportAbuse().execute();
						dialog.dismiss();
					}
				});
		dialogReportAbuse.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		AlertDialog alert = dialogReportAbuse.create();
		alert.show();
	}

	void actofKindness() {
		// The list view is looked up before the fetch starts, because GetActOfKindness attaches
		// the adapter to this listView field once its response parses.
		dialogActOfKindness = new Dialog(Friendsprofile.this);
		dialogActOfKindness.setContentView(R.layout.dialog_sharperrequest);
		dialogActOfKindness.setTitle("Today's Act");
		listView = (ListView) dialogActOfKindness
				.findViewById(R.id.listViewDialogSharper);
		TextView headerTextView = (TextView) dialogActOfKindness
				.findViewById(R.id.textRequestCount);
		// The layout's count header is hidden, as this dialog shows a plain list.
		headerTextView.setVisibility(View.GONE);
		new GetActOfKindness().execute();
		dialogActOfKindness.show();
	}

	void dialogRestrictions() {
		// A new dialog is built on every call and replaces the one GetPathsFriendsProfile built,
		// so the button fields below point into this one from now on.
		dialogRestrictions = new Dialog(Friendsprofile.this);
		dialogRestrictions.setContentView(R.layout.restriction_dialog);
		dialogRestrictions.setTitle("Restrictions");
		// Starting the checks before looking up the buttons still works, because their
		// onPostExecute callbacks are posted to the UI thread and cannot run until this method
		// returns, by which point the fields hold this dialog's buttons.
		new CheckUserRequestBlock().execute();
		new CheckUserBlock().execute();
		btnUnblockRequest = (Button) dialogRestrictions
				.findViewById(R.id.btnUnblockRequest);
		btnBlockUser = (Button) dialogRestrictions
				.findViewById(R.id.btnBlockUser);
		btnReportAbuse = (Button) dialogRestrictions
				.findViewById(R.id.btnReportAbuse);

		// Labels cached by the previous checks; they show until the checks started above replace
		// them.
		btnUnblockRequest.setText(storeUnblock);
		btnBlockUser.setText(storeBlockuser);

		btnUnblockRequest.setOnClickListener(this);
		btnBlockUser.setOnClickListener(this);
		btnReportAbuse.setOnClickListener(this);

		dialogRestrictions.show();

	}

	// -------------------------- Show Message Dialog HTTP Call----------------

	private class SendMessage extends AsyncTask<String, Void, Void> {

		/**
		 * Each task instance owns one progress dialog, and onPostExecute uses its isShowing state
		 * as a gate.
		 */
		private final ProgressDialog dialog = new ProgressDialog(
				Friendsprofile.this);

		// can use UI thread here
		protected void onPreExecute() {
			// onPreExecute runs on the thread that calls execute, before the worker step starts.
			this.dialog.setMessage("Wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}

		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(final String... args) {

			// The builder stays empty if the status isn't 200 or the request throws; onPostExecute
			// then fails to parse the empty text and shows "No Data Found!".
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			String urlString="";
			try {
				// Only the message text is URL-encoded, as UTF-8; the two ids are appended as they
				// are.
				urlString =  "http://webservices.member-site.example/member_default.asmx/Send_Message?userID="
								+ myId + "&friendID=" + friendUserID + "&messageText="
								+ URLEncoder.encode(storeMessage, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				// UTF-8 is a charset every Java platform has to support, so this branch, which
				// would leave urlString empty, is not reached.
				e1.printStackTrace();
			}
			HttpGet httpGet = new HttpGet(urlString);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					String line;
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					// Lines are joined without separators, which leaves JSON intact because
					// newlines between tokens are only whitespace.
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The body goes through an activity field instead of the task's result, and other
			// tasks write this same field; onPostExecute parses whatever it holds when it runs.
			requestResponseblock = builder.toString();

			return null;
		}

		// can use UI thread here
		protected void onPostExecute(final Void unused) {
			// If the progress dialog is no longer showing, for instance cancelled with the back
			// key, the response is dropped without any toast.
			if (!this.dialog.isShowing()) {
				return;
			}
			this.dialog.dismiss();

			JSONObject jsonObject;
			try {
				// Expects an object like {"Head":[{"Message":"..."}]}; a missing key or malformed
				// text throws and lands in the catch below.
				jsonObject = new JSONObject(requestResponseblock);
				mainArray = jsonObject.getJSONArray("Head");
				if (mainArray != null) {
					for (int i = 0; i < mainArray.length(); i++) {
						jsonObject = new JSONObject();
						jsonObject = mainArray.getJSONObject(i);
						restdata = jsonObject.getString("Message");

						// Matches by substring: any message containing "Sent" counts as success.
						// One toast is shown for each element of "Head".
						if (restdata.contains("Sent")) {
							Toast.makeText(getApplicationContext(),
									"Sent Successfully", Toast.LENGTH_SHORT)
									.show();

						} else {
							Toast.makeText(getApplicationContext(),
									"Wrong param", Toast.LENGTH_SHORT).show();
						}
					}
					Log.i("===json", requestResponseblock);
					dialog.dismiss();
				}
			} catch (Exception e) {
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "No Data Found!",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	// ----------- Check Friend or not

	private class CheckFriendOrNot extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(
				Friendsprofile.this);

		// can use UI thread here
		protected void onPreExecute() {
			this.dialog.setMessage("Wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}

		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(final String... args) {

			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			// Sends both ids as userID and friendID; neither is URL-encoded.
			HttpGet httpGet = new HttpGet("http://webservices.member-site.example/"
					+ "member_default.asmx/Check_FriendsOrNot?userID=" + myId + "&friendID="
					+ friendUserID);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					String line;
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Shares nothing with the other tasks, as this field is written only here.
			requestResponseFriendOrNot = builder.toString();

			return null;
		}

		// can use UI thread here
		protected void onPostExecute(final Void unused) {
			if (!this.dialog.isShowing()) {
				return;
			}
			this.dialog.dismiss();

			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(requestResponseFriendOrNot);
				mainArray = jsonObject.getJSONArray("Head");
				if (mainArray != null) {
					for (int i = 0; i < mainArray.length(); i++) {
						jsonObject = new JSONObject();
						jsonObject = mainArray.getJSONObject(i);
						restdata = jsonObject.getString("Message");

						// A message containing "Send" means not friends yet, so the button offers
						// "Add Friend" and is enabled. Any other message disables it as "Friends".
						// With several elements, each shows a toast and the last one decides the
						// button.
						if (restdata.contains("Send")) {
							Toast.makeText(getApplicationContext(),
									"Add Friend", Toast.LENGTH_SHORT).show();
							btnFriendOrNot.setText("Add Friend");
							btnFriendOrNot.setEnabled(true);

						} else {
							Toast.makeText(getApplicationContext(), "Friends",
									Toast.LENGTH_SHORT).show();
							btnFriendOrNot.setText("Friends");
							btnFriendOrNot.setEnabled(false);

						}
					}
					Log.i("===json", requestResponseFriendOrNot);
					dialog.dismiss();
				}
			} catch (Exception e) {
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "No Data Found!",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Checks friendship through check_friends_OrNot, with the viewed member sent as memberID, and
	 * sets btnFriendOrNot by an exact "Friends" match. Its body goes into requestResponseBlock,
	 * the field CheckUserBlock and AMIBlock also write.
	 */
	private class FriendsOrNot extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(
				Friendsprofile.this);

		// can use UI thread here
		protected void onPreExecute() {
			this.dialog.setMessage("wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}

		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(final String... args) {

			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet("http://webservices.member-site.example/"
					+ "member_default.asmx/check_friends_OrNot?userID=" + myId
					+ "&memberID=" + friendUserID);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					String line;
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestResponseBlock = builder.toString();

			return null;
		}

		// can use UI thread here
		protected void onPostExecute(final Void unused) {
			if (!this.dialog.isShowing()) {
				return;
			}
			this.dialog.dismiss();

			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(requestResponseBlock);
				mainArray = jsonObject.getJSONArray("Head");
				if (mainArray != null) {
					for (int i = 0; i < mainArray.length(); i++) {
						jsonObject = new JSONObject();
						jsonObject = mainArray.getJSONObject(i);
						// The last element wins. An empty "Head" array leaves the earlier value,
						// and when none exists the null equals call below throws into the catch.
						storeFriendsOrNot = jsonObject.getString("Message");
					}
					Log.i("---", photosPath.toString());

					// Unlike CheckFriendOrNot, this needs an exact match, and its other label is
					// "Add Friends".
					if (storeFriendsOrNot.equals("Friends")) {
						btnFriendOrNot.setText("Friends");
						btnFriendOrNot.setEnabled(false);
					} else {
						btnFriendOrNot.setText("Add Friends");
						btnFriendOrNot.setEnabled(true);
					}
					dialog.dismiss();
				}
			} catch (Exception e) {
				dialog.dismiss();
				Toast.makeText(Friendsprofile.this, "No Data Found!", 1000)
						.show();
			}

		}
	}

	// ----------- Send Friend Request
	private class SendFriendRequest extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(
				Friendsprofile.this);

		// can use UI thread here
		protected void onPreExecute() {
			this.dialog.setMessage("Wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}

		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(final String... args) {

			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			// Sends the request with the same userID and friendID pair that CheckFriendOrNot
			// checks.
			HttpGet httpGet = new HttpGet("http://webservices.member-site.example/"
					+ "member_default.asmx/Send_Friend_Request?userID=" + myId + "&friendID="
					+ friendUserID);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					String line;
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestResponseblock = builder.toString();

			return null;
		}

		// can use UI thread here
		protected void onPostExecute(final Void unused) {
			if (!this.dialog.isShowing()) {
				return;
			}
			this.dialog.dismiss();

			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(requestResponseblock);
				mainArray = jsonObject.getJSONArray("Head");
				if (mainArray != null) {
					for (int i = 0; i < mainArray.length(); i++) {
						jsonObject = new JSONObject();
						jsonObject = mainArray.getJSONObject(i);
						restdata = jsonObject.getString("Message");

						// On success the button stays enabled with a label other than "Friends",
						// so a further click runs this task again. On failure the label becomes
						// "Add friend".
						if (restdata.contains("Sent")) {
							Toast.makeText(getApplicationContext(),
									"Successfully Sent", Toast.LENGTH_SHORT)
									.show();
							btnFriendOrNot.setText("Friend rquest sent");
						} else {
							Toast.makeText(getApplicationContext(), "No Sent",
									Toast.LENGTH_SHORT).show();
							btnFriendOrNot.setText("Add friend");
						}
					}
					Log.i("===json", requestResponseblock);
					dialog.dismiss();
				}
			} catch (Exception e) {
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "No Data Found!",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	// ------ Check User Requests or not Block
	private class CheckUserRequestBlock extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(
				Friendsprofile.this);

		// can use UI thread here
		protected void onPreExecute() {
			// Runs both after a profile load and each time the Restrictions dialog opens.
			this.dialog.setMessage("Getting Friends...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}

		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(final String... args) {

			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			// Asks whether the signed-in member has blocked friend requests from the viewed
			// member, sent as blockUserID.
			HttpGet httpGet = new HttpGet("http://webservices.member-site.example/"
					+ "member_default.asmx/check_userRequestBlocked?userID=" + myId
					+ "&blockUserID=" + friendUserID);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					String line;
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Shares this field with GetPathsFriendsProfile. That task starts this one only after
			// its own parse, so on that path the profile body is read before this one overwrites
			// it.
			requestResponseProfile = builder.toString();

			return null;
		}

		// can use UI thread here
		protected void onPostExecute(final Void unused) {
			if (!this.dialog.isShowing()) {
				return;
			}
			this.dialog.dismiss();

			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(requestResponseProfile);
				mainArray = jsonObject.getJSONArray("Head");
				if (mainArray != null) {
					for (int i = 0; i < mainArray.length(); i++) {
						jsonObject = new JSONObject();
						jsonObject = mainArray.getJSONObject(i);
						// The last element's value wins. An empty array with no earlier value
						// leaves null, and the equals call below then throws into the catch.
						storeRequestBlock = jsonObject
								.getString("UserRequestBlock");
					}
					Log.i("---", photosPath.toString());

					// Exactly "False" means requests aren't blocked: the button offers "Block
					// Request" and requestBlock becomes true, so the next click runs BlockFriend.
					// Any other value gives "Unblock Request" with requestBlock false.
					if (storeRequestBlock.equals("False")) {
						btnUnblockRequest.setText("Block Request");
						storeUnblock = "Block Request";
						requestBlock = true;
					} else {
						btnUnblockRequest.setText("Unblock Request");
						storeUnblock = "Unblock Request";
						requestBlock = false;
					}
					dialog.dismiss();
				}
			} catch (Exception e) {
				dialog.dismiss();
				Toast.makeText(Friendsprofile.this, "No Data Found!", 1000)
						.show();
			}

		}
	}

	// ------ Check Users Block or not
	private class CheckUserBlock extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(
				Friendsprofile.this);

		// can use UI thread here
		protected void onPreExecute() {
			// The second block check, started right after CheckUserRequestBlock by the same
			// callers.
			this.dialog.setMessage("wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}

		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(final String... args) {

			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			// Asks whether the signed-in member has blocked the viewed member as a user.
			HttpGet httpGet = new HttpGet("http://webservices.member-site.example/"
					+ "member_default.asmx/check_userBlocked?userID=" + myId + "&blockUserID="
					+ friendUserID);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					String line;
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Writes requestResponseBlock, which AMIBlock also writes; AMIBlock is only started
			// from this callback, after this body has been parsed.
			requestResponseBlock = builder.toString();

			return null;
		}

		// can use UI thread here
		protected void onPostExecute(final Void unused) {
			if (!this.dialog.isShowing()) {
				return;
			}
			this.dialog.dismiss();

			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(requestResponseBlock);
				mainArray = jsonObject.getJSONArray("Head");
				if (mainArray != null) {
					for (int i = 0; i < mainArray.length(); i++) {
						jsonObject = new JSONObject();
						jsonObject = mainArray.getJSONObject(i);
						storeBlock = jsonObject.getString("UserBlock");
					}
					Log.i("---", photosPath.toString());

					// Exactly "False" means not blocked: all four buttons show, the block button
					// offers "Block User", and Global.block becomes "unblock". Any other value
					// hides the friend and message buttons, removes Report Abuse from the layout
					// and offers "Unblock User".
					if (storeBlock.equals("False")) {
						btnBlockUser.setText("Block User");
						storeBlockuser = "Block User";
						btnFriendOrNot.setVisibility(View.VISIBLE);
						btnSendMessage.setVisibility(View.VISIBLE);
						btnReportAbuse.setVisibility(View.VISIBLE);
						btnBlockUser.setVisibility(View.VISIBLE);
						// AMIBlock reads this value, so it has to be set before AMIBlock starts
						// below.
						Global.block = "unblock";
						userBlock = true;

					} else {
						Global.block = "block";
						btnBlockUser.setText("Unblock User");
						storeBlockuser = "Unblock User";
						userBlock = false;
						btnFriendOrNot.setVisibility(View.INVISIBLE);
						btnSendMessage.setVisibility(View.INVISIBLE);
						btnReportAbuse.setVisibility(View.GONE);
						btnBlockUser.setVisibility(View.VISIBLE);

					}
					dialog.dismiss();
					// Started only after a successful parse, so AMIBlock always sees a
					// Global.block value set by this run.
					new AMIBlock().execute();
				}
			} catch (Exception e) {
				dialog.dismiss();
				Toast.makeText(Friendsprofile.this, "No Data Found!", 1000)
						.show();
			}

		}
	}

	/**
	 * Asks the server, through AmIBlocked, about a block in the other direction and adjusts the
	 * Restrictions buttons and profile buttons after CheckUserBlock has set them. It runs only
	 * when chained from CheckUserBlock.
	 */
	private class AMIBlock extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(
				Friendsprofile.this);

		// can use UI thread here
		protected void onPreExecute() {
			this.dialog.setMessage("wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}

		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(final String... args) {

			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			// Same userID and memberID pair as the other member checks; its body also goes into
			// requestResponseBlock.
			HttpGet httpGet = new HttpGet("http://webservices.member-site.example/"
					+ "member_default.asmx/AmIBlocked?userID=" + myId
					+ "&memberID=" + friendUserID);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					String line;
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestResponseBlock = builder.toString();

			return null;
		}

		// can use UI thread here
		protected void onPostExecute(final Void unused) {
			if (!this.dialog.isShowing()) {
				return;
			}
			this.dialog.dismiss();

			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(requestResponseBlock);
				mainArray = jsonObject.getJSONArray("Head");
				if (mainArray != null) {
					for (int i = 0; i < mainArray.length(); i++) {
						jsonObject = new JSONObject();
						jsonObject = mainArray.getJSONObject(i);
						storeBlockAMI = jsonObject.getString("Message");
					}
					// Exactly "Blocked" hides every action, the block button included, so nothing
					// remains to act on. Only this branch removes btnBlockUser.
					if (storeBlockAMI.equals("Blocked")) {
						btnBlockUser.setText("Unblock User");
						btnFriendOrNot.setVisibility(View.INVISIBLE);
						btnSendMessage.setVisibility(View.INVISIBLE);
						btnReportAbuse.setVisibility(View.GONE);
						btnBlockUser.setVisibility(View.GONE);
					
					} else if (storeBlockAMI.contains("UnBlock")) {
						// Falls back to the result CheckUserBlock stored in Global.block; any
						// value other than "block" or "unblock" changes nothing.
						if(Global.block.equals("block")){
							btnBlockUser.setText("Unblock User");
							btnFriendOrNot.setVisibility(View.INVISIBLE);
							btnSendMessage.setVisibility(View.INVISIBLE);
							btnReportAbuse.setVisibility(View.GONE);
							btnBlockUser.setVisibility(View.VISIBLE);
						}else if(Global.block.equals("unblock")){
							btnBlockUser.setText("Block User");
							// Only this branch touches userBlock, setting it to true so the next
							// click on the block button runs BlockUser.
							userBlock = true;
							btnFriendOrNot.setVisibility(View.VISIBLE);
							btnSendMessage.setVisibility(View.VISIBLE);
							btnReportAbuse.setVisibility(View.VISIBLE);
							btnBlockUser.setVisibility(View.VISIBLE);
						}
					}
					dialog.dismiss();
				}
			} catch (Exception e) {
				dialog.dismiss();
				Toast.makeText(Friendsprofile.this, "No Data Found!", 1000)
						.show();
			}

		}
	}

	// ------------------- For Block Dialog-------------------

	// ------------------Click Block Request
	private class BlockFriend extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(
				Friendsprofile.this);

		// can use UI thread here
		protected void onPreExecute() {
			// Started from onClick when requestBlock is true; the label and flag have already been
			// flipped by then.
			this.dialog.setMessage("Wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}

		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(final String... args) {

			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			// Sends isBlock=false on the Request_BlockOrUnblock call; UnBlockFriend sends the same
			// call with isBlock=true.
			HttpGet httpGet = new HttpGet("http://webservices.member-site.example/"
					+ "member_default.asmx/Request_BlockOrUnblock?userID=" + myId
					+ "&blockuserID=" + friendUserID + "&isBlock=false");
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					String line;
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestResponseblock = builder.toString();

			return null;
		}

		// can use UI thread here
		protected void onPostExecute(final Void unused) {
			if (!this.dialog.isShowing()) {
				return;
			}
			this.dialog.dismiss();

			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(requestResponseblock);
				mainArray = jsonObject.getJSONArray("Head");
				if (mainArray != null) {
					for (int i = 0; i < mainArray.length(); i++) {
						jsonObject = new JSONObject();
						jsonObject = mainArray.getJSONObject(i);
						restdata = jsonObject.getString("Message");

						// Any message containing "Successfully" counts as success; the result only
						// decides which toast appears and changes no flag or label.
						if (restdata.contains("Successfully")) {
							Toast.makeText(getApplicationContext(),
									"Block Successfully", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(getApplicationContext(),
									"Problem in blocking", Toast.LENGTH_SHORT)
									.show();
						}
					}
					Log.i("===json", requestResponseblock);
					dialog.dismiss();
				}
			} catch (Exception e) {
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "No Data Found!",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	// ------------------Click UnBlock Request
	private class UnBlockFriend extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(
				Friendsprofile.this);

		// can use UI thread here
		protected void onPreExecute() {
			// Started from onClick when requestBlock is false.
			this.dialog.setMessage("Wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}

		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(final String... args) {

			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			// Same endpoint and parameters as BlockFriend except isBlock=true.
			HttpGet httpGet = new HttpGet("http://webservices.member-site.example/"
					+ "member_default.asmx/Request_BlockOrUnblock?userID=" + myId
					+ "&blockuserID=" + friendUserID + "&isBlock=true");
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					String line;
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestResponseblock = builder.toString();

			return null;
		}

		// can use UI thread here
		protected void onPostExecute(final Void unused) {
			if (!this.dialog.isShowing()) {
				return;
			}
			this.dialog.dismiss();

			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(requestResponseblock);
				mainArray = jsonObject.getJSONArray("Head");
				if (mainArray != null) {
					for (int i = 0; i < mainArray.length(); i++) {
						jsonObject = new JSONObject();
						jsonObject = mainArray.getJSONObject(i);
						restdata = jsonObject.getString("Message");

						// As in BlockFriend, only the toast depends on the answer.
						if (restdata.contains("Successfully")) {
							Toast.makeText(getApplicationContext(),
									"Unblock Successfully", Toast.LENGTH_SHORT)
									.show();

						} else {
							Toast.makeText(getApplicationContext(),
									"Problem in unblocking", Toast.LENGTH_SHORT)
									.show();
						}
					}
					Log.i("===json", requestResponseblock);
					dialog.dismiss();
				}
			} catch (Exception e) {
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "No Data Found!",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	// --------------------- Block User
	private class BlockUser extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(
				Friendsprofile.this);

		// can use UI thread here
		protected void onPreExecute() {
			// Started from onClick when userBlock is true, after the buttons have already been
			// hidden.
			this.dialog.setMessage("Wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}

		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(final String... args) {

			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			// Sends isBlock=false on the User_BlockOrUnblock call; UnBlockUser sends isBlock=true
			// on the same call.
			HttpGet httpGet = new HttpGet("http://webservices.member-site.example/"
					+ "member_default.asmx/User_BlockOrUnblock?userID=" + myId
					+ "&blockUserID=" + friendUserID + "&isBlock=false");
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					String line;
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestResponseblock = builder.toString();

			return null;
		}

		// can use UI thread here
		protected void onPostExecute(final Void unused) {
			if (!this.dialog.isShowing()) {
				return;
			}
			this.dialog.dismiss();

			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(requestResponseblock);
				mainArray = jsonObject.getJSONArray("Head");
				if (mainArray != null) {
					for (int i = 0; i < mainArray.length(); i++) {
						jsonObject = new JSONObject();
						jsonObject = mainArray.getJSONObject(i);
						restdata = jsonObject.getString("Message");

						if (restdata.contains("Successfully")) {
							Toast.makeText(getApplicationContext(),
									"Block Successfully", Toast.LENGTH_SHORT)
									.show();
							// Caches the label for the next dialogRestrictions() call; the
							// CheckUserBlock run that call starts replaces it with "Unblock User"
							// or "Block User" once it returns.
							storeBlockuser = "Unblock user";
						} else {
							Toast.makeText(getApplicationContext(),
									"Wrong param", Toast.LENGTH_SHORT).show();
						}
					}
					Log.i("===json", requestResponseblock);
					dialog.dismiss();
				}
			} catch (Exception e) {
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "No Data Found!",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	// ------------------Click UnBlock User
	private class UnBlockUser extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(
				Friendsprofile.this);

		// can use UI thread here
		protected void onPreExecute() {
			// Started from onClick when userBlock is false, after the buttons have already been
			// shown again.
			this.dialog.setMessage("Wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}

		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(final String... args) {

			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			// Same endpoint and parameters as BlockUser except isBlock=true.
			HttpGet httpGet = new HttpGet("http://webservices.member-site.example/"
					+ "member_default.asmx/User_BlockOrUnblock?userID=" + myId
					+ "&blockUserID=" + friendUserID + "&isBlock=true");
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					String line;
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestResponseblock = builder.toString();

			return null;
		}

		// can use UI thread here
		protected void onPostExecute(final Void unused) {
			if (!this.dialog.isShowing()) {
				return;
			}
			this.dialog.dismiss();

			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(requestResponseblock);
				mainArray = jsonObject.getJSONArray("Head");
				if (mainArray != null) {
					for (int i = 0; i < mainArray.length(); i++) {
						jsonObject = new JSONObject();
						jsonObject = mainArray.getJSONObject(i);
						restdata = jsonObject.getString("Message");

						if (restdata.contains("Successfully")) {
							Toast.makeText(getApplicationContext(),
									"Unblock Successfully", Toast.LENGTH_SHORT)
									.show();
							// Cached for the next dialog opening, in the same way BlockUser caches
							// its label.
							storeBlockuser = "Block user";
						} else {
							Toast.makeText(getApplicationContext(),
									"Wrong param", Toast.LENGTH_SHORT).show();
						}
					}
					Log.i("===json", requestResponseblock);
					dialog.dismiss();
				}
			} catch (Exception e) {
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "No Data Found!",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	// --------------------- Reprt user Abuse
	private class ReportAbuse extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(
				Friendsprofile.this);

		// can use UI thread here
		protected void onPreExecute() {
			// Started only from the Yes button of the reportAbuse() confirmation.
			this.dialog.setMessage("Wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}

		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(final String... args) {

			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			// Sends the viewed member as ReportUserID.
			HttpGet httpGet = new HttpGet("http://webservices.member-site.example/"
					+ "member_default.asmx/ReportUser?userID=" + myId
					+ "&ReportUserID=" + friendUserID);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					String line;
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestResponseblock = builder.toString();

			return null;
		}

		// can use UI thread here
		protected void onPostExecute(final Void unused) {
			if (!this.dialog.isShowing()) {
				return;
			}
			this.dialog.dismiss();

			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(requestResponseblock);
				mainArray = jsonObject.getJSONArray("Head");
				if (mainArray != null) {
					for (int i = 0; i < mainArray.length(); i++) {
						jsonObject = new JSONObject();
						jsonObject = mainArray.getJSONObject(i);
						restdata = jsonObject.getString("Message");

						// Success is recognised by the substring "abused" in the message; any
						// other message gives the retry toast.
						if (restdata.contains("abused")) {
							Toast.makeText(
									getApplicationContext(),
									"This member has been report abused by you!",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(),
									"Problem in report abuse try again !",
									Toast.LENGTH_SHORT).show();
						}
					}
					Log.i("===json", requestResponseblock);
					dialog.dismiss();
				}
			} catch (Exception e) {
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "No Data Found!",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	// ------------------------- Check For Endorsement-----------
	private class CheckEndorsement extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(
				Friendsprofile.this);

		// can use UI thread here
		protected void onPreExecute() {
			// Started once from onCreate; it only shows toasts.
			this.dialog.setMessage("Wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}

		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(final String... args) {

			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			// Queries the endorsement state for the userID and memberID pair.
			HttpGet httpGet = new HttpGet("http://webservices.member-site.example/"
					+ "member_default.asmx/Endorement?userID=" + myId + "&memberID="
					+ friendUserID);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					String line;
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestResponseblock = builder.toString();

			return null;
		}

		// can use UI thread here
		protected void onPostExecute(final Void unused) {
			if (!this.dialog.isShowing()) {
				return;
			}
			this.dialog.dismiss();

			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(requestResponseblock);
				mainArray = jsonObject.getJSONArray("Head");
				if (mainArray != null) {
					for (int i = 0; i < mainArray.length(); i++) {
						jsonObject = new JSONObject();
						jsonObject = mainArray.getJSONObject(i);
						// This response uses the key "Endorse" rather than "Message"; a message
						// containing "Endorsed" shows the toast "Endorsement" and anything else
						// shows "Endorse".
						restdata = jsonObject.getString("Endorse");
						if (restdata.contains("Endorsed")) {
							Toast.makeText(getApplicationContext(),
									"Endorsement", Toast.LENGTH_SHORT).show();

						} else {
							Toast.makeText(getApplicationContext(), "Endorse",
									Toast.LENGTH_SHORT).show();
						}
					}
					Log.i("===json", requestResponseblock);
					dialog.dismiss();
				}
			} catch (Exception e) {
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "No Data Found!",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	// ------------------------- Add Endorsement-----------
	private class AddEndorsement extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(
				Friendsprofile.this);

		// can use UI thread here
		protected void onPreExecute() {
			// Posts an endorsement for the viewed member.
			this.dialog.setMessage("Wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}

		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(final String... args) {

			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			// Sends the same userID and memberID pair that CheckEndorsement queries.
			HttpGet httpGet = new HttpGet("http://webservices.member-site.example/"
					+ "member_default.asmx/AddEndorse?userID=" + myId + "&memberID="
					+ friendUserID);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					String line;
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestResponseblock = builder.toString();

			return null;
		}

		// can use UI thread here
		protected void onPostExecute(final Void unused) {
			if (!this.dialog.isShowing()) {
				return;
			}
			this.dialog.dismiss();

			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(requestResponseblock);
				mainArray = jsonObject.getJSONArray("Head");
				if (mainArray != null) {
					for (int i = 0; i < mainArray.length(); i++) {
						jsonObject = new JSONObject();
						jsonObject = mainArray.getJSONObject(i);
						restdata = jsonObject.getString("Message");

						// Substring "Endorsed" signals success; nothing else on screen changes.
						if (restdata.contains("Endorsed")) {
							Toast.makeText(getApplicationContext(),
									"Successfully Endorsed", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(getApplicationContext(),
									"Unsuccessfull", Toast.LENGTH_SHORT).show();
						}
					}
					Log.i("===json", requestResponseblock);
					dialog.dismiss();
				}
			} catch (Exception e) {
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "No Data Found!",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	// ------------------ Get & Show Profile Data----------------------

	private class GetPathsFriendsProfile extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(
				Friendsprofile.this);

		// can use UI thread here
		protected void onPreExecute() {
			// Started once from onCreate; its success is what starts the two block checks.
			this.dialog.setMessage("Getting Friends...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}

		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(final String... args) {

			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			// Only the viewed member's id is sent, on the signin_user service instead of
			// member_default.
			HttpGet httpGet = new HttpGet("http://webservices.member-site.example/"
					+ "signin_user.asmx/GetuserProfile?id=" + friendUserID);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					String line;
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Shares requestResponseProfile with CheckUserRequestBlock, which this task starts
			// only after parsing it.
			requestResponseProfile = builder.toString();

			return null;
		}

		// can use UI thread here
		protected void onPostExecute(final Void unused) {
			if (!this.dialog.isShowing()) {
				return;
			}
			this.dialog.dismiss();

			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(requestResponseProfile);
				mainArray = jsonObject.getJSONArray("Head");
				if (mainArray != null) {
					for (int i = 0; i < mainArray.length(); i++) {
						jsonObject = new JSONObject();
						jsonObject = mainArray.getJSONObject(i);
						// getString throws JSONException when a key is absent, so a single missing
						// field sends the whole parse to the catch: no profile text appears and
						// the block checks never start.
						image = jsonObject.getString("User_Img");
						fname = jsonObject.getString(KEY_FIRSTNAME);
						lname = jsonObject.getString(KEY_LASTNAME);
						desc = jsonObject.getString(KEY_DESCRP);
						fax = jsonObject.getString(KEY_FAX);
						bday = jsonObject.getString(KEY_BDAY);
						email = jsonObject.getString(KEY_EMAIL);
						contact = jsonObject.getString(KEY_CONTACT);
						pcode = jsonObject.getString(KEY_PCODE);
						gender = jsonObject.getString(KEY_GENDER);
						country = jsonObject.getString(KEY_COUNTRY);
						state = jsonObject.getString(KEY_STATE);
						city = jsonObject.getString(KEY_CITY);
						addr = jsonObject.getString(KEY_ADDRESS);
						addr2 = jsonObject.getString(KEY_ADDRESS2);
						faith = jsonObject.getString(KEY_FAITH);

					}
					Log.i("---", photosPath.toString());
					// Only five of the parsed values are shown, and they come from the last
					// element of "Head".
					firstName.setText(fname);
					lastName.setText(lname);
					descriptionInput.setText(desc);
					emailInput.setText(email);
					countryInput.setText(country);

					// A new loader is made on each successful load; the image file name from the
					// response is appended to the image folder path.
					imageLoader = new ImageLoader(Friendsprofile.this);
					imageLoader.DisplayImage("http://member-site.example/user_images/" + image,
							profilePic);

					// the checks set the Restrictions dialog's buttons: make them first
					dialogRestrictions = new Dialog(Friendsprofile.this);
					dialogRestrictions.setContentView(R.layout.restriction_dialog);
					btnUnblockRequest = (Button) dialogRestrictions.findViewById(R.id.btnUnblockRequest);
					btnBlockUser = (Button) dialogRestrictions.findViewById(R.id.btnBlockUser);
					btnReportAbuse = (Button) dialogRestrictions.findViewById(R.id.btnReportAbuse);
					// Started only on this success path; if the profile fails, the Restrictions
					// buttons stay null until dialogRestrictions() looks them up.
					new CheckUserRequestBlock().execute();
					new CheckUserBlock().execute();
					dialog.dismiss();
				}
			} catch (Exception e) {
				dialog.dismiss();
				Toast.makeText(Friendsprofile.this, "No Data Found!", 1000)
						.show();
			}

		}
	}

	// ======================== Act Of Kindness Dialog=========================

	private class GetActOfKindness extends AsyncTask<String, Void, Void> {

		private final ProgressDialog dialog = new ProgressDialog(
				Friendsprofile.this);

		// can use UI thread here
		protected void onPreExecute() {
			// Started from actofKindness(), which has already set listView for this dialog.
			this.dialog.setMessage("Please wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}

		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(final String... args) {

			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			// Only the viewed member's id is sent, as memberID.
			HttpGet httpGet = new HttpGet("http://webservices.member-site.example/"
					+ "member_default.asmx/ActOfKindness_Member?memberID=" + friendUserID);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					String line;
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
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
		protected void onPostExecute(final Void unused) {
			if (!this.dialog.isShowing()) {
				return;
			}
			this.dialog.dismiss();

			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(requestResponse);
				mainArray = jsonObject.getJSONArray("Head");
				if (mainArray != null) {
					for (int i = 0; i < mainArray.length(); i++) {
						jsonObject = new JSONObject();
						jsonObject = mainArray.getJSONObject(i);
						// Each element adds one row; earlier rows stay, because the list is not
						// cleared before appending.
						String addtodayAct = jsonObject
								.getString("act_of_kindness");
						arrActOfKindness.add(addtodayAct);
					}
					Log.i("===json", requestResponse);
					// The same adapter object is set again on each run; it reads arrActOfKindness
					// directly.
					listView.setAdapter(adapterActOfKindness);
					dialog.dismiss();
				}
			} catch (Exception e) {
				dialog.dismiss();
				// On any failure the whole act-of-kindness dialog closes, not only the progress
				// dialog.
				dialogActOfKindness.dismiss();
				Toast.makeText(Friendsprofile.this, "No Act Found!",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Adapter over arrActOfKindness that reuses the custon_futurepast row layout, hiding
	 * everything except one text view.
	 */
	class CustomActOfKindness extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count follows the shared list, which only grows while the activity lives.
			return arrActOfKindness.size();
		}

		@Override
		public Object getItem(int pos) {
			// Returns the position itself boxed as an Integer, not the row's text.
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View childView, ViewGroup parent) {
			// A new row view is inflated on every call; the recycled childView passed in is
			// replaced without being reused.
			childView = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.custon_futurepast, null);
			TextView textDate = (TextView) childView
					.findViewById(R.id.textDatefuture);

			TextView textStart = (TextView) childView
					.findViewById(R.id.textStartfuture);
			TextView textEnd = (TextView) childView
					.findViewById(R.id.textEndfuture);

			// Start, end and remove are hidden so that only the act text shows in the date view.
			textStart.setVisibility(View.GONE);
			textEnd.setVisibility(View.GONE);
			Button remove = (Button) childView.findViewById(R.id.remove);
			remove.setVisibility(View.GONE);
			// The row's text is the act string at this position.
			textDate.setText(arrActOfKindness.get(pos));
			return childView;
		}
	}
}
