/*
 * Shows a screen fragment with a looping frame animation whose width comes from a level string in
 * Global, and routes button taps to other activities or back to the Home fragment. onCreateView
 * inflates the layout and opens a timer dialog for each Global flag that is false. It then sets
 * the guide button's visibility from shared preferences, registers this fragment as listener for
 * five buttons, and turns Global.minus_flame into a width x and height y. flamework reads
 * imageView, x and y, so it must run after they are set. It stores the drawable in the animation
 * field, which Starter later starts.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Minus extends Fragment implements OnClickListener{

	/**
	 * The context argument is ignored; each call returns a fresh Minus with default field values.
	 */
	public static Fragment newInstance(Context context) {
		return new Minus();
	}

	ImageView imageView;

	private int flame;
	private int x,y;
	String flame_minus;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.minus, container, false);

		// The three checks are independent, so one creation can open zero to three dialogs, all
		// shown on the host activity.
		if (Global.buttonFlagRest==false) {
			new AlertDialogTimerRest().alertTimer(getActivity());
		}
		if (Global.buttonFlag==false) {
			new AlertDialogTimerConnect().alertTimerConnect(getActivity());
		}
		if (Global.buttonFlagFuel==false) {
			new AlertDialogTimerFuel().alertTimerFuel(getActivity());
		}



		imageView = (ImageView)root.findViewById(R.id.imageVi);
		btnGuideMinus = (Button) root.findViewById(R.id.btnGuidMinus);
		btnHomeMinus =(Button) root.findViewById(R.id.btnHomeMinus);
		
		// A missing key reads as "", which falls to the last branch, so
		// the guide button is hidden only when the stored value is exactly "OFF".
		SharedPreferences preferences =getActivity().getSharedPreferences("toggle",Context.MODE_PRIVATE);
			
				String toggleStatus = preferences.getString("togglevalue", "");
				if(toggleStatus.equals("ON"))
				{
					btnGuideMinus.setVisibility(View.VISIBLE);
				}
				else if(toggleStatus.equals("OFF"))
				{
					btnGuideMinus.setVisibility(View.GONE);
				}
				else
				{
					btnGuideMinus.setVisibility(View.VISIBLE);
				}

		Button btnMinus = (Button) root.findViewById(R.id.btnMinus);
		Button btnFuture = (Button) root.findViewById(R.id.btnFuture);
		Button btnPast = (Button) root.findViewById(R.id.btnPast);
		// All five buttons share this listener; onClick tells them apart by view id.
		btnMinus.setOnClickListener(this);
		btnFuture.setOnClickListener(this);
		btnPast.setOnClickListener(this);
		btnGuideMinus.setOnClickListener(this);
		btnHomeMinus.setOnClickListener(this);
		
		flame_minus = Global.minus_flame;
		
		// Only the strings "1" to "5" set flame; any other value leaves it unchanged, which is 0
		// on a fresh instance, so x and y would then stay 0 as well.
		if (flame_minus.equals("5")) {
			flame=5;
		}
		else if (flame_minus.equals("4")) {
			flame=4;
		}
		else if (flame_minus.equals("3")) {
			flame=3;
		}
		else if (flame_minus.equals("2")) {
			flame=2;
		}
		else if (flame_minus.equals("1")) {
			flame=1;
		}
		
		
		
		// Width grows by 10 per level, from 50 at level 1 to 90 at level 5, while height is always
		// 400; for example "3" gives flame 3 and a 70 by 400 size. RelativeLayout.LayoutParams
		// takes these as pixels.
		if (flame==5) {
			x=90;
			y=400;
		}
		else if (flame==4) {
			x=80;
			y=400;
			
		}
		else if (flame==3) {
			x=70;
			y=400;
			
		}
		else if (flame==2) {
			x=60;
			y=400;
			
		}
		else if (flame==1) {
			x=50;
			y=400;
			
		}
		flamework();

		return root;
	}

	private void flamework() {

		// A new drawable is built on every call. It has 66 frames at 50 ms each, so one pass of
		// the loop lasts 66 × 50 = 3300 ms.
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
	

		// Not one-shot, so after the last frame it wraps back to the first and keeps running until
		// stopped.
		animation.setOneShot(false);
		// These params replace the ImageView's own, so the size set in the layout XML is
		// overridden by x and y.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				x, y);
		layoutParams.alignWithParent = true; 
		// Centers the image inside its RelativeLayout parent, whatever size the parent has.
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		imageView.setLayoutParams(layoutParams);

		imageView.setImageDrawable(animation);


		// The view is not attached yet during onCreateView, so the start is posted to the UI
		// thread's queue and runs after the view is laid out; calling start here directly may
		// leave the drawable on its first frame.
		imageView.post(new Starter());

	}

	/**
	 * run reads the animation field when it executes, not when it is posted, so it starts whatever
	 * drawable the field holds at that moment.
	 */
	class Starter implements Runnable {
		public void run() {
			animation.start();
		}
	}

	/**
	 * Written by flamework and read by Starter; it is null until flamework has run.
	 */
	AnimationDrawable animation;

	private Button btnGuideMinus,btnHomeMinus;
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnMinus:
			// The three data buttons each start a new activity on top of the host and leave this
			// fragment in place underneath.
			Intent i = new Intent(getActivity(), Minusdata.class);
			startActivity(i);
			break;
		case R.id.btnFuture:
			Intent j = new Intent(getActivity(), Futurefast.class);
			startActivity(j);
			break;
		case R.id.btnPast:
			Intent k = new Intent(getActivity(), Pastfast.class);
			startActivity(k);
			break;
		case R.id.btnGuidMinus:
			// Stores "Minus" in the static Global.guide before starting GuideData, so the value is
			// already set when the new activity is created.
			Global.guide="Minus";
			Intent z= new Intent(getActivity(),GuideData.class);
			startActivity(z);
			break;
			
			
		case R.id.btnHomeMinus:
			
			// Resets the header through the static MainActivity.textHeader and sets Global.title
			// before swapping fragments.
			MainActivity.textHeader.setText("Life A Flame");
			Global.title=true;
			FragmentManager mgr = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = mgr.beginTransaction();
			Fragment homeFragment = new Home();
			// replace puts a new Home in the R.id.main container. No back-stack entry is added, so
			// Back does not return to this fragment.
			fragmentTransaction.replace(R.id.main, homeFragment);
			fragmentTransaction.commit();
			break;

		default:
			break;
		}

	}
	
	/**
	 * Builds a new Dialog on each call, titled "Guide", and fills its textGuide view with
	 * GuideData.text("Minus"). It needs the fragment to be attached, because it passes
	 * getActivity() as the dialog's context.
	 */
	void dialogHome() {
		Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(R.layout.dialog_guide);
		dialog.setTitle("Guide");
		TextView textDialog = (TextView)dialog.findViewById(R.id.textGuide);
		textDialog.setText(GuideData.text("Minus"));
		dialog.show();
		}

}
