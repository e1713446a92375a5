/*
 * Builds the "Sharper" screen as a fragment and routes its buttons to other screens. When the view
 * is created, it can show up to three timer dialogs, depending on global flags. It turns the flame
 * level string in Global.sharper_flame into a pixel size and shows or hides the guide button from
 * a stored preference. It then starts a looping frame animation in the centre image. onCreateView
 * must set imageView, x and y before flamework reads them. Each click is sent to onClick by view
 * id and either opens an activity or swaps in the Home fragment.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class Sharper extends Fragment implements View.OnClickListener
{

	ArrayList<String>arr;
	
	Button btnSharp,btnSharpRequest,btnEncourageWall,btnSharpPraise,btnSharpner;
	String flame_sharper;
	private Button btnGuidSharper,btnHomeSharper;
	AnimationDrawable animation;
	ArrayAdapter<String>adapter;
	ListView lv;
	/**
	 * Level 1 to 5, parsed from Global.sharper_flame. When the string matches none of "1" to "5",
	 * the field keeps its earlier value, which is 0 on a new instance.
	 */
	private int flame;
	/**
	 * x and y are the pixel width and height of the flame image. onCreateView sets them and
	 * flamework reads them, so they must be assigned before flamework runs.
	 */
	private int x;
	private int y;
	
	ImageView imageView;
	
	/**
	 * The Context argument is not used. Each call returns a new fragment with no arguments bundle.
	 */
	public static Fragment newInstance(Context context) 
	  {
		  return new Sharper();
	  }
	 
	 @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Inflating with a null parent means the root's layout_* attributes from the XML are not
		// applied against any container.
		ViewGroup root = (ViewGroup)inflater.inflate(R.layout.sharper, null);
		// The three flags are checked independently. Each false flag shows its own timer dialog on
		// the host activity, so zero to three dialogs can open before the rest of the view is set
		// up.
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
		 
		imageView=(ImageView)root.findViewById(R.id.imageSharper);
		
		// The value must be non-null, because equals is called on it. Only the exact strings "1"
		// to "5" change the level.
		flame_sharper=Global.sharper_flame;
		
		
		if (flame_sharper.equals("5")) 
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
		x=90;
		y=400;
		}
		else if(flame==4)
		{
			x=80;
			y=400;
		}
		else if(flame==3)
		{
			x=70;
			y=400;
		}
		else if(flame==2)
		{
			x=60;
			y=400;
		}
		else if(flame==1)
		{
			x=50;
			y=400;
		}
		btnGuidSharper = (Button)root.findViewById(R.id.btnGuidSharper);
		btnHomeSharper =(Button) root.findViewById(R.id.btnHomeSharper);
		// Reads key "togglevalue" from the private preference file "toggle". If the key is absent,
		// the result is the default "".
		SharedPreferences prefs=getActivity().getSharedPreferences("toggle", Context.MODE_PRIVATE);
	    String toggleValue=prefs.getString("togglevalue", "");
	    // Only an explicit "OFF" hides the guide button. "ON", the empty default and any other
	    // text leave it visible.
	    if(toggleValue.equals("ON"))
	    {
	    	btnGuidSharper.setVisibility(View.VISIBLE);
	    }
	    else if(toggleValue.equals("OFF"))
	    {
	    	btnGuidSharper.setVisibility(View.GONE);
	    }
	    else {
			btnGuidSharper.setVisibility(View.VISIBLE);
		}
		btnEncourageWall = (Button)root.findViewById(R.id.btnEncouragementWall);
		btnSharpner = (Button)root.findViewById(R.id.btnSharpener);
		btnSharp = (Button)root.findViewById(R.id.btnSharp);
		btnSharpRequest = (Button)root.findViewById(R.id.btnSharperRequest);
		btnSharpPraise = (Button)root.findViewById(R.id.btnSharperPraise);
		
		// All seven buttons share this fragment as their listener, and onClick tells them apart by
		// view id.
		btnEncourageWall.setOnClickListener(this);
		btnSharpner.setOnClickListener(this);
		btnSharp.setOnClickListener(this);
		btnSharpRequest.setOnClickListener(this);
		btnSharpPraise.setOnClickListener(this);
		btnGuidSharper.setOnClickListener(this);
		btnHomeSharper.setOnClickListener(this);
		
		
		
		// This call must stay after imageView is looked up and x and y are set, since flamework
		// uses all three.
		flamework();
		
		
		
		
		
		return root;
	}


	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.btnHomeSharper:
			 // The header text and Global.title are updated before the R.id.main container is
			 // replaced with a new Home fragment. No back-stack entry is added, so Back does not
			 // return to this fragment.
			 MainActivity.textHeader.setText("Life A Flame");
			 Global.title = true;
     	   FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		   fragmentManager.beginTransaction().replace(R.id.main, new Home()).commit();
		break;
		case R.id.btnGuidSharper:
			// Global.guide is set to "Sharper" before startActivity is called.
			Global.guide ="Sharper";
			Intent guide =new Intent(getActivity(),GuideData.class);
			startActivity(guide);
			break;
		case R.id.btnEncouragementWall:
			// This case and the next three each start an activity with no extras.
			Intent i = new Intent(getActivity(),EncourageWall.class);
			startActivity(i);
			break;
		case R.id.btnSharpener:
			Intent j = new Intent(getActivity(),Sharpner.class);
			startActivity(j);
			break;
		case R.id.btnSharp:
            Intent k = new Intent(getActivity(),Sharp.class);
			
			startActivity(k);
	    	break;
	   
	    case R.id.btnSharperRequest:
	    	Intent l = new Intent(getActivity(),SharperRequest.class);
			
			startActivity(l);
	    	break;
	    case R.id.btnSharperPraise:
	    	Intent m = new Intent(getActivity(),SharperPraise.class);
			
			startActivity(m);
	    	break;
		}
		
	}

 // Starts the flame animation once the image view has been laid out
 class Starter implements Runnable {
        @Override
        public void run() {
        	// Runs on the UI thread from the image view's message queue. It starts whichever
        	// drawable the animation field points to at that moment.
        	animation.start();
        }
    }
	
	/**
	 * Builds a looping animation of 66 frames, each shown for 50 ms, so one full cycle lasts 66 ×
	 * 50 = 3300 ms. getResources needs the fragment attached to an activity, which holds when this
	 * is called from onCreateView.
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
																			
		// false makes the frames repeat until the drawable is stopped.
		animation.setOneShot(false);
		// Sizes are in pixels. These params only take effect when the image's parent is a
		// RelativeLayout, where CENTER_IN_PARENT centres the image in both directions.
		android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
				x, y);

		params.alignWithParent = true;
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		imageView.setLayoutParams(params);
		// The drawable is set on the image before the start is queued, so Starter starts the same
		// animation that is displayed.
		imageView.setImageDrawable(animation);
		imageView.post(new Starter());
		
	}
	/**
	 * Each call builds a new dialog from dialog_guide, titles it "Guide", fills its text from
	 * GuideData.text("Sharper") and shows it.
	 */
	void dialogSharper()
	{
		 final Dialog dialogHome = new Dialog(getActivity());
		 dialogHome.setContentView(R.layout.dialog_guide);
		 dialogHome.setTitle("Guide");
		 TextView t=(TextView)dialogHome.findViewById(R.id.textGuide);
	
		 t.setText(GuideData.text("Sharper"));
		 			 
		dialogHome.show();
		
	}
	
}
