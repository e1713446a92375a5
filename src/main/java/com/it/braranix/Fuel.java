/*
 * A fragment that builds a flame screen with buttons to other screens. When its view is created it
 * opens a timer dialog for each Global flag that is false. It picks the size of a looping frame
 * animation from the level text in Global.fuel_flame, and shows or hides the guide button from a
 * saved "toggle" preference. Clicks start other activities or swap in the Home fragment. The bible
 * button first copies a bundled PDF asset to external storage, then opens a viewer on that file
 * path. State is shared with the rest of the app only through static fields on Global and
 * MainActivity.
 */
package com.it.braranix;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Fuel extends Fragment implements View.OnClickListener{

    /**
     * The context argument is not used; each call returns a new Fuel with no arguments set.
     */
    public static Fragment newInstance(Context context){
		return new Fuel();
	}
    
    Button btnFuelfromother,btnNotepad, btnFuelyoushared, btnFuel, btnFreshwind, btnBible;
    private Button btnGuidFuel,btnHomeFuel;
    ImageView imageView;
    AnimationDrawable animation;
    /**
     * Copy of Global.fuel_flame taken in onCreateView and compared against "1" to "5".
     */
    String flame_fuel;
	 
   /**
    * flame is the parsed level, and x and y are the pixel width and height that flamework passes
    * to the image's layout params. They are fields, so if the level text matches none of the
    * branches they keep the values from an earlier onCreateView on this instance, or 0 on the
    * first call.
    */
   private int flame,x,y;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root element's layout_ attributes are not
        // applied; the container decides the size when the fragment is attached.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fuel, null);
     
        
        // The three flag checks are independent, so one call can open up to three timer dialogs on
        // top of this screen.
        if(Global.buttonFlagRest==false)
        {
        	AlertDialogTimerRest alertRest = new AlertDialogTimerRest();
         	alertRest.alertTimer(getActivity());
        }

        if(Global.buttonFlag==false)
        {
        	AlertDialogTimerConnect alertConnect = new AlertDialogTimerConnect();
         	alertConnect.alertTimerConnect(getActivity());
        }

        if(Global.buttonFlagFuel==false)
        {
         	AlertDialogTimerFuel alertFuel = new AlertDialogTimerFuel();
         	alertFuel.alertTimerFuel(getActivity());
        }

        
        imageView=(ImageView)root.findViewById(R.id.imageFuel);
     
        flame_fuel=Global.fuel_flame;
        
        // Only the exact strings "1" to "5" are recognised; any other text leaves flame unchanged.
        if(flame_fuel.equals("5"))
        {
        	flame=5;
        }else if(flame_fuel.equals("4"))
        {
        	flame=4;
        }else if(flame_fuel.equals("3"))
        {
        	flame=3;
        }else if(flame_fuel.equals("2"))
        {
        	flame=2;
        }else if(flame_fuel.equals("1"))
        {
        	flame=1;
        }
    			
        // Width grows by 10 pixels per level from 50 to 90, and height stays at 400. For example,
        // level "3" gives a 70 by 400 image.
        if(flame==5)
		{
			x=90;
			y=400;
		}else if(flame==4)
		{
			x=80;
			y=400;

		}else if(flame==3)
		{
			x=70;
			y=400;

		}else if(flame==2)
		{
			x=60;
			y=400;

		}else if(flame==1)
		{
			x=50;
			y=400;

		}
		
	        btnGuidFuel=(Button)root.findViewById(R.id.btnGuidFuel);
	        btnHomeFuel=(Button)root.findViewById(R.id.btnHomeFuel);
	        
	    	 // Reads key "togglevalue" from the private "toggle" preferences. A missing key
	    	 // returns "", which falls through to the final else branch.
	    	 SharedPreferences savedToggleValue_activity = getActivity().getSharedPreferences("toggle",Context.MODE_PRIVATE);
			 String toggle = savedToggleValue_activity.getString("togglevalue","");

			 if(toggle.equals("ON"))
			{
				btnGuidFuel.setVisibility(View.VISIBLE);

			}else if(toggle.equals("OFF"))
			{
				btnGuidFuel.setVisibility(View.GONE);

			}else
			{
				// show when no known value is stored
				btnGuidFuel.setVisibility(View.VISIBLE);
			}
			
	       btnFuelfromother=(Button)root.findViewById(R.id.btnFuelfromother);
	       btnNotepad=(Button)root.findViewById(R.id.btnNotepad);
	        btnFuelyoushared=(Button)root.findViewById(R.id.btnFuelshared);
	        btnFuel=(Button)root.findViewById(R.id.btnFuel);
	        btnFreshwind=(Button)root.findViewById(R.id.btnFreshwind);
	        btnBible=(Button)root.findViewById(R.id.btnBibleFuel);
	        
	        // All eight buttons share this fragment as their listener, and onClick tells them
	        // apart by view id.
	        btnFuelfromother.setOnClickListener(this);
	        btnNotepad.setOnClickListener(this);
	        btnFuelyoushared.setOnClickListener(this);
	        btnFuel.setOnClickListener(this);
	        btnFreshwind.setOnClickListener(this);
	        btnBible.setOnClickListener(this);
	        btnGuidFuel.setOnClickListener(this);
	        btnHomeFuel.setOnClickListener(this);
	        // Must come after imageView is found and x and y are set, because flamework reads all
	        // three.
	        flamework();
		
        return root;
    }
    
    private void flamework()
    {
    	 // 66 frames of 50 ms each, so one pass of the loop takes 3.3 seconds.
    	 animation= new AnimationDrawable();          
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

         // Not one-shot, so the frames repeat until the drawable is stopped.
         animation.setOneShot(false);
         
         // x and y are passed as width and height in pixels; CENTER_IN_PARENT then centres the
         // image in its RelativeLayout.
         RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(x,y);
 		parms.alignWithParent=true;

          parms.addRule(RelativeLayout.CENTER_IN_PARENT);
          imageView.setLayoutParams(parms);

          // show the animation and start it once the view is laid out
          imageView.setImageDrawable(animation);
          // post puts Starter on the view's message queue, so animation.start runs after
          // onCreateView has returned rather than during it.
          imageView.post(new Starter());
    }

	@Override
	public void onClick(View view) {
		// Each case starts one activity or swaps a fragment. Ids not listed here do nothing.
		switch (view.getId()) {
		case R.id.btnFuelfromother:
			Intent i =new Intent(getActivity(),Fuelfromother.class);
			startActivity(i);
			break;
		case R.id.btnNotepad:
			Intent j =new Intent(getActivity(),Notepad.class);
			startActivity(j);
			break;
		case R.id.btnFuelshared:
			Intent k =new Intent(getActivity(),Fuelyoushared.class);
			startActivity(k);
			break;
		case R.id.btnFuel:
			Intent m =new Intent(getActivity(),Fuelenter.class);
			startActivity(m);
			break;
		case R.id.btnFreshwind:
			Intent n =new Intent(getActivity(),Freshwind.class);
			startActivity(n);
			break;
		case R.id.btnBibleFuel:
		
			// The copy runs on the UI thread and finishes before the viewer intent is built. If it
			// fails, the error is only logged and the viewer still starts with the same path.
			copyAssets();
			
			// pdf reader
			
			Intent s = new Intent(getActivity(), Pdfviewer.class);
			// The path here must match the file that copyAssets writes: the external storage root
			// plus "/bible.pdf".
			s.putExtra("net.sf.andpdf.extra.PDFFILENAME", Environment
					.getExternalStorageDirectory().getAbsolutePath() + "/bible.pdf");
			startActivity(s);
			break;
			
		case R.id.btnGuidFuel:
			// Stores "Fuel" in the static Global.guide before starting GuideData.
			Global.guide="Fuel";
			Intent l=new Intent(getActivity(),GuideData.class);
			startActivity(l);
			break;
		case R.id.btnHomeFuel:
			
            // Updates the shared header and Global.title, then replaces whatever is in R.id.main
            // with a new Home. The transaction is not added to the back stack, so Back does not
            // return to this fragment.
            MainActivity.textHeader.setText("Life A Flame");
            Global.title=true;
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
	        Fragment homeFragment = new Home();
	        fragmentManager.beginTransaction().replace(R.id.main,homeFragment ).commit();
	        
	        break;
		default:
			break;
		}
	}
	
	
	@SuppressLint("SdCardPath")
	private void copyAssets() {
		// The same root directory used to build the viewer path in onClick.
		String rootPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		AssetManager assetManager = getActivity().getAssets();
		try {
			assetManager.list("");
		} catch (IOException e) {
			Log.e("tag", "Failed to get asset file list.", e);
		}
		String filename = "bible.pdf";
		// FileOutputStream truncates an existing file, so each press rewrites bible.pdf from the
		// asset.
		try {
			InputStream in = assetManager.open(filename);
			OutputStream out = new FileOutputStream(rootPath + "/" + filename);
			copyFile(in, out);
			in.close();
			out.flush();
			out.close();
		} catch (IOException e) {e.printStackTrace();
			Log.e("tag", "Failed to copy asset file: " + filename, e);
		}
	}

	/**
	 * Leaves both streams open; the caller closes them after the copy.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		// Copies in chunks of up to 1024 bytes and writes only the count each read returns, so the
		// last partial chunk is not padded. A 2500-byte asset is written as 1024, 1024 and 452
		// bytes.
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}


    /**
     * Builds and shows a "Guide" dialog whose text comes from GuideData.text("Fuel").
     */
    void dialogHome()
    {
        Dialog dialog = new Dialog(getActivity());
         dialog.setContentView(R.layout.dialog_guide);
         dialog.setTitle("Guide");
         
         TextView txtTextGuide=(TextView)dialog.findViewById(R.id.textGuide);
         txtTextGuide.setText(GuideData.text("Fuel"));
         
         dialog.show();
    }
    
    /**
     * An inner class, so run reaches the animation field of the enclosing fragment and starts the
     * drawable that flamework attached to imageView.
     */
    class Starter implements Runnable {
        @Override
        public void run() {
            animation.start();
        }
    }
}
