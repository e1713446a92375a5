/*
 * Fragment screen that, on creation, checks three Global flags and calls a timer alert for each
 * flag that is false. It sizes and starts a looping frame animation whose width follows the level
 * in Global.connect_flame, and shows or hides the guide button from a stored preference. Each
 * button click either opens a new activity or swaps back to the Home fragment. onCreateView must
 * set imageView, x and y before it calls flamework, because flamework reads all three. Beyond its
 * own fields it only touches shared state in Global and MainActivity.textHeader.
 */
package com.it.braranix;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Connect extends Fragment implements View.OnClickListener {

	/**
	 * Holds the flame animation; assigned in onCreateView before flamework sets its layout and
	 * drawable.
	 */
	ImageView imageView;
	/**
	 * Flame level 1 to 5 parsed from Global.connect_flame; on a freshly created instance it stays
	 * 0 when the string matches none of them.
	 */
	private int flame;
	/**
	 * Pixel width and height given to the image's RelativeLayout params; the width grows by 10 per
	 * level, e.g. level 3 gives 70 by 400, while the height is 400 at every level.
	 */
	private int x, y;
	String flame_connect;
	Button btnConnectTime, btnConnectTo,
			btnFlareUPConnect, btnSharpConnect, btnGuideConnect,
			btnSharpnerConnect, btnPraiseConnect, btnRequestConnect,
			btnHomeConnect;
	/**
	 * Built fresh by each flamework call and started later by Starter.
	 */
	AnimationDrawable animation;
	ListView listItem;

	/**
	 * The context argument is not read; each call returns a new fragment with no arguments.
	 */
	public static Fragment newInstance(Context context) {
		return new Connect();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.connect,
				container, false);

		// Each of the three Global flags is checked on its own, so up to three alerts can be
		// triggered in one pass, each given the hosting activity.
		if (!Global.buttonFlagRest) {

			AlertDialogTimerRest simpleAlert = new AlertDialogTimerRest();
			simpleAlert.alertTimer(getActivity());

		}
		// buttonFlag is false while the connect timer runs, since ConnectTime sets it false on
		// start and true on stop.
		if (!Global.buttonFlag) {
			AlertDialogTimerConnect simpleAlert = new AlertDialogTimerConnect();
			simpleAlert.alertTimerConnect(getActivity());

		}

		if (!Global.buttonFlagFuel) {
			AlertDialogTimerFuel simpleAlert = new AlertDialogTimerFuel();
			simpleAlert.alertTimerFuel(getActivity());

		}
		imageView = (ImageView) root.findViewById(R.id.imageConnect);
		flame_connect = Global.connect_flame;
		// Only the exact strings "1" to "5" are recognised; any other value leaves flame at its
		// previous value, which is 0 on a new instance.
		if (flame_connect.equals("5")) {
			flame = 5;
		} else if (flame_connect.equals("4")) {
			flame = 4;
		} else if (flame_connect.equals("3")) {
			flame = 3;
		} else if (flame_connect.equals("2")) {
			flame = 2;
		} else if (flame_connect.equals("1")) {
			flame = 1;
		}
		// Width starts at 50 for level 1 and adds 10 per level; if flame is 0 no branch matches
		// and x and y keep their earlier values.
		if (flame == 5) {
			x = 90;
			y = 400;
		} else if (flame == 4) {
			x = 80;
			y = 400;
		} else if (flame == 3) {
			x = 70;
			y = 400;
		} else if (flame == 2) {
			x = 60;
			y = 400;
		} else if (flame == 1) {
			x = 50;
			y = 400;
		}
		// Must run after imageView, x and y are set, since it applies them to the image view.
		flamework();

		btnGuideConnect = (Button) root.findViewById(R.id.btnGuidConnect);
		btnHomeConnect = (Button) root.findViewById(R.id.btnHomeConnect);

		// Reads "togglevalue" from the private "toggle" preferences; a missing key yields the
		// empty default, which falls to the last branch.
		SharedPreferences prefs = getActivity().getSharedPreferences("toggle",
				Context.MODE_PRIVATE);
		String toggleValue = prefs.getString("togglevalue", "");
		// Only an exact "OFF" hides the guide button; "ON", a missing key or any other value shows
		// it.
		if (toggleValue.equals("ON")) {
			btnGuideConnect.setVisibility(View.VISIBLE);

		} else if (toggleValue.equals("OFF")) {
			btnGuideConnect.setVisibility(View.GONE);

		} else {
			btnGuideConnect.setVisibility(View.VISIBLE);
		}
		btnConnectTime = (Button) root.findViewById(R.id.btnConnectTime);

		btnConnectTo = (Button) root.findViewById(R.id.btnConnectTo);
		btnFlareUPConnect = (Button) root.findViewById(R.id.btnFlareUpConnect);
		btnSharpConnect = (Button) root.findViewById(R.id.btnSharpConnect);
		btnSharpnerConnect = (Button) root.findViewById(R.id.btnSharpnerConnect);
		btnPraiseConnect = (Button) root.findViewById(R.id.btnPraiseConnect);
		btnRequestConnect = (Button) root.findViewById(R.id.btnRequestConnect);

		// All nine buttons share this fragment as their listener, and onClick dispatches on the
		// view id.
		btnConnectTime.setOnClickListener(this);
		btnConnectTo.setOnClickListener(this);
		btnFlareUPConnect.setOnClickListener(this);
		btnSharpConnect.setOnClickListener(this);
		btnSharpnerConnect.setOnClickListener(this);
		btnPraiseConnect.setOnClickListener(this);
		btnRequestConnect.setOnClickListener(this);
		btnGuideConnect.setOnClickListener(this);
		btnHomeConnect.setOnClickListener(this);

		return root;

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Resets the shared header text and Global.title, then replaces the content of R.id.main
		// with a new Home fragment; the transaction is not added to the back stack, so Back does
		// not return here.
		case R.id.btnHomeConnect:
			MainActivity.textHeader.setText("Life A Flame");
			Global.title = true;
			FragmentManager fm = getActivity().getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.replace(R.id.main, new Home()).commit();
			break;

		case R.id.btnGuidConnect:

			// The guide name is handed over through the shared Global field rather than as an
			// intent extra.
			Global.guide = "Connect";
			Intent intentGuide = new Intent(getActivity(), GuideData.class);
			startActivity(intentGuide);
			break;
	
		// Each remaining case starts its activity on top of the host, with no extras and no result
		// handling.
		case R.id.btnConnectTime:
			Intent intentConnectTime = new Intent(getActivity(), ConnectTime.class);
			startActivity(intentConnectTime);

			break;
		case R.id.btnConnectTo:
			Intent intentConnectTo = new Intent(getActivity(), ConnectTo.class);
			startActivity(intentConnectTo);

			break;
		case R.id.btnFlareUpConnect:
			Intent intentFlareup = new Intent(getActivity(), Flareupdata.class);
			startActivity(intentFlareup);
			break;
		case R.id.btnSharpConnect:
			Intent intentSharp = new Intent(getActivity(), Sharp.class);
			startActivity(intentSharp);
			break;
		case R.id.btnSharpnerConnect:
			Intent intentSharpner = new Intent(getActivity(), Sharpner.class);
			startActivity(intentSharpner);
			break;
		case R.id.btnRequestConnect:
			Intent intentRequests = new Intent(getActivity(), Requests.class);
			startActivity(intentRequests);
			break;
		case R.id.btnPraiseConnect:
			Intent intentPraiseright = new Intent(getActivity(), Praiseright.class);
			startActivity(intentPraiseright);
			break;

		// Clicks from views with any other id are ignored.
		default:
			break;

		}
	}

	/**
	 * Builds and shows a dialog whose text comes from GuideData.text with the key "Connect".
	 */
	void dialogHome() {

		final Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(R.layout.dialog_guide);
		dialog.setTitle("Guide");
		TextView text = (TextView) dialog.findViewById(R.id.textGuide);
		text.setText(GuideData.text("Connect"));
		dialog.show();
	}

	/**
	 * Posting this to the image view defers start until the view's message queue runs it, after
	 * onCreateView has returned.
	 */
	class Starter implements Runnable {
		@Override
		public void run() {
			animation.start();
		}
	}

	/**
	 * Adds 66 frames of 50 ms each, so one loop lasts 3.3 seconds, and setOneShot(false) makes it
	 * repeat.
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
		animation.setOneShot(false);

		// The x by y size replaces the size the layout gave the image, and CENTER_IN_PARENT
		// centres it in its RelativeLayout parent.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(x,
				y);
		params.alignWithParent = true;
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageView.setLayoutParams(params);
		imageView.setImageDrawable(animation);
		// Start is deferred through Starter rather than called here directly.
		imageView.post(new Starter());
	}
}
