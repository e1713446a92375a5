/*
 * Shows membership offers fetched as JSON from a web service and lets the user either gift a
 * membership or invite a friend. On startup GetPlans fills arrPlan and arrYear, which back the
 * CustomPlans grid; tapping a cell sets year, and sendGift refuses to open until year is set. The
 * gift flow runs GiftPurchesesRecords, which registers the friend, saves the returned member id
 * and code in the "membership" preferences, and starts an in-app purchase chosen by year. When
 * billing reports the purchase finished, onIabPurchaseFinished runs SendRecords, which reads those
 * preferences back and calls the upgrade service. The friend's name and email fields carry data
 * from the dialogs to the background tasks.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.meltanix.tutorial.simpleinappbillingv3.ui.base.PurchaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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

public class NewLife extends PurchaseActivity {
	/**
	 * Offer prices, index-aligned with arrYear; filled in GetPlans.onPostExecute and read by
	 * CustomPlans.getView and the grid click handler.
	 */
	private ArrayList<String> arrPlan;
	/**
	 * Offer durations from Plan_Duration, at the same index as the matching price in arrPlan.
	 */
	private ArrayList<String> arrYear;
	/**
	 * Holds the "Head" array from whichever task finished parsing most recently; each
	 * onPostExecute overwrites it.
	 */
	JSONArray mainArray;
	/**
	 * Raw response body from GetPlans, written on the background thread and parsed in
	 * onPostExecute; it is an empty string when the request fails or the status is not 200.
	 */
	private String requestResponseDelete;
	/**
	 * Raw response body shared by SendInvitationJSON, GiftPurchesesRecords and SendRecords; each
	 * writes it in doInBackground and reads it back in its own onPostExecute.
	 */
	private String requestResponseDelete12;
	/**
	 * Assigned by the CustomPlans constructor and used by getView to inflate grid cells.
	 */
	LayoutInflater inflator;
	GridView gridPlans;
	Dialog msgDialog;
	CustomPlans adapterGrid;
	/**
	 * Friend's first name; this and the last-name and email fields are written by the dialog click
	 * handlers and read by the tasks when building URLs and saving preferences.
	 */
	String storeMembershipFirstName;
	Dialog dialogTargetGraph;
	String storeMembershipLastName;
	private Button btnSendGift,btnSendInvitation;
	String userID;
	String storeMembershipFriendEmail,email1;
	/**
	 * Chosen plan length as a string; null until a grid cell is tapped. It gates sendGift, picks
	 * the purchase product and is sent as the year parameter to the upgrade service.
	 */
	private String year=null;
	private String restdata;
	String email;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photos);
		// Kept for SendRecords, which sends it as the userID parameter of the upgrade request.
		userID=Global.globalUserID;
		
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(
				"Give a membership as a birthday gift");
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));

		arrPlan=new ArrayList<>();
		arrYear=new ArrayList<>();
		gridPlans=(GridView) findViewById(R.id.gridViewPhotos);
		// The adapter is built now but attached to the grid only after GetPlans has parsed offers,
		// so the grid is empty while loading.
		adapterGrid=new CustomPlans(NewLife.this);
		
		// Hit the Web Service request and run it on background thread with dialog
		new GetPlans().execute();
		
		//initialize buttons
		btnSendInvitation=(Button)findViewById(R.id.btnSendInvitation);
		btnSendGift=(Button)findViewById(R.id.btnSendGift);
		btnSendGift.setVisibility(View.VISIBLE);
		btnSendInvitation.setVisibility(View.VISIBLE);
		
		//call send gift pop up
		btnSendGift.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A gift needs a chosen plan, because both the purchase product and the upgrade
				// year come from year.
				if(year==null)
				{
					Toast.makeText(getApplicationContext(), "Please select your plan first", 1000).show();
				}
				else
				{
					sendGift();
				}
				
		    }
		});
		 
		//call send invitation pop up
		btnSendInvitation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// Invitations need no plan, so this opens its dialog without checking year.
					sendInvitation();
		    }
		});
		
		//set click for grid item
		gridPlans.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				
				// Position maps to a fixed year string, e.g. position 0 gives "1", 3 gives "10"
				// and 5 gives "120". The mapping follows grid position, not the duration text the
				// server returned, and a position above 5 leaves year as it was.
				if(pos==0)
					{
						year="1";
					}
				else if(pos==1)
					{
						year="3";
					}
				else if(pos==2)
					{
						year="5";
					}
				else if(pos==3)
					{
						year="10";
					}
				else if(pos==4)
					{
						year="33";
					}
				else if(pos==5)
					{
						year="120";
					}
				
				// Confirms the choice by showing the tapped offer's price.
				Toast.makeText(getApplicationContext(), ""+arrPlan.get(pos), 1000).show();
			}
		});
	}

	@Override
	protected void dealWithPurchaseSuccess(IabResult result, Purchase info) {
		super.dealWithPurchaseSuccess(result, info);
		// Runs after the base class has handled the successful purchase.
		Toast.makeText(getApplicationContext(), "Successfully purchased", 1000).show();
	}
	
	/**
	 * Custom adapter for grid view
	 */
	public class CustomPlans extends BaseAdapter
	{
		
		/**
		 * The cell count follows arrPlan; getView reads arrYear at the same position, so both
		 * lists need an entry for every index.
		 */
		@Override
		public int getCount() {
			return arrPlan.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the offer; nothing here reads items through
			// the adapter.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public CustomPlans(Context context)
		{
			// Stores the inflater in the outer activity field rather than in the adapter.
			inflator=LayoutInflater.from(context);
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			// A recycled cell is reused as is; only a fresh cell is inflated, and both kinds get
			// their texts reset below.
			if(convertView==null)
			{
				convertView=inflator.inflate(R.layout.inviteand_upgrademembership, null);
			}
			TextView textPrice=(TextView)convertView.findViewById(R.id.textDollarsPay);
			TextView textYears=(TextView)convertView.findViewById(R.id.textYearsPay);
			
			// A price of "49" with duration "3" shows as "$49" and "For 3 Year".
			textPrice.setText("$"+arrPlan.get(pos));
			textYears.setText("For "+arrYear.get(pos)+" Year");
			return convertView;
		}
		
	}
	
	/**
	 * Web Service call for getting the JSON data and parsing
	 */
	private class GetPlans extends AsyncTask<String,Void,Void>
	{
		/**
		 * Created with the task; shown in onPreExecute and dismissed in onPostExecute on both the
		 * success and the error path.
		 */
		private final ProgressDialog dialog = new ProgressDialog(NewLife.this);
		
		@Override
		protected void onPreExecute() {
			dialog.setMessage("Wait...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
		}

		@Override
		protected Void doInBackground(String... args) {
			// Stays empty unless the status is 200, so a failed or rejected request reaches
			// onPostExecute as an empty string.
			StringBuilder builder=new StringBuilder();
			HttpClient client=new DefaultHttpClient();
			
			String URL="http://webservices.backend.example/membership.asmx/NewLife_MemberShipsOffers_GetAll";
			
			HttpGet httpget=new HttpGet(URL);
			try {
				HttpResponse response=client.execute(httpget);
				StatusLine statusline=response.getStatusLine();
				int statusCode=statusline.getStatusCode();
				if(statusCode==200)
				{
					HttpEntity entity=response.getEntity();
					
					InputStream content=entity.getContent();
					BufferedReader reader=new BufferedReader(new InputStreamReader(content));
					String line;
					// readLine drops line breaks, so the body is joined into one line with no
					// separators.
					while((line=reader.readLine())!=null)
					{
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Kept in a field because the task's result type is Void, so doInBackground has no
			// other way to hand the text to onPostExecute.
			requestResponseDelete=builder.toString();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			
                dialog.dismiss();
                try{
				
				// Expects an object whose "Head" array holds objects with Plan_Price and
				// Plan_Duration; an empty or non-JSON body throws here and ends in the "No Data
				// Found!" toast.
				JSONObject jsonObject=new JSONObject(requestResponseDelete);
				mainArray=jsonObject.getJSONArray("Head");
				if (mainArray != null) {
					// Entries are appended to whatever the lists already hold, in the order the
					// server sends them.
					for(int k=0;k<mainArray.length();k++)
					{
						JSONObject iJsonobject=(JSONObject) mainArray.get(k);
						String plan=iJsonobject.getString("Plan_Price");
						String duration=iJsonobject.getString("Plan_Duration");
						arrPlan.add(plan);
						arrYear.add(duration);
						
					}
					
					// Attaching the adapter only now makes the grid draw the offers just added.
					gridPlans.setAdapter(adapterGrid);
				}
				
				Log.i("===json", requestResponseDelete);
				dialog.dismiss();
       		 }
				catch (Exception e) {
            		dialog.dismiss();
				Toast.makeText(getApplicationContext(), "No Data Found!", Toast.LENGTH_SHORT).show();
				}
		}
	}
	
	//send gift
	void sendGift()
    {
		
		// Each call builds a new dialog and replaces the msgDialog reference.
		msgDialog=new Dialog(NewLife.this);
		msgDialog.setTitle("Send To");
		msgDialog.setContentView(R.layout.profile_membership);
    	final EditText editFirstName=(EditText)msgDialog.findViewById(R.id.editFirstName);
    	final EditText editLastName=(EditText)msgDialog.findViewById(R.id.editLastName);
    	final EditText editFriendsEmail=(EditText)msgDialog.findViewById(R.id.editFriendsEmail);
    	Button btnInviteAndBuyMemberShipProfile=(Button)msgDialog.findViewById(R.id.btnInviteAndBuyMemberShipProfile);
    	Button btnInviteProfile=(Button)msgDialog.findViewById(R.id.btnInviteProfile);
    	Button btnUpgradeMemberShipForFriendsProfile=(Button)msgDialog.findViewById(R.id.btnUpgradeMemberShipForFriendsProfile);
    	
    	// The shared profile_membership layout has three buttons; two are hidden and the remaining
    	// one is relabelled for this flow.
    	btnInviteProfile.setVisibility(View.GONE);
    	btnUpgradeMemberShipForFriendsProfile.setVisibility(View.GONE);
    	btnInviteAndBuyMemberShipProfile.setText("Send Gift");
    	btnInviteAndBuyMemberShipProfile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				storeMembershipFirstName=editFirstName.getText().toString();
				storeMembershipLastName=editLastName.getText().toString();
				storeMembershipFriendEmail=editFriendsEmail.getText().toString();
				
				// All three fields must be non-empty, and the email check only looks for '@':
				// "a@b" passes while "ab" shows "Invalid email".
				if(!storeMembershipFirstName.equals("")&&!storeMembershipLastName.equals("")&&!storeMembershipFriendEmail.equals(""))
				{
					if(storeMembershipFriendEmail.contains("@"))
					{
						// The task reads the fields assigned just above; the dialog closes as soon
						// as the task starts.
						GiftPurchesesRecords gift=new GiftPurchesesRecords();
						gift.execute();
						msgDialog.dismiss();
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Invalid email", 1000).show();
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Complete all fields first", 1000).show();
				}
				
				
			}
		});
    	msgDialog.show();
    }
	
	//send invitation
	void sendInvitation()
    {
		
		// Same dialog setup as sendGift, but the button starts SendInvitationJSON.
		msgDialog=new Dialog(NewLife.this);
		msgDialog.setTitle("Send To");
		msgDialog.setContentView(R.layout.profile_membership);
    	final EditText editFirstName=(EditText)msgDialog.findViewById(R.id.editFirstName);
    	final EditText editLastName=(EditText)msgDialog.findViewById(R.id.editLastName);
    	final EditText editFriendsEmail=(EditText)msgDialog.findViewById(R.id.editFriendsEmail);
    	Button btnInviteAndBuyMemberShipProfile=(Button)msgDialog.findViewById(R.id.btnInviteAndBuyMemberShipProfile);
    	Button btnInviteProfile=(Button)msgDialog.findViewById(R.id.btnInviteProfile);
    	Button btnUpgradeMemberShipForFriendsProfile=(Button)msgDialog.findViewById(R.id.btnUpgradeMemberShipForFriendsProfile);
    	
    	btnInviteProfile.setVisibility(View.GONE);
    	btnUpgradeMemberShipForFriendsProfile.setVisibility(View.GONE);
    	btnInviteAndBuyMemberShipProfile.setText("Send Invitation");
    	btnInviteAndBuyMemberShipProfile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				storeMembershipFirstName=editFirstName.getText().toString();
				storeMembershipLastName=editLastName.getText().toString();
				storeMembershipFriendEmail=editFriendsEmail.getText().toString();
				
				if(!storeMembershipFirstName.equals("")&&!storeMembershipLastName.equals("")&&!storeMembershipFriendEmail.equals(""))
				{
					if(storeMembershipFriendEmail.contains("@"))
					{
						SendInvitationJSON inv=new SendInvitationJSON();
						inv.execute();
						msgDialog.dismiss();
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Invalid email", 1000).show();
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Complete all fields first", 1000).show();
				}
				
				
			}
		});
    	msgDialog.show();
    	
    }
	
	//webservice for Invitation
	public class SendInvitationJSON extends AsyncTask<String,Void,Void>
	{
		/**
		 * Lives as long as this task and is shown and dismissed around the request.
		 */
		private final ProgressDialog dialog = new ProgressDialog(NewLife.this);
		
		
		
		@Override
		protected void onPreExecute() {
			dialog.setMessage("Wait...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
		}

		@Override
		protected Void doInBackground(String... args) {
			StringBuilder builder=new StringBuilder();
			HttpClient client=new DefaultHttpClient();
			
			// Stays null only if URL encoding throws, which UTF-8, a charset every Java platform
			// supports, does not.
			String URL = null;
			try {
				// Each value is URL-encoded so spaces or '&' in names keep the query intact, e.g.
				// "Ann Lee" becomes "Ann+Lee".
				URL = "http://webservices.backend.example/seed.asmx/NewLife_SendInvite?firstName="+
				URLEncoder.encode(storeMembershipFirstName, "UTF-8")+"&lastName="+URLEncoder.encode(storeMembershipLastName, "UTF-8")+"&emailID="+
				URLEncoder.encode(storeMembershipFriendEmail, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			HttpGet httpget=new HttpGet(URL);
			try {
				HttpResponse response=client.execute(httpget);
				StatusLine statusline=response.getStatusLine();
				int statusCode=statusline.getStatusCode();
				if(statusCode==200)
				{
					HttpEntity entity=response.getEntity();
					
					InputStream content=entity.getContent();
					BufferedReader reader=new BufferedReader(new InputStreamReader(content));
					String line;
					while((line=reader.readLine())!=null)
					{
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestResponseDelete12=builder.toString();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			
                dialog.dismiss();
                try{
				
				// Each element of "Head" is read for its Message text.
				JSONObject jsonObject=new JSONObject(requestResponseDelete12);
				mainArray=jsonObject.getJSONArray("Head");
				if (mainArray != null) {
					for(int k=0;k<mainArray.length();k++)
					{
						JSONObject iJsonobject=(JSONObject) mainArray.get(k);
						
						String message=iJsonobject.getString("Message");
						
						// Matches lowercase "successfully" case-sensitively; each element of
						// "Head" shows its own toast.
						if(message.contains("successfully"))
						{
							Toast.makeText(getApplicationContext(), "Invitation sent successfully.", 1000).show();	
						}
						else
						{
							Toast.makeText(getApplicationContext(), "Wrong email Id", 1000).show();	
						}
					}	
				}
				
				Log.i("===json", requestResponseDelete);
				dialog.dismiss();
       		 }
				catch (Exception e) {
            		// Any parse failure, such as an empty body, is reported as a wrong email.
            		dialog.dismiss();
				Toast.makeText(getApplicationContext(), "Wrong email Id", Toast.LENGTH_SHORT).show();
				}
		}
	}
	
	
	//web service for Gift Purches
	public class GiftPurchesesRecords extends AsyncTask<String,Void,Void>
	{
		private final ProgressDialog dialog = new ProgressDialog(NewLife.this);
		
		@Override
		protected void onPreExecute() {
			dialog.setMessage("Wait...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
		}

		@Override
		protected Void doInBackground(String... args) {
			StringBuilder builder=new StringBuilder();
			HttpClient client=new DefaultHttpClient();
			
			String URL = null;
			try {
				// Asks the server to create an account for the friend from the name and email
				// typed into the gift dialog.
				URL = "http://webservices.backend.example/upgrade.asmx/create_NewAccountForInvite?firstName="+
				URLEncoder.encode(storeMembershipFirstName, "UTF-8")+"&lastName="+URLEncoder.encode(storeMembershipLastName, "UTF-8")+"&emailID="+
				URLEncoder.encode(storeMembershipFriendEmail, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			HttpGet httpget=new HttpGet(URL);
			try {
				HttpResponse response=client.execute(httpget);
				StatusLine statusline=response.getStatusLine();
				int statusCode=statusline.getStatusCode();
				if(statusCode==200)
				{
					HttpEntity entity=response.getEntity();
					
					InputStream content=entity.getContent();
					BufferedReader reader=new BufferedReader(new InputStreamReader(content));
					String line;
					while((line=reader.readLine())!=null)
					{
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestResponseDelete12=builder.toString();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			
                dialog.dismiss();
                try{
				
				JSONObject jsonObject=new JSONObject(requestResponseDelete12);
				mainArray=jsonObject.getJSONArray("Head");
				if (mainArray != null) {
					for(int k=0;k<mainArray.length();k++)
					{
						JSONObject iJsonobject=new JSONObject();
						iJsonobject=(JSONObject) mainArray.get(k);
						
						String message=iJsonobject.getString("Message");
						
						// Checks for "Successfully" with a capital S, unlike the invitation task's
						// lowercase match.
						if(message.contains("Successfully"))
						{
							String memberID=iJsonobject.getString("userID");
							String confirmCode=iJsonobject.getString("confirmCode");
							
							// Saves the new account's id, code and the friend's details so
							// SendRecords, which starts later from the billing callback, can read
							// them; commit writes synchronously.
							SharedPreferences sss = getSharedPreferences("membership", MODE_PRIVATE);
							SharedPreferences.Editor ee = sss.edit();
							  
							ee.putString("memberid", memberID);
							ee.putString("code", confirmCode);
							ee.putString("fname", storeMembershipFirstName);
							ee.putString("lname", storeMembershipLastName);
							ee.putString("email", storeMembershipFriendEmail);
							ee.commit();
							
							// Chooses the product id from year; a year outside these six values
							// starts no purchase.
							if(year.equals("1"))
							{
								purchaseItem("mem.oneyear");
							}
							else if(year.equals("3"))
							{
								purchaseItem("mem.three_year");
							}
							else if(year.equals("5"))
							{
								purchaseItem("mem.fiveyears");
							}
							
							else if(year.equals("10"))
							{
								purchaseItem("mem.tenyears");
							}
							else if(year.equals("33"))
							{
								purchaseItem("mem.thirthtreeyears");
							}
							else if(year.equals("120"))
							{
								purchaseItem("mem.onetwentyyears");
							}
							
						}
						else
						{
							// Any message without "Successfully" is reported as an existing email.
							Toast.makeText(getApplicationContext(), "Email Id already exists!", 1000).show();	
						}
					}	
				}
				
				Log.i("===json", requestResponseDelete);
				dialog.dismiss();
       		 }
				catch (Exception e) {
            		dialog.dismiss();
				// A duration of 0 equals Toast.LENGTH_SHORT.
				Toast.makeText(getApplicationContext(), "No Data Found!", 0).show();
				}
		}
	}
	
	//web service for send gift
	public class SendRecords extends AsyncTask<String,Void,Void>
	  {
		private final ProgressDialog dialog = new ProgressDialog(NewLife.this);
		/**
		 * These three are loaded from preferences in onPreExecute on the UI thread, before
		 * doInBackground uses them.
		 */
		String memberID1;
		String  email1;
		String code1;
		
		@Override
		protected void onPreExecute() {
			dialog.setMessage("Wait...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            
            SharedPreferences sss = getSharedPreferences("membership", MODE_PRIVATE);
    		// Defaults to an empty string when no gift registration has been saved.
    		memberID1=sss.getString("memberid", "");
    		email1=sss.getString("email", "");
    		code1=sss.getString("code", "");
		}
		@Override
		protected Void doInBackground(String... args) {
			 
			StringBuilder builder=new StringBuilder();
			HttpClient client=new DefaultHttpClient();
			
			String URL = null;
			try {
				// Sends the sender's userID, the invited member's id and email, the plan year and
				// the confirmation code saved by GiftPurchesesRecords.
				URL = "http://webservices.backend.example/upgrade.asmx/upgrade_MembershipOfSendGift_New_Life?userID=" +
						URLEncoder.encode(userID, "UTF-8")+"&inviteMemberID="+URLEncoder.encode(memberID1, "UTF-8")+"&inviteEmail="+
						URLEncoder.encode(email1, "UTF-8")
						+ "&year="
						+URLEncoder.encode(year, "UTF-8")+ "&code="+
						URLEncoder.encode(code1, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			HttpGet httpget=new HttpGet(URL);
			try {
				HttpResponse response=client.execute(httpget);
				StatusLine statusline=response.getStatusLine();
				int statusCode=statusline.getStatusCode();
				if(statusCode==200)
				{
					HttpEntity entity=response.getEntity();
					
					InputStream content=entity.getContent();
					BufferedReader reader=new BufferedReader(new InputStreamReader(content));
					String line;
					while((line=reader.readLine())!=null)
					{
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestResponseDelete12=builder.toString();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			
             dialog.dismiss();
             try{
				
				JSONObject jsonObject=new JSONObject(requestResponseDelete12);
				mainArray=jsonObject.getJSONArray("Head");
				if (mainArray != null) {
					for(int k=0;k<mainArray.length();k++)
					{
						JSONObject iJsonobject=new JSONObject();
						iJsonobject=(JSONObject) mainArray.get(k);
						
							String message=iJsonobject.getString("Message");
							// One toast is shown per element of "Head", depending on whether its
							// message contains "Successfully".
							if(message.contains("Successfully"))
							{
								Toast.makeText(getApplicationContext(), "Upgrade Membership Successfully ", 1000).show();	
							}
							else
							{
								Toast.makeText(getApplicationContext(), "Not Upgraded ", 1000).show();	
							}
						}
					}	
				Log.i("===json", requestResponseDelete);
				dialog.dismiss();
        		 }
				catch (Exception e) {
        		dialog.dismiss();
            	Toast.makeText(getApplicationContext(), "No Data Found!", 0).show();
				}
			}
		}
	
	@Override
	protected void dealWithPurchaseFailed(IabResult result) {
		// Only delegates to the base class; no message is shown here.
		super.dealWithPurchaseFailed(result);
	}

	/**
	 * Left empty, so setup failure or success causes no extra action in this screen.
	 */
	@Override
	protected void dealWithIabSetupFailure() {

	}

	@Override
	protected void dealWithIabSetupSuccess() {

	}

	/**
	 * Left empty; inventory results are not used here.
	 */
	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inv) {

	}
	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase info) {
        // The upgrade request runs on success and on failure response 7; any other failure does
        // nothing.
        if (result.isFailure()) {
            // response 7: the item is already owned
            if(result.getResponse()==7)
            {
            	SendRecords gift=new SendRecords();
        		gift.execute();
            }
        } else {
        	// A completed purchase triggers the upgrade call that applies the gift to the invited
        	// account.
        	SendRecords gift=new SendRecords();
    		gift.execute();
        }
    }
}
