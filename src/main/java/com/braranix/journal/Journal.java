/*
 * Builds the journal screen and locks it behind a per-user password held by a web service.
 * onCreateView may show up to three timer alerts, reads the user ID, starts GetJournalPassword,
 * wires the buttons and sizes and starts a looping flame animation. When the password lookup
 * finishes, passwordDialog opens in "set" mode if the service returns "0" and in "enter" mode
 * otherwise; cancelling it replaces this fragment with Home. The category buttons make sure a date
 * is chosen, store it in GlobalClass and start their activity. The four AsyncTasks share one
 * pattern: a progress dialog, an HTTP GET off the UI thread, the body kept in a field, then the
 * JSON "Head" array read on the UI thread.
 */
package com.braranix.journal;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.it.braranix.AlertDialogTimerConnect;
import com.it.braranix.AlertDialogTimerFuel;
import com.it.braranix.AlertDialogTimerRest;
import com.it.braranix.Global;
import com.it.braranix.GuideData;
import com.it.braranix.Home;
import com.it.braranix.MainActivity;
import com.it.braranix.R;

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
 * Besides its own listeners, the fragment handles only the Home and Guide buttons through onClick;
 * every other button gets an anonymous listener in initUi or passwordDialog.
 */
public class Journal extends Fragment implements OnClickListener{

	/**
	 * Copied from Global.globalUserID in onCreateView and appended, unencoded, to every service
	 * URL.
	 */
	String userID;
	AnimationDrawable animation;
	/**
	 * The two date strings use different separators: yearlySelected is "month/day/year" and
	 * dateSelected is "month-day-year". validateData treats either one being non-empty as a chosen
	 * date.
	 */
	String yearlySelected = "";
	String dateSelected = "";
	Button btnDateJournal, btnYearlyJournal, btnSubmitJournal;
	Button btnSharperJournal, btnFuelJournal, btnSeedJournal, btnRestJournal,btnMinusJournal, btnConnectJournal, btnPaceJournal,btnFlareUpJournal;
	Button btnPlusJournal, btnActJournal, btnGuideJournal, btnHomeJournal,btnSomaJournal;
	ImageView flameJournal;
	/**
	 * Pixel width and height of the flame ImageView, set from the flame level before flameWork
	 * builds its layout params.
	 */
	private int x,y;
	/**
	 * Flame level 1 to 5, parsed from Global.journal_flame; it keeps its default 0 when that
	 * string matches none of them.
	 */
	private int flame;
	String flame_journal;
	Dialog msgDialog,dialogMessageShow,dialogPassword;
	/**
	 * Each holds the raw body of one service call, written in doInBackground and parsed in
	 * onPostExecute: passwordResponse by GetJournalPassword, requestResponse by both the
	 * forgot-password and note tasks, setPasswordResponse by SetPassword. storeNote carries the
	 * typed note into SendNote.
	 */
	String passwordResponse,requestResponse,setPasswordResponse,storeNote,message;
	Button btnPasswordOk1, btnPasswordOk2;
	TextView textForgotPasswordJournal;
	String  storeEmailSendForgotPassword;
	/**
	 * password is the value fetched from the service, with "0" meaning no password is set yet.
	 * passwordInput is the text typed in the dialog, read by SetPassword's URL and by the Ok2
	 * comparison.
	 */
	String password = null,passwordInput;
	/**
	 * Shared by all four tasks, so it always holds the "Head" array of whichever task finished
	 * last.
	 */
	JSONArray mainArray;
	Button btnEnterNote;
	/**
	 * The context argument is not used; each call returns a new fragment with no arguments.
	 */
	public static Fragment newInstance(Context context) {
		return new Journal();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.journal, container, false);

		// Each of the three checks is independent: whenever its Global flag is false, the matching
		// alert class is handed the activity, so up to three alerts can be started here.
		if (!Global.buttonFlagRest) {

			AlertDialogTimerRest aad = new AlertDialogTimerRest();
			aad.alertTimer(getActivity());
		}
		if (!Global.buttonFlag) {

			AlertDialogTimerConnect aad = new AlertDialogTimerConnect();
			aad.alertTimerConnect(getActivity());
		}

		if (!Global.buttonFlagFuel) {

			AlertDialogTimerFuel aad = new AlertDialogTimerFuel();
			aad.alertTimerFuel(getActivity());
		}
		// The user ID must be assigned before the task starts, because doInBackground reads this
		// field. The task's onPostExecute runs later on the UI thread, so initUi below completes
		// before the password dialog can appear.
		userID = Global.globalUserID;
		new GetJournalPassword().execute();
		
		initUi(root);

		// Maps the text levels "1" to "5" to ints; any other string leaves flame at 0, so no size
		// branch below matches and x and y stay 0.
		flame_journal = Global.journal_flame;
		if (flame_journal.equals("5")) {
			flame = 5;

		}else if(flame_journal.equals("4")){
			flame = 4;

		}else if(flame_journal.equals("3")){
			flame = 3;

		}else if(flame_journal.equals("2")){
			flame = 2;

		}else if(flame_journal.equals("1")){
			flame = 1;
		}

		// flame width grows with the journal flame level
		if (flame == 5) {
			// Width grows by 10 pixels per level from 50 at level 1 while height stays 400; for
			// example level 3 gives a 70 by 400 view.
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


		btnGuideJournal = (Button)root.findViewById(R.id.btnGuideJournal);
		btnHomeJournal = (Button)root.findViewById(R.id.btnHomeJournal);
		btnGuideJournal.setOnClickListener(this);
		btnHomeJournal.setOnClickListener(this);
		// Must run after x and y are set and after initUi has found flameJournal, because
		// flameWork reads all three.
		flameWork();
		return root;
	}
	/**
	 * Finds the journal views and attaches one anonymous listener per button. All category buttons
	 * follow the same rule: if validateData reports no chosen date, selectionCurrentDate fills in
	 * today's date before the activity is started.
	 */
	private void initUi(ViewGroup root) {
		flameJournal = (ImageView) root.findViewById(R.id.flameJournal);
		btnDateJournal = (Button)root.findViewById(R.id.btnDateJournal);
		btnSubmitJournal = (Button)root.findViewById(R.id.btnSubmitJournal);
		btnYearlyJournal = (Button)root.findViewById(R.id.btnYearlyJournal);
		btnSharperJournal = (Button)root.findViewById(R.id.btnSharperJournal);
		btnFuelJournal = (Button)root.findViewById(R.id.btnFuelJournal);
		btnSeedJournal = (Button)root.findViewById(R.id.btnSeedJournal);
		btnRestJournal = (Button)root.findViewById(R.id.btnRestJournal);
		btnMinusJournal = (Button)root.findViewById(R.id.btnMinusJournal);
		btnConnectJournal = (Button)root.findViewById(R.id.btnConnectJournal);
		btnPaceJournal = (Button)root.findViewById(R.id.btnPaceJournal);
		btnFlareUpJournal = (Button)root.findViewById(R.id.btnFlareUpJournal);
		btnPlusJournal = (Button)root.findViewById(R.id.btnPlusJournal);
		btnActJournal = (Button)root.findViewById(R.id.btnActJournal);
		btnEnterNote=(Button)root.findViewById(R.id.btnEnterJournalNote);
		
		btnEnterNote.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendNoteDialog();
				
			}
		});
		
		btnDateJournal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setDate(btnDateJournal);
			}
		});
		btnYearlyJournal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stores today's date in slash form and marks GlobalClass.whichType as 1.
				// Calendar.MONTH is zero-based, so a month index of 11 becomes 12 in the string.
				final Calendar mcurrentDate = Calendar.getInstance();
				int mYear = mcurrentDate.get(Calendar.YEAR);
				int mMonth = mcurrentDate.get(Calendar.MONTH);
				int mDay=mcurrentDate.get(Calendar.DAY_OF_MONTH);
				mMonth=mMonth+1;
				yearlySelected =mMonth+"/"+mDay+"/"+mYear;
				GlobalClass.selectedDate=yearlySelected;
				GlobalClass.whichType=1;
				Toast.makeText(getActivity(), "Yearly Selected", Toast.LENGTH_SHORT).show();

			}
		});
		btnSharperJournal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Both branches start the same activity; the else branch only sets today's date
				// first. After it runs, dateSelected is no longer empty, so later presses take the
				// first branch.
				if(validateData())
				{
					Intent sharperJournalIntent = new Intent(getActivity(), SharperJournal.class);
					startActivity(sharperJournalIntent);
				}else
				{
					selectionCurrentDate();
					Intent sharperJournalIntent = new Intent(getActivity(),SharperJournal.class);
					startActivity(sharperJournalIntent);
				}
			}
		});

		btnFuelJournal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(validateData())
				{
					Intent fuelJournalIntent = new Intent(getActivity(),FuelJournal.class);
					startActivity(fuelJournalIntent); 
				}else
				{
					selectionCurrentDate();
					Intent fuelJournalIntent = new Intent(getActivity(),FuelJournal.class);
					startActivity(fuelJournalIntent);
				}



			}
		});

		// This button starts FuelJournal, the same activity the Fuel button starts.
		btnSeedJournal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(validateData())
				{
					Intent fuelJournalIntent = new Intent(getActivity(),FuelJournal.class);
					startActivity(fuelJournalIntent); 
				}else
				{
					selectionCurrentDate();
					Intent fuelJournalIntent = new Intent(getActivity(),FuelJournal.class);
					startActivity(fuelJournalIntent);
				}

			}
		});
		btnRestJournal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(validateData())
				{
					Intent restJournalIntent = new Intent(getActivity(),RestJournal.class);
					startActivity(restJournalIntent);
				}else
				{
					selectionCurrentDate();
					Intent restJournalIntent = new Intent(getActivity(),RestJournal.class);
					startActivity(restJournalIntent);
				}

			}
		});

		btnMinusJournal.setOnClickListener(new OnClickListener() {


			public void onClick(View v) {

				if(validateData())	
				{
					Intent minusJournalIntent = new Intent(getActivity(),MinusJournal.class);
					startActivity(minusJournalIntent);
				}else
				{
					selectionCurrentDate();
					Intent minusJournalIntent = new Intent(getActivity(),MinusJournal.class);
					startActivity(minusJournalIntent);
				}

			}
		});

		btnConnectJournal.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				if(validateData())	
				{
					Intent connectJournalIntent = new Intent(getActivity(),ConnectJournal.class);
					startActivity(connectJournalIntent);
				}else
				{
					selectionCurrentDate();
					Intent connectJournalIntent = new Intent(getActivity(),ConnectJournal.class);
					startActivity(connectJournalIntent);
				}

			}
		});

		btnPaceJournal.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if(validateData())
				{
					Intent paceJournalIntent = new Intent(getActivity(),PaceJournal.class);
					startActivity(paceJournalIntent);
				}else
				{
					selectionCurrentDate();
					Intent paceJournalIntent = new Intent(getActivity(),PaceJournal.class);
					startActivity(paceJournalIntent);
				}

			}
		});

		btnFlareUpJournal.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if(validateData())	
				{
					Intent flareUpJournalIntent = new Intent(getActivity(),FlareUpJournal.class);
					startActivity(flareUpJournalIntent);
				}else
				{
					selectionCurrentDate();
					Intent flareUpJournalIntent = new Intent(getActivity(),FlareUpJournal.class);
					startActivity(flareUpJournalIntent);
				}

			}
		});

		btnPlusJournal.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if(validateData())	
				{
					Intent plusJournalIntent = new Intent(getActivity(),PlusJournal.class);
					startActivity(plusJournalIntent);
				}else
				{
					selectionCurrentDate();
					Intent plusJournalIntent = new Intent(getActivity(),PlusJournal.class);
					startActivity(plusJournalIntent);
				}

			}
		});

		btnActJournal.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if(validateData())	
				{
					Intent actOfKindnessIntent = new Intent(getActivity(),ActOfKindness.class);
					startActivity(actOfKindnessIntent);
				}else
				{
					selectionCurrentDate();
					Intent actOfKindnessIntent = new Intent(getActivity(),ActOfKindness.class);
					startActivity(actOfKindnessIntent);
				}

			}
		});



	}

	/**
	 * Builds a 66-frame AnimationDrawable at 50 ms per frame, one loop every 3300 ms, set to
	 * repeat. It replaces the ImageView's layout params with an x by y box centered in its
	 * RelativeLayout parent.
	 */
	private void flameWork() {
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
		// The sizes are raw pixels passed to the constructor, not density-independent units.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				x, y);
		params.alignWithParent = true;
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		flameJournal.setLayoutParams(params);

		flameJournal.setImageDrawable(animation);

		// Posting to the view defers start() until the view's message queue runs it, after the
		// drawable is installed and the view has been attached.
		flameJournal.post(new Starter());
	}

	/**
	 * Shares the fragment's animation field; it needs flameWork to have assigned it first.
	 */
	class Starter implements Runnable {
		public void run() {
			animation.start();
		}
	}


	/**
	 * Opens a date picker that starts on today. The chosen date is written into the button's
	 * label, dateSelected and GlobalClass, with whichType 0.
	 */
	private void setDate(final Button whichOne) {
		Calendar mcurrentDate = Calendar.getInstance();
		int mYear = mcurrentDate.get(Calendar.YEAR);
		int mMonth = mcurrentDate.get(Calendar.MONTH);
		int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
				// The picker's month is zero-based, so it is shifted by one; a picked month index
				// of 2 with day 5 produces "3-5-" followed by the year.
				int sM = selectedmonth + 1;
				whichOne.setText(sM + "-" + selectedday + "-" + selectedyear);
				dateSelected = sM + "-" + selectedday + "-" + selectedyear;
				GlobalClass.selectedDate=dateSelected;
				GlobalClass.whichType=0;
			}
		}, mYear, mMonth, mDay);

		mDatePicker.setTitle("Select Date");
		mDatePicker.show();
	}

	/**
	 * Returns false only when both date strings are empty. Neither string is ever reset to empty,
	 * so once true it stays true for this fragment instance.
	 */
	private boolean validateData() {

		if (dateSelected.equals("")&&yearlySelected.equals("")
				) {

			return false;
		}

		return true;
	}
	/**
	 * Builds the password dialog and assigns dialogPassword, btnPasswordOk1 and btnPasswordOk2.
	 * GetJournalPassword calls it before setting the title and choosing which OK button is
	 * visible, so it must run first.
	 */
	void passwordDialog()
	{
		dialogPassword = new Dialog(getActivity());

		dialogPassword.setContentView(R.layout.custom_passwordjournal);
		final EditText editEnterPassword = (EditText) dialogPassword.findViewById(R.id.editPasswordJournal);


		textForgotPasswordJournal=(TextView)dialogPassword.findViewById(R.id.textPasswordCheckJournal);

		 btnPasswordOk1 = (Button) dialogPassword.findViewById(R.id.btnPasswordJournalOk1);
		 btnPasswordOk2 = (Button) dialogPassword.findViewById(R.id.btnPasswordJournalOk2);

		Button btnPasswordCancel=(Button)dialogPassword.findViewById(R.id.btnPasswordJournalCancel);
		// The forgot-password request needs only userID, so it can be sent without any typed
		// input.
		textForgotPasswordJournal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				new PostEmailForgotPasswordJournal().execute();

			}
		});

		// Ok1 is the "set password" button. A non-empty entry is copied into passwordInput before
		// SetPassword starts, because the task builds its URL from that field.
		btnPasswordOk1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				passwordInput=editEnterPassword.getText().toString();
				if(passwordInput.equals(""))
				{
					Toast.makeText(getActivity(), "Enter your password first", 1000).show();
				}else
				{
				new SetPassword().execute();
				dialogPassword.dismiss();
				}

			}
		});
		// Ok2 is the "enter password" button. It compares the entry with the password fetched by
		// GetJournalPassword; a match closes the dialog, while a mismatch leaves it open so the
		// user can retry.
		btnPasswordOk2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				passwordInput=editEnterPassword.getText().toString();

				if(passwordInput.equals(""))
				{
					Toast.makeText(getActivity(), "Enter your password first", 1000).show();

				}else
				{
					if(passwordInput.equals(password))
					{
						Toast.makeText(getActivity(), "correct password", 1000).show();
						dialogPassword.dismiss();
					}else
					{
						Toast.makeText(getActivity(), "Wrong password", 1000).show();
					}
				}

			}
		});

		
		// Cancel leaves the journal by replacing this fragment in R.id.main with Home, then closes
		// the dialog.
		btnPasswordCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				FragmentManager fragmentManager = getActivity()
						.getSupportFragmentManager();
				fragmentManager.beginTransaction()
				.replace(R.id.main, new Home()).commit();
				dialogPassword.dismiss();

			}
		});
		
		// Cancelling the dialog any other way, such as with the back key, also replaces this
		// fragment with Home, so the journal cannot be reached with the dialog dismissed by
		// cancel.
		dialogPassword.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				FragmentManager fragmentManager = getActivity()
						.getSupportFragmentManager();
				fragmentManager.beginTransaction()
				.replace(R.id.main, new Home()).commit();
				dialogPassword.dismiss();
				
			}
		});

		
				
		dialogPassword.show();
	}
	/**
	 * Sets dateSelected to today's date in hyphen form with whichType 0, mirrors it into
	 * GlobalClass and shows it in a toast. The category buttons call it when no date has been
	 * chosen.
	 */
	void selectionCurrentDate() {
		Calendar c = Calendar.getInstance();
		int d = c.get(Calendar.DAY_OF_MONTH);
		int m = c.get(Calendar.MONTH);
		int y = c.get(Calendar.YEAR);
		System.out.println("Current time => " + c.getTime());
		int sM = m + 1;
		dateSelected = sM + "-" + d + "-" + y;
		GlobalClass.selectedDate=dateSelected;
		GlobalClass.whichType=0;
		Toast.makeText(getActivity(), dateSelected, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Asks for a note and hands it to SendNote. There is no emptiness check here, so an empty note
	 * is sent as is.
	 */
	void sendNoteDialog(){
		msgDialog = new Dialog(getActivity());
		msgDialog.setTitle("Note");
		msgDialog.setContentView(R.layout.custom_sendmessage);		

		final EditText editSendNote = (EditText) msgDialog.findViewById(R.id.editSendMessage);	
		Button btnSendMessageDialog = (Button) msgDialog.findViewById(R.id.btnSendMessageDialog);		
		
		editSendNote.setHint("Enter note");

		btnSendMessageDialog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The note is copied to a field before the task starts because doInBackground
				// reads storeNote, not the EditText.
				storeNote = editSendNote.getText().toString();
				
					new SendNote().execute();
					msgDialog.dismiss();
								
			}

		});
		msgDialog.show();
	
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Resets the header text and sets Global.title before swapping in Home.
		case R.id.btnHomeJournal:
			MainActivity.textHeader.setText("Ember Diary");
			Global.title = true;
			FragmentManager fragmentManager = getActivity()
			.getSupportFragmentManager();
			fragmentManager.beginTransaction()
			.replace(R.id.main, new Home()).commit();
			break;
		// Records which guide to show in Global.guide before starting GuideData.
		case R.id.btnGuideJournal:
			Global.guide = "Journal";
			Intent guide = new Intent(getActivity(), GuideData.class);
			startActivity(guide);
			break;
		}

	}
	/**
	 * Fetches the stored password for userID and then opens passwordDialog in set or enter mode.
	 * The progress dialog is created when the task object is constructed, so the task must be
	 * built while the fragment has an activity.
	 */
	private class GetJournalPassword extends AsyncTask<String, Void, Void>{

		private final ProgressDialog dialog = new ProgressDialog(getActivity());
		 @Override
	        protected void onPreExecute() {

			 dialog.setMessage("Wait...");
			 dialog.setCanceledOnTouchOutside(false);

			 dialog.show();
	        }
		@Override
		protected Void doInBackground(String... args) {
			StringBuilder builder = new StringBuilder();
			//client start
			HttpClient client = new DefaultHttpClient();
			String url = "http://webservices.diaryapp.example/journal.asmx/CheckUserPswrdExistOrNot?userID="+userID;
			
			HttpGet httpGet = new HttpGet(url);
			try {
				// get response
				HttpResponse execute = client.execute(httpGet);
				StatusLine status = execute.getStatusLine();
				// Only a 200 response is read. On any other status, or on an I/O error, the
				// builder stays empty and the JSON parse in onPostExecute throws.
				if (status.getStatusCode() == 200) {
					HttpEntity entity = execute.getEntity();
					InputStream content = entity.getContent();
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
			passwordResponse = builder.toString();
			return null;
		}
		/**
		 * Every element of "Head" overwrites password, so the last element's "Password" wins. With
		 * an empty array, password stays null and password.equals throws; that exception, like a
		 * parse failure, falls into the catch, which shows a toast and returns to Home.
		 */
		@Override
		protected void onPostExecute(Void result)
		{
			dialog.dismiss();
			
			try{
				JSONObject object = new JSONObject(passwordResponse);
				mainArray = object.getJSONArray("Head");
				
				if(mainArray!=null){
					
					for(int i=0;i<mainArray.length();i++){
						JSONObject object1 = new JSONObject();

						object1 = (JSONObject) mainArray.get(i);
						
						password = object1.getString("Password");
					
						
					}
					
					
					passwordDialog();
					// The service value "0" selects set mode, which shows only Ok1. Any other
					// value is taken as the existing password and shows only Ok2.
					if(password.equals("0"))
					{
						dialogPassword.setTitle("Set Your Password");
						btnPasswordOk1.setVisibility(View.VISIBLE);
						btnPasswordOk2.setVisibility(View.GONE);
								
					}else
					{
						dialogPassword.setTitle("Enter Password");
						btnPasswordOk1.setVisibility(View.GONE);
						btnPasswordOk2.setVisibility(View.VISIBLE);
						
					}
					dialog.dismiss();
				}
			}catch(Exception e)
			{

				dialog.dismiss();
				Toast.makeText(getActivity(), "No Data Found!", Toast.LENGTH_SHORT).show();
				getActivity().getSupportFragmentManager().beginTransaction()
				.replace(R.id.main, new Home()).commit();

			}


		}
	}
	/**
	 * Asks the service to handle a forgotten password for userID and reports the outcome in a
	 * toast. The result is processed only if its progress dialog is still showing.
	 */
	private class PostEmailForgotPasswordJournal extends AsyncTask<String, Void, Void>{

		private final ProgressDialog dialog = new ProgressDialog(getActivity());
		 @Override
	        protected void onPreExecute() {

			 dialog.setMessage("Wait...");
			 dialog.setCanceledOnTouchOutside(false);

			 dialog.show();
	        }
		@Override
		protected Void doInBackground(String... args) {
			StringBuilder builder = new StringBuilder();
			//client start
			HttpClient client = new DefaultHttpClient();
			String url = "http://webservices.diaryapp.example/journal.asmx/journal_forgot_password?userID="+userID;
			
			HttpGet httpGet = new HttpGet(url);
			try {
				// get response
				HttpResponse execute = client.execute(httpGet);
				StatusLine status = execute.getStatusLine();
				if (status.getStatusCode() == 200) {
					HttpEntity entity = execute.getEntity();
					InputStream content = entity.getContent();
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
		@Override
		protected void onPostExecute(Void result)
		{
			// Everything below runs only when the progress dialog is still up, so if it was
			// already dismissed the response is ignored.
			if (dialog.isShowing()) {
				dialog.dismiss();
				
				try{
					JSONObject object = new JSONObject(requestResponse);
					mainArray = object.getJSONArray("Head");
					
					if(mainArray!=null){
						
						for(int i=0;i<mainArray.length();i++){
							JSONObject object1 = new JSONObject();

							object1 = (JSONObject) mainArray.get(i);
							
						message =	object1.getString("Message");
							// The match is case-sensitive and looks for a substring: only a
							// "Message" containing "successfully" counts as sent. One toast is
							// shown for each element of the array.
							if(message.contains("successfully"))
							{
								
								Toast.makeText(getActivity(), "Email is sent into you account", Toast.LENGTH_SHORT).show();
							}else
							{
								Toast.makeText(getActivity(), "Problem Occure", Toast.LENGTH_SHORT).show();
							}
							
							
						}
						
						
						Log.i("===json", requestResponse);
						dialog.dismiss();
					}
				}catch(Exception e)
				{

					dialog.dismiss();
					Toast.makeText(getActivity(), "No Data Found!", Toast.LENGTH_SHORT).show();

				}


			}
		}
		}
	/**
	 * Sends storeNote for userID and shows a toast with the result. The URL is built in
	 * doInBackground, so storeNote must be set before execute.
	 */
	private class SendNote extends AsyncTask<String, Void, Void>{

		private final ProgressDialog dialog = new ProgressDialog(getActivity());
		 @Override
	        protected void onPreExecute() {

			 dialog.setMessage("Wait...");
			 dialog.setCanceledOnTouchOutside(false);

			 dialog.show();
	        }
		@Override
		protected Void doInBackground(String... args) {
			StringBuilder builder = new StringBuilder();
			//client start
			HttpClient client = new DefaultHttpClient();
			String url = "";
			try {
				// The note is URL-encoded so spaces and symbols survive as a query value. Java
				// always supports UTF-8, so the catch below does not run in practice.
				url = "http://webservices.diaryapp.example/journal.asmx/Note_Add_Journal?userID="+userID+"&noteText="+URLEncoder.encode(storeNote,"UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			
			HttpGet httpGet = new HttpGet(url);
			try {
				// get response
				HttpResponse execute = client.execute(httpGet);
				StatusLine status = execute.getStatusLine();
				if (status.getStatusCode() == 200) {
					HttpEntity entity = execute.getEntity();
					InputStream content = entity.getContent();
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
		@Override
		protected void onPostExecute(Void result)
		{
			if (dialog.isShowing()) {
				dialog.dismiss();
				
				try{
					JSONObject object = new JSONObject(requestResponse);
					mainArray = object.getJSONArray("Head");
					
					if(mainArray!=null){
						
						for(int i=0;i<mainArray.length();i++){
							JSONObject object1 = new JSONObject();

							object1 = (JSONObject) mainArray.get(i);
							
						message =	object1.getString("Message");
							// Success means the "Message" contains "Add", case-sensitive; any
							// other text shows "Wrong param", and a body that fails to parse shows
							// "No Data Found!".
							if(message.contains("Add"))
							{
								
								Toast.makeText(getActivity(), "Successfully", Toast.LENGTH_SHORT).show();
							}else
							{
								Toast.makeText(getActivity(), "Wrong param", Toast.LENGTH_SHORT).show();
							}
							
							
						}
						
						
						Log.i("===json", requestResponse);
						dialog.dismiss();
					}
				}catch(Exception e)
				{

					dialog.dismiss();
					Toast.makeText(getActivity(), "No Data Found!", Toast.LENGTH_SHORT).show();

				}


			}
		}
		}
	
	/**
	 * Sends passwordInput as the new password for userID and reports the outcome. Ok1 starts it
	 * and closes the password dialog at once, so this task's result appears only as a toast.
	 */
	private class SetPassword extends AsyncTask<String, Void, Void>{

		private final ProgressDialog dialog = new ProgressDialog(getActivity());
		 @Override
	        protected void onPreExecute() {

			 dialog.setMessage("Wait...");
			 dialog.setCanceledOnTouchOutside(false);

			 dialog.show();
	        }
		@Override
		protected Void doInBackground(String... args) {
			StringBuilder builder = new StringBuilder();
			//client start
			HttpClient client = new DefaultHttpClient();
			String url = null;
			try {
				// The password is URL-encoded for the query string. If encoding ever failed, url
				// would stay null and new HttpGet would throw outside any catch.
				url = "http://webservices.diaryapp.example/journal.asmx/setPassword?userID="+userID+"&pswrd="+URLEncoder.encode(passwordInput,"UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			
			HttpGet httpGet = new HttpGet(url);
			try {
				// get response
				HttpResponse execute = client.execute(httpGet);
				StatusLine status = execute.getStatusLine();
				if (status.getStatusCode() == 200) {
					HttpEntity entity = execute.getEntity();
					InputStream content = entity.getContent();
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
			setPasswordResponse = builder.toString();
			return null;
		}
		@Override
		protected void onPostExecute(Void result)
		{
			if (dialog.isShowing()) {
				dialog.dismiss();
				
				try{
					JSONObject object = new JSONObject(setPasswordResponse);
					mainArray = object.getJSONArray("Head");
					
					if(mainArray!=null){
						
						for(int i=0;i<mainArray.length();i++){
							JSONObject object1 = new JSONObject();

							object1 = (JSONObject) mainArray.get(i);
							
						message =	object1.getString("Message");
							
							// Only a "Message" containing "Successfully", with that exact capital
							// letter, counts as saved; every other message shows "Try again".
							if(message.contains("Successfully"))
							{
								
								Toast.makeText(getActivity(), "Password set Sucessfully", Toast.LENGTH_SHORT).show();
							}else
							{
								Toast.makeText(getActivity(), "Try again", Toast.LENGTH_SHORT).show();
							}
							
						}
						
						
						Log.i("===json", setPasswordResponse);
						dialog.dismiss();
					}
				}catch(Exception e)
				{

					dialog.dismiss();
					Toast.makeText(getActivity(), "No Data Found!", Toast.LENGTH_SHORT).show();

				}


			}
		}
		}
	}
