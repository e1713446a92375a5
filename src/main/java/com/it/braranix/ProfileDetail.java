/*
 * Shows a saved member profile and leads on to that member's friends, photos or recent activity.
 * onCreate reads the "profile" preferences: posi0 becomes userID, posi1 is an image file name, and
 * posi2 to posi11 become the labelled detail lines. Each button click writes userID into its own
 * preferences file and key before starting the next screen.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The person Sharp, Sharpner and EncourageWall saved in prefs "profile" (posi0..posi11), with the way to
 * that person's friends, photos and recent activity.
 */
public class ProfileDetail extends Activity implements View.OnClickListener {

	/**
	 * Position i pairs with key posi(i+2), so "Name" reads posi2 and "City" reads posi11; a
	 * missing key prints an empty value after its label.
	 */
	private static final String[] LABELS = { "Name", "Country", "Description", "Second birth", "Email",
			"Gender", "Faith", "Skype", "Facebook", "City" };
	private String userID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_detail);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle("Profile");
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));

		SharedPreferences profile = getSharedPreferences("profile", MODE_PRIVATE);
		// Kept for onClick, where it is stored for the next screen; it is null if posi0 was never
		// saved.
		userID = profile.getString("posi0", null);
		StringBuilder detail = new StringBuilder();
		for (int i = 0; i < LABELS.length; i++) {
			detail.append(LABELS[i]).append(": ").append(profile.getString("posi" + (i + 2), "")).append('\n');
		}
		((TextView) findViewById(R.id.textProfileDetail)).setText(detail.toString().trim());
		new ImageLoader(this).DisplayImage("http://social.example/user_images/" + profile.getString("posi1", ""),
				(ImageView) findViewById(R.id.imageProfileDetail));

		((Button) findViewById(R.id.btnProfileFriends)).setOnClickListener(this);
		((Button) findViewById(R.id.btnProfilePhotos)).setOnClickListener(this);
		((Button) findViewById(R.id.btnProfileRecent)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btnProfileFriends:
			getSharedPreferences("friends", MODE_PRIVATE).edit().putString("friendid", userID).commit();
			intent.setClass(this, FriendsFriend.class);
			break;
		case R.id.btnProfilePhotos:
			getSharedPreferences("photos", MODE_PRIVATE).edit().putString("photoid", userID).commit();
			// Global.photos is true only when the shown member is the signed-in user.
			Global.photos = Global.globalUserID.equals(userID);
			intent.setClass(this, Photos.class);
			break;
		// Only the three profile buttons use this listener, so the default branch is the recent
		// button.
		default:
			getSharedPreferences("recent", MODE_PRIVATE).edit().putString("recent", userID).commit();
			intent.setClass(this, SharperProfile.class);
			break;
		}
		startActivity(intent);
	}
}
