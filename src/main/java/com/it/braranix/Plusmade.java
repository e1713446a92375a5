/*
 * Screen where a user enters an income and a donation percentage, picks a weekly, bi-monthly or
 * monthly schedule with reminder days, and records amounts given on a chosen date. Choosing a
 * schedule recomputes the per-period share and the yearly planned amount locally, and swaps the
 * day lists shown in the day spinners. Button clicks and spinner listeners copy the inputs into
 * the store* fields. Three AsyncTasks then read those fields to build GET requests to the plus web
 * service. Each task reads the response body on a background thread into a shared String field,
 * then parses its "Head" array on the UI thread. A successful Update parse always starts
 * UpdateDifference, which fills the given-amount and difference labels.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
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
 * One activity handles the clicks of all three buttons through onClick, dispatching on the view
 * id.
 */
public class Plusmade extends Activity implements View.OnClickListener{
	private EditText edittextAmount,editYourSalary,editDonation;
	private TextView mDateDisplay,textSelectDay1,textMonthlyoption,textAmountplanvalue,textYearlyplanvalue,textAmountgivenvalue
	,textDifferencevalue;
	Button btnDate;
	private Button btnGiven,btnUpdate;
	static final int DATE_DIALOG_ID = 1;
	/**
	 * Schedule names, then day lists: weekday names for Weekly, 1 to 28 for Monthly, and 1 to 15
	 * and 16 to 28 for the two halves of Bi-Monthly.
	 */
	ArrayList<String> arrSpinnerOption,arrSpinnerSelectDay1,arrSpinnerSelectDay2,arrSpinnerSelectDay3,arrSpinnerSelectDay4;
	Spinner spinnerOption, spinnerSelectDay, spinnerSelectDay1;
	private ArrayAdapter<String> adapterOption,adapterOption2;
	/**
	 * The store* values are snapshots taken when a button or spinner fires, and the background
	 * tasks read them, so they must be set before a task starts; requestResponse and
	 * requestResponse1 hold the raw response bodies.
	 */
	private String storeAmount,storeSalary,storeDonation,storeOption,restdata,requestResponse,userID,restdata1,requestResponse1
	,donated,differece,storeDate,storeDay,storeDay1;
	/**
	 * Overwritten by whichever task parses last; each onPostExecute reads it right after assigning
	 * it.
	 */
	JSONArray mainArray;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plusmade);
		ActionBar actionbar = getActionBar();
		actionbar.setTitle("Plus");
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));
		// Read once here, so every request from this screen uses the id held at creation.
		userID = Global.globalUserID;
		edittextAmount=(EditText) findViewById(R.id.edittextAmount);
		editYourSalary=(EditText) findViewById(R.id.editYourSalary);
		editDonation=(EditText) findViewById(R.id.editDonation);
		
		
		mDateDisplay = (TextView) findViewById(R.id.textDate);
		textSelectDay1=(TextView) findViewById(R.id.textSelectday1);
		 textMonthlyoption=(TextView) findViewById(R.id.textMonthlyoption);
		 textAmountplanvalue=(TextView) findViewById(R.id.textAmountplanvalue);
		 textYearlyplanvalue=(TextView) findViewById(R.id.textYearlyplanvalue);
		 textAmountgivenvalue=(TextView) findViewById(R.id.textAmountgivenvalue);
		 textDifferencevalue=(TextView) findViewById(R.id.textDifferencevalue);
		btnDate = (Button) findViewById(R.id.btnDate);
		 btnGiven = (Button) findViewById(R.id.btnGiven);
		 btnUpdate = (Button) findViewById(R.id.btnUpdate);
		 
		 
		btnDate.setOnClickListener(this);
		btnGiven.setOnClickListener(this);
		btnUpdate.setOnClickListener(this);
		
		//spinner declarations
				spinnerOption = (Spinner) findViewById(R.id.spinnerOption);
				spinnerSelectDay = (Spinner) findViewById(R.id.spinnerSelectday);
				spinnerSelectDay1 = (Spinner) findViewById(R.id.spinnerSelectday1);
				// Hidden until Bi-Monthly is chosen, the only schedule that needs a second
				// reminder day.
				spinnerSelectDay1.setVisibility(Spinner.INVISIBLE);
				 textSelectDay1.setVisibility(TextView.INVISIBLE);
				//arraylist of option
				arrSpinnerOption=new ArrayList<String>();
				arrSpinnerSelectDay1 = new ArrayList<String>();
				arrSpinnerSelectDay2 = new ArrayList<String>();
				arrSpinnerSelectDay3 = new ArrayList<String>();
				arrSpinnerSelectDay4 = new ArrayList<String>();
				
				arrSpinnerOption.add("Weekly");
				arrSpinnerOption.add("Bi-Monthly");
				arrSpinnerOption.add("Monthly");
				
				arrSpinnerSelectDay1.add("Sunday");
				arrSpinnerSelectDay1.add("Monday");
				arrSpinnerSelectDay1.add("Tuesday");
				arrSpinnerSelectDay1.add("Wednesday");
				arrSpinnerSelectDay1.add("Thursday");
				arrSpinnerSelectDay1.add("Friday");
				arrSpinnerSelectDay1.add("Saturday");
				
				// Monthly days stop at 28, a day that every month has.
				arrSpinnerSelectDay2.add("1");
				arrSpinnerSelectDay2.add("2");
				arrSpinnerSelectDay2.add("3");
				arrSpinnerSelectDay2.add("4");
				arrSpinnerSelectDay2.add("5");
				arrSpinnerSelectDay2.add("6");
				arrSpinnerSelectDay2.add("7");
				arrSpinnerSelectDay2.add("8");
				arrSpinnerSelectDay2.add("9");
				arrSpinnerSelectDay2.add("10");
				arrSpinnerSelectDay2.add("11");
				arrSpinnerSelectDay2.add("12");
				arrSpinnerSelectDay2.add("13");
				arrSpinnerSelectDay2.add("14");
				arrSpinnerSelectDay2.add("15");
				arrSpinnerSelectDay2.add("16");
				arrSpinnerSelectDay2.add("17");
				arrSpinnerSelectDay2.add("18");
				arrSpinnerSelectDay2.add("19");
				arrSpinnerSelectDay2.add("20");
				arrSpinnerSelectDay2.add("21");
				arrSpinnerSelectDay2.add("22");
				arrSpinnerSelectDay2.add("23");
				arrSpinnerSelectDay2.add("24");
				arrSpinnerSelectDay2.add("25");
				arrSpinnerSelectDay2.add("26");
				arrSpinnerSelectDay2.add("27");
				arrSpinnerSelectDay2.add("28");
				
				// Bi-Monthly splits the month: this list feeds the first day spinner and the 16 to
				// 28 list feeds the second.
				arrSpinnerSelectDay3.add("1");
				arrSpinnerSelectDay3.add("2");
				arrSpinnerSelectDay3.add("3");
				arrSpinnerSelectDay3.add("4");
				arrSpinnerSelectDay3.add("5");
				arrSpinnerSelectDay3.add("6");
				arrSpinnerSelectDay3.add("7");
				arrSpinnerSelectDay3.add("8");
				arrSpinnerSelectDay3.add("9");
				arrSpinnerSelectDay3.add("10");
				arrSpinnerSelectDay3.add("11");
				arrSpinnerSelectDay3.add("12");
				arrSpinnerSelectDay3.add("13");
				arrSpinnerSelectDay3.add("14");
				arrSpinnerSelectDay3.add("15");
				
				arrSpinnerSelectDay4.add("16");
				arrSpinnerSelectDay4.add("17");
				arrSpinnerSelectDay4.add("18");
				arrSpinnerSelectDay4.add("19");
				arrSpinnerSelectDay4.add("20");
				arrSpinnerSelectDay4.add("21");
				arrSpinnerSelectDay4.add("22");
				arrSpinnerSelectDay4.add("23");
				arrSpinnerSelectDay4.add("24");
				arrSpinnerSelectDay4.add("25");
				arrSpinnerSelectDay4.add("26");
				arrSpinnerSelectDay4.add("27");
				arrSpinnerSelectDay4.add("28");
				
				//setting value to spinner from arraylist
				adapterOption = new ArrayAdapter<String>(getApplicationContext(),R.layout.text_freshwind,arrSpinnerOption);
				spinnerOption.setAdapter(adapterOption);
				// Spinners report their initial selection, so storeOption becomes "Weekly", the
				// first entry, without any user action.
				spinnerOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent, View view, int position,
							long id) {
						storeOption=arrSpinnerOption.get(position);
						// Each branch divides the yearly income by its number of periods: 12 here,
						// so an income of 60000 shows 5000 per period. Integer division drops any
						// remainder.
						if (storeOption.equals("Monthly")) {
							Toast.makeText(getApplicationContext(), "Monthly", 1000).show();
							
							storeSalary=editYourSalary.getText().toString();
							storeDonation=editDonation.getText().toString();
							
							String data=null;
							try {
								// Empty or non-numeric fields throw NumberFormatException, which
								// is caught, so the monthly label keeps its old text and data
								// stays null.
								int amount=Integer.parseInt(storeSalary);
								int percent=Integer.parseInt(storeDonation);
								amount=amount/12;
								data=amount+"";
								textMonthlyoption.setText(data);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							
							 // Copies whatever data holds after the first block, the per-period
							 // figure when parsing worked.
							 textAmountplanvalue.setText(data);
							 try {
									int amount=Integer.parseInt(storeSalary);
									int percent=Integer.parseInt(storeDonation);
									// Yearly plan is income times percent over 100, multiplied
									// first so small percents keep precision: 60000 at 10 gives
									// 6000. The product is an int, so it must stay below
									// 2147483647.
									amount=amount*percent/100;
									data=amount+"";
									textYearlyplanvalue.setText(data);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							 
							spinnerSelectDay1.setVisibility(Spinner.INVISIBLE);
							textSelectDay1.setVisibility(TextView.INVISIBLE);
							
							// Replacing the adapter gives the day spinner the 1 to 28 list, which
							// the day listener indexes through storeOption.
							adapterOption = new ArrayAdapter<String>(getApplicationContext(),R.layout.text_freshwind,arrSpinnerSelectDay2);
							spinnerSelectDay.setAdapter(adapterOption);
						}else if (storeOption.equals("Bi-Monthly")) {
							Toast.makeText(getApplicationContext(), "Bi-Monthly", 1000).show();
							
							storeSalary=editYourSalary.getText().toString();
							storeDonation=editDonation.getText().toString();
							
							String data=null;
							try {
								int amount=Integer.parseInt(storeSalary);
								int percent=Integer.parseInt(storeDonation);
								// 24 periods a year: 60000 gives 2500.
								amount=amount/24;
								data=amount+"";
								textMonthlyoption.setText(data);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							
							 textAmountplanvalue.setText(data);
							 try {
									int amount=Integer.parseInt(storeSalary);
									int percent=Integer.parseInt(storeDonation);
									amount=amount*percent/100;
									data=amount+"";
									textYearlyplanvalue.setText(data);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							
							// First half-month days go to the main day spinner and the second half
							// to the now visible second spinner.
							adapterOption = new ArrayAdapter<String>(getApplicationContext(),R.layout.text_freshwind,arrSpinnerSelectDay3);
							spinnerSelectDay.setAdapter(adapterOption);
							
							spinnerSelectDay1.setVisibility(Spinner.VISIBLE);
							textSelectDay1.setVisibility(TextView.VISIBLE);
							
							adapterOption2 = new ArrayAdapter<String>(getApplicationContext(),R.layout.text_freshwind,arrSpinnerSelectDay4);
							spinnerSelectDay1.setAdapter(adapterOption2);
						}else if (storeOption.equals("Weekly")) {
							Toast.makeText(getApplicationContext(), "Weekly", 1000).show();
							
							storeSalary=editYourSalary.getText().toString();
							storeDonation=editDonation.getText().toString();
							
							String data=null;
							try {
								int amount=Integer.parseInt(storeSalary);
								int percent=Integer.parseInt(storeDonation);
								// 52 weeks a year: 60000 gives 1153, since 1153.8 is truncated.
								amount=amount/52;
								data=amount+"";
								textMonthlyoption.setText(data);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							
							 textAmountplanvalue.setText(data);
							 try {
									int amount=Integer.parseInt(storeSalary);
									int percent=Integer.parseInt(storeDonation);
									amount=amount*percent/100;
									data=amount+"";
									textYearlyplanvalue.setText(data);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							
							spinnerSelectDay1.setVisibility(Spinner.INVISIBLE);
							textSelectDay1.setVisibility(TextView.INVISIBLE);
							
							adapterOption = new ArrayAdapter<String>(getApplicationContext(),R.layout.text_freshwind,arrSpinnerSelectDay1);
							spinnerSelectDay.setAdapter(adapterOption);
						}
					}

					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				});
				
				// The position is looked up in the list matching the current schedule, which must
				// match the adapter the option listener set; storeOption must already be non-null
				// or equals throws.
				spinnerSelectDay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long id) {
						if (storeOption.equals("Monthly")) {
							storeDay=arrSpinnerSelectDay2.get(pos);
						}else if (storeOption.equals("Bi-Monthly")) {
							storeDay=arrSpinnerSelectDay3.get(pos);
						}else if (storeOption.equals("Weekly")) {
							storeDay=arrSpinnerSelectDay1.get(pos);
						}
						
					}

					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				});
				
				// Holds the second Bi-Monthly reminder day, taken from the 16 to 28 list.
				spinnerSelectDay1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int posit, long arg3) {
						storeDay1=arrSpinnerSelectDay4.get(posit);
					}

					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
				});
	}
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btnDate : {
			setDate();
		}
		break;
		
		case R.id.btnGiven : {
			storeAmount=edittextAmount.getText().toString();
			storeDate=mDateDisplay.getText().toString();
			
			// Both the amount and the date text must be non-empty before the save request starts.
			if (!storeDate.equals("") && !storeAmount.equals("")) {
				new AmountGiven().execute();
			}else {
				Toast.makeText(getApplicationContext(), "Complete all fields first", 1000).show();
			}
		}
		break;
		
		case R.id.btnUpdate : {
			storeSalary=editYourSalary.getText().toString();
			storeDonation=editDonation.getText().toString();
			
			// Only income and percentage are checked here; storeOption and storeDay come from the
			// spinner listeners.
			if (!storeSalary.equals("") && !storeDonation.equals("")) {
				new Update().execute();
			}else {
				Toast.makeText(getApplicationContext(), "Fill your all fields", 1000).show();
			}
		}
		break;
		}
	}
	/**
	 * Opens a date picker preset to today; the chosen date lands in mDateDisplay, which the
	 * btnGiven branch reads as storeDate.
	 */
	@SuppressWarnings("deprecation")
	void setDate(){
		Calendar mcurrentDate=Calendar.getInstance();
		 final int mYear=mcurrentDate.get(Calendar.YEAR);
	        final int mMonth=mcurrentDate.get(Calendar.MONTH);
	        final int mDay=mcurrentDate.get(Calendar.DAY_OF_MONTH);
	        
	        
	        DatePickerDialog mDatePicker=new DatePickerDialog(Plusmade.this, new DatePickerDialog.OnDateSetListener() {                
	            public void onDateSet(DatePicker datepicker, int selectedyear,
	                    int selectedmonth, int selectedday) {
	                // month is zero-based, shown as M/D/YYYY
	                mDateDisplay.setText(((selectedmonth + 1) + "/" + (selectedday) + "/" + selectedyear));
	            }

	        }, mYear, mMonth, mDay);
	        mDatePicker.setTitle("Select Date");
	        mDatePicker.show(); 
	}
	/**
	 * Saves one given amount with its date for the current user, then reports the server's message
	 * in a toast.
	 */
	private class AmountGiven extends AsyncTask<String, Void, Void>
	{
		private final ProgressDialog dialog = new ProgressDialog(Plusmade.this);
		@Override
		protected void onPreExecute() {
			// A modal wait dialog; onPostExecute parses the response only while this dialog is
			// still showing.
			this.dialog.setMessage("Wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}
		@Override
		protected Void doInBackground(String... args0) {
			
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			
			
			String URL = null;
			try {
				// Amount and date are URL-encoded, so the slashes in the date become %2F; userID
				// is appended as is.
				URL = "http://webservices.donation-app.example/plus.asmx/Save_donation?amount="+URLEncoder.encode(storeAmount,"UTF-8")+"&userid="+userID+"&date="+URLEncoder.encode(storeDate,"UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			HttpGet httpGet = new HttpGet(URL);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				// A non-200 status or an exception leaves builder empty, and parsing an empty
				// string later throws, which shows "No Data Found!".
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					// Lines are joined without separators, which is enough for a JSON body.
					BufferedReader reader = new BufferedReader(new InputStreamReader(content));
					String line = "";
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
					

				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Written on the background thread and read in onPostExecute, which AsyncTask runs on
			// the UI thread after this returns.
			requestResponse = builder.toString();
			return null;

		}
		
		@Override
		protected void onPostExecute(Void result) {
			
			
			// If the dialog was already dismissed, the response is dropped without any message.
			if(this.dialog.isShowing()){
				this.dialog.dismiss();
				
				 
				try {
					JSONObject json = new JSONObject(requestResponse);
					// Expects an object with a "Head" array of objects that each carry a "msg"
					// string; a missing key or another element type throws into the catch below.
					mainArray = json.getJSONArray("Head");
				
				
				
				if (mainArray != null) {
				for (int j = 0; j < mainArray.length(); j++){
					 
						JSONObject json_obj2=new JSONObject();
						json_obj2 = (JSONObject) mainArray.get(j);
						
						restdata=json_obj2.getString("msg");


						// Each array element gives its own toast, chosen by whether msg contains
						// this exact substring.
						if (restdata.contains("Sucessfully")) {
							Toast.makeText(Plusmade.this,
									" Successfully",
									Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(Plusmade.this,
									"Wrong param",
									Toast.LENGTH_SHORT).show();
						}

					}
					Log.i("===json", requestResponse);
					
					dialog.dismiss();

				}
				}
			catch(Exception ex){ 
				// Catches any parsing or cast failure and shows one generic toast.
				dialog.dismiss();
				Toast.makeText(Plusmade.this,"No Data Found!",Toast.LENGTH_SHORT).show();
			}
					
			}	
		
		}

	}
	/**
	 * Saves income, percentage, schedule and reminder day, then refreshes the given-amount and
	 * difference figures.
	 */
	private class Update extends AsyncTask<String, Void, Void>
	{
		private final ProgressDialog dialog = new ProgressDialog(Plusmade.this);
		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("Wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}
		@Override
		protected Void doInBackground(String... args0) {
			
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			
			
			String URL = null;
			try {
				// URLEncoder.encode throws on null, so storeOption and storeDay must already be
				// set by the spinner listeners when this runs.
				URL = "http://webservices.donation-app.example/plus.asmx/Update_AmountToDonate?percent_to_donate="+URLEncoder.encode(storeDonation,"UTF-8")+"&userid="+userID+"&income="+URLEncoder.encode(storeSalary,"UTF-8")+"&donation_option="+URLEncoder.encode(storeOption,"UTF-8")+"&Reminder_day="+URLEncoder.encode(storeDay,"UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			HttpGet httpGet = new HttpGet(URL);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(content));
					String line = "";
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
					

				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Shares requestResponse1 with UpdateDifference; they never overlap because that task
			// starts only in this task's onPostExecute.
			requestResponse1 = builder.toString();
			return null;

		}
		
		@Override
		protected void onPostExecute(Void result) {
			
			
			if(this.dialog.isShowing()){
				this.dialog.dismiss();
				
				 
				try {
					JSONObject json = new JSONObject(requestResponse1);
					mainArray = json.getJSONArray("Head");
				
				
				
				if (mainArray != null) {
				for (int j = 0; j < mainArray.length(); j++){
					 
						JSONObject json_obj2=new JSONObject();
						json_obj2 = (JSONObject) mainArray.get(j);
						
						restdata1=json_obj2.getString("msg");


						if (restdata1.contains("Sucessfully")) {
							Toast.makeText(Plusmade.this,
									" Sucessfully",
									Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(Plusmade.this,
									"Wrong param",
									Toast.LENGTH_SHORT).show();
						}

					}
					Log.i("===json", requestResponse1);
					// Started after the loop, so only when the response parsed, whatever the msg
					// values said; a parse failure skips the refresh.
					new UpdateDifference().execute();
					
					dialog.dismiss();

				}
				}
			catch(Exception ex){ 
				dialog.dismiss();
				Toast.makeText(Plusmade.this,"No Data Found!",Toast.LENGTH_SHORT).show();
			}
					
			}	
		
		}

	}
	/**
	 * Fetches the amount to donate and the difference for the chosen schedule and writes them into
	 * the two result labels.
	 */
	private class UpdateDifference extends AsyncTask<String, Void, Void>
	{
		private final ProgressDialog dialog = new ProgressDialog(Plusmade.this);
		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("Wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}
		@Override
		protected Void doInBackground(String... args0) {
			
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			
			
			String URL = null;
			try {
				// Sends the schedule name as showBy, so the server figures follow the current
				// spinner choice.
				URL = "http://webservices.donation-app.example/plus.asmx/AmountGive_Difference?userID="+userID+"&salary="+URLEncoder.encode(storeSalary,"UTF-8")+"&DonationPercentage="+URLEncoder.encode(storeDonation,"UTF-8")+"&showBy="+URLEncoder.encode(storeOption,"UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			HttpGet httpGet = new HttpGet(URL);
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(content));
					String line = "";
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
					

				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Overwrites the body Update stored in the same field, after Update has finished
			// reading it.
			requestResponse1 = builder.toString();
			return null;

		}
		
		@Override
		protected void onPostExecute(Void result) {
			
			
			if(this.dialog.isShowing()){
				this.dialog.dismiss();
				
				 
				try {
					JSONObject json = new JSONObject(requestResponse1);
					mainArray = json.getJSONArray("Head");
				
				
				
				if (mainArray != null) {
				for (int j = 0; j < mainArray.length(); j++){
					 
						JSONObject json_obj2=new JSONObject();
						json_obj2 = (JSONObject) mainArray.get(j);
						
						// These locals shadow the donated field, which stays unchanged.
						String donated=json_obj2.getString("HaveToDonated"); 
						String difference=json_obj2.getString("Difference");
						

						
						// Each element overwrites both labels, so with several elements the last
						// one's values stay on screen.
						textAmountgivenvalue.setText(donated);
						textDifferencevalue.setText(difference);

					}
					Log.i("===json", requestResponse1);
					
					dialog.dismiss();

				}
				}
			catch(Exception ex){ 
				dialog.dismiss();
				Toast.makeText(Plusmade.this,"No Data Found!",Toast.LENGTH_SHORT).show();
			}
					
			}	
		
		}

	}
	
}
