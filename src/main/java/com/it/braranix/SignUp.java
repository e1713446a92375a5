/*
 * Registration screen that collects first name, last name, email, password, its confirmation and a
 * user type taken from two radio buttons. Submit checks locally that the fields are filled and the
 * passwords match, then a Signup task sends the fields as URL-encoded query parameters of a GET
 * request. The reply's first "Head" element decides between closing the screen on success and
 * reporting an existing email. onCheckedChanged keeps userType in step with the checked radio
 * button, and the "already have an account" link swaps this screen for SignIn.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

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

/*
 * Sign up screen for account registration
 * */
public class SignUp extends Activity implements CompoundButton.OnCheckedChangeListener{

	Button submit;
	EditText lastnameedittext,firstnamedittext,emailedittext,passwordedittext,confirmpasswordedittext,confermpassword;
	/**
	 * signupresponse carries the body from the background thread to onPostExecute; userType holds
	 * the checked radio button's label and stays null until one is checked, which blocks submit.
	 */
	String signupresponse,userType;
	RadioButton normalRadio,clergyRadio;
	TextView textAlreadyHaveAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_up);
		
		
		 ActionBar ab;
			    ab = getActionBar();

			    ab.setTitle("Registration"); 
			    ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));
		normalRadio=(RadioButton)findViewById(R.id.normalRadio);
		clergyRadio=(RadioButton)findViewById(R.id.clergyRadio);
		
		// This activity is the listener for both radio buttons, so onCheckedChanged sees every
		// change.
		normalRadio.setOnCheckedChangeListener(this);
		clergyRadio.setOnCheckedChangeListener(this);
		//For Signup
		submit=(Button) findViewById(R.id.submit);
		lastnameedittext=(EditText) findViewById(R.id.input_lastname);
		firstnamedittext=(EditText) findViewById(R.id.input_firstname);
		emailedittext=(EditText) findViewById(R.id.input_emailaddress);
		passwordedittext=(EditText) findViewById(R.id.input_password);
		confirmpasswordedittext=(EditText) findViewById(R.id.confirminput_password);
		textAlreadyHaveAccount=(TextView) findViewById(R.id.textAlreadyHaveAccount);
		
		textAlreadyHaveAccount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(SignUp.this, SignIn.class);
				startActivity(i);
				// finish() removes this screen, so Back from SignIn does not return here.
				finish();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String firstname=firstnamedittext.getText().toString();
				String lastname=lastnameedittext.getText().toString();
				String emailaddress=emailedittext.getText().toString();
				String password=passwordedittext.getText().toString();
				String confirmpassword=confirmpasswordedittext.getText().toString();
				
				// confirmpassword is not part of the empty check; an empty confirmation with a
				// non-empty password falls through to the mismatch toast instead.
				if(firstname.equals("") || lastname.equals("") || emailaddress.equals("") || password.equals("") || userType==null){
					Toast.makeText(SignUp.this, "Enter all fields", Toast.LENGTH_SHORT).show();
					
				} else {
					if(password.equals(confirmpassword)){
				
				// Argument order must match the arg0 indexes 0 to 4 used to build the URL.
				new Signup().execute(firstname,lastname,emailaddress,password,userType);
					} else {
						Toast.makeText(getApplicationContext(), "Confirm Password not matched", Toast.LENGTH_SHORT).show();
					}
				
			}}
		});
	}

	
	//for signup async
	private class Signup extends AsyncTask<String,Void, Void> {
		private final ProgressDialog dialog = new ProgressDialog(SignUp.this);
		@Override
		protected void onPreExecute() {
			dialog.setMessage("Signin up..");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		@Override
		protected Void doInBackground(String... arg0) {
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();

			String  url=null;
			try {
				// Every value, including the password, is URL-encoded in UTF-8 before it is
				// concatenated.
				url = "http://webservices.prayerapp.example/signin_user.asmx/Register_New?firstname="+URLEncoder.encode(arg0[0], "UTF-8")+"&lastname="+URLEncoder.encode(arg0[1], "UTF-8")+"&emailid="+URLEncoder.encode(arg0[2], "UTF-8")+"&password="+URLEncoder.encode(arg0[3], "UTF-8")+"&usertype="+URLEncoder.encode(arg0[4], "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			HttpGet httpGet = new HttpGet(url.replace(" ", "")); 
			try {
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine(); 
				int statusCode = statusLine.getStatusCode(); 
				// A 500 body is read as well, so a server error page reaches the JSON parse and
				// normally ends in the "No Data found" toast.
				if(statusCode == 200 || statusCode == 500){  
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent(); 
					BufferedReader reader = new BufferedReader(new InputStreamReader(content));
					String line;
					while((line = reader.readLine()) != null){
						builder.append(line);  
					}
				}
			} catch(ClientProtocolException e){
				e.printStackTrace();
			} catch(IOException e){
				e.printStackTrace();
			}
			signupresponse = builder.toString(); 
			return null;
		}
		@Override
		protected void onPostExecute( Void unused) { 
			// The result is handled only if this task's dialog is still showing.
			if(dialog.isShowing()) {
				dialog.dismiss();	
			try {
				
				JSONArray signUp = new JSONObject(signupresponse).getJSONArray("Head");
				JSONObject signupobject=new JSONObject();
				// Only the first element of "Head" is checked.
				signupobject=(JSONObject)signUp.get(0);
				// Any "Message" without "Successfully" is reported as an existing email, whatever
				// the server actually said.
				if(signupobject.getString("Message").contains("Successfully")){
					
					Toast.makeText(getApplicationContext(), "Successfully Create Account", 1000).show();
					finish();
				}
				else {
					Toast.makeText(getApplicationContext(), "EmailId Already Exists", 1000).show();
					
				}
				
				
				

			} catch (Exception e) { 

				e.printStackTrace();

				// Covers an empty body, invalid JSON, a missing "Head" or "Message", or an empty
				// array.
				Toast.makeText(getApplicationContext(), "No Data found", 1000).show(); 
			}
			}


		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the checked event acts; the unchecked event from the other button is ignored. For
		// example, checking normal and then clergy leaves userType as the clergy button's label.
		if (isChecked) switch(buttonView.getId())
        {
            case R.id.normalRadio:
            	userType =normalRadio.getText().toString();
            break;
            case R.id.clergyRadio:
            	userType =clergyRadio.getText().toString();
            break;
        }
	}
}
