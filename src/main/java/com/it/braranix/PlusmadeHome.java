/*
 * Collects a donation amount and a date and sends them with the current user's id to a web
 * service. The date comes from a DatePickerDialog, and the amount is typed into a text field. When
 * both are non-empty, pressing the given button runs AmountGiven. Its background step sends a GET
 * and stores the body in requestResponse. Its onPostExecute step parses that body on the UI thread
 * and shows a toast for the outcome. storeAmount, storeDate and userID are fields so the
 * background step can read the values captured at click time.
 */
package com.it.braranix;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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

public class PlusmadeHome extends Activity implements View.OnClickListener{

	private Button btnDateHome,btnGivenHome;
	private TextView textDateHome;
	private EditText edittextAmountHome;
	/**
	 * Captured from the UI on submit and read by AmountGiven on its background thread.
	 */
	private String userID,storeAmount,storeDate;
	JSONArray mainArray;
	private String restdata;
	/**
	 * Raw response body, written in doInBackground and parsed in onPostExecute; it is empty when
	 * the request fails or returns a status other than 200.
	 */
	private String requestResponse;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plusmade_home);
		
		userID=Global.globalUserID;
		
		btnDateHome=(Button)findViewById(R.id.btnDateHome);
		btnDateHome.setOnClickListener(this);
		
		btnGivenHome=(Button)findViewById(R.id.btnGivenHome);
		btnGivenHome.setOnClickListener(this);
		
		textDateHome=(TextView)findViewById(R.id.textDateHome);
		edittextAmountHome=(EditText)findViewById(R.id.edittextAmountHome);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.btnDateHome:{
			setDate();
			break;
		}
		case R.id.btnGivenHome:{
			storeAmount=edittextAmountHome.getText().toString();
			storeDate=textDateHome.getText().toString();
			
			// Both fields must be non-empty; the amount text is not checked further, so whatever
			// was typed is sent.
			if(!storeDate.equals("") && !storeAmount.equals("")){
				new AmountGiven().execute(); 
			}else{
				 Toast.makeText(getApplicationContext(), "Complete all fields first", 1000).show();
			}
			
			break;
		}
		}
		
	}
	
	/**
	 * SetDate
	 * Lets the user pick a date and shows it in the text box
	 */
	void setDate(){
        // The picker opens on today's date.
        Calendar mcurrentDate = Calendar.getInstance();
		int mYear = mcurrentDate.get(Calendar.YEAR);
		int mMonth = mcurrentDate.get(Calendar.MONTH);
		int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        
		DatePickerDialog mDatePicker=new DatePickerDialog(PlusmadeHome.this, new DatePickerDialog.OnDateSetListener() {
           @Override
           public void onDateSet(DatePicker datepicker, int selectedyear,int selectedmonth, int selectedday) {

        // Calendar months count from 0, hence the +1. Month index 0 and day 9 become "1/9/"
        // followed by the year.
        textDateHome.setText((selectedmonth+1)+"/"+selectedday+"/"+selectedyear);

           }           
       },mYear, mMonth, mDay);
		mDatePicker.setTitle("Select Date");
      
		mDatePicker.show();
}
	
	 private class AmountGiven extends AsyncTask<String,Void,Void>
	    { 
		 /**
		  * Shown for the task's whole run; whether it is still showing decides if onPostExecute
		  * handles the result.
		  */
		 private final ProgressDialog dialog = new ProgressDialog(PlusmadeHome.this);
		  String url;
		 @Override
		    protected void onPreExecute() {
		   	dialog.setMessage("Wait...");
		    	dialog.setCanceledOnTouchOutside(false);
		    	dialog.show();
		    }
		
		 @Override
		 protected Void doInBackground(String...params){ 
			 
			StringBuilder builder = new StringBuilder();
		    HttpClient client = new DefaultHttpClient();	
		   
		    try {
				
				// Amount and date are URL-encoded, and userID is appended as it is. Java always
				// supports UTF-8, so this catch does not fire in practice.
				url="http://webservices.donations.example/plus.asmx/Save_donation?amount="+URLEncoder.encode(storeAmount,"UTF-8")+"&userid="+userID+"&date="+URLEncoder.encode(storeDate,"UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		    HttpGet httpGet = new HttpGet(url);
			try{
			  HttpResponse response = client.execute(httpGet);
			  StatusLine statusLine = response.getStatusLine();
			  int statusCode = statusLine.getStatusCode();
			  // Only a 200 body is read; any other status, or an exception, leaves the builder
			  // empty.
			  if(statusCode == 200){
			   HttpEntity entity = response.getEntity();
			   InputStream content = entity.getContent();
			   BufferedReader reader = new BufferedReader(new InputStreamReader(content));
			   String line;
			   while((line = reader.readLine()) != null){
			    builder.append(line);
			   }
			  }
			}catch(ClientProtocolException e){
				e.printStackTrace();
			}catch(IOException e){
				e.printStackTrace();
			}
			requestResponse=builder.toString();
		   	return null; 
		    	
		   }
		
		 @Override
		    protected void onPostExecute(Void unused) {
		    	// If the progress dialog was already dismissed, for example by back, the result is
		    	// dropped without any toast.
		    	if(dialog.isShowing()){ 
		    	dialog.dismiss();
                try {
              	  // An empty body makes this constructor throw, and so does a missing "Head" or
              	  // "msg" key; the catch below reports each of these as "No Data Found!".
              	  JSONObject json = new JSONObject(requestResponse);
              	  mainArray = json.getJSONArray("Head"); 
              	  if(mainArray != null){ 	 	   
            	 for (int i= 0; i < mainArray.length(); i++ ) {
            		 @SuppressWarnings("unused")
					JSONObject    	childJSONObject= new JSONObject();
            		childJSONObject = mainArray.getJSONObject(i);
            		restdata=childJSONObject.getString("msg");
            		
            		// Each entry in "Head" shows its own toast: success when its msg contains
            		// "Sucessfully", and "Wrong param" otherwise.
            		if(restdata.contains("Sucessfully")){
            			Toast.makeText(PlusmadeHome.this, " Successfully", Toast.LENGTH_SHORT).show();
                	
                	} else{
                		Toast.makeText(PlusmadeHome.this, "Wrong param", Toast.LENGTH_SHORT).show();
                			
            	 	}
                	
                }
            	 Log.i("===json", requestResponse);
            	
				dialog.dismiss();
              	  }
                          } 
                    catch (Exception e){
                   			dialog.dismiss();
                   	Toast.makeText(PlusmadeHome.this, "No Data Found!", Toast.LENGTH_SHORT).show();
                   			
                          } 
		    	}
		    }
	    }

}
