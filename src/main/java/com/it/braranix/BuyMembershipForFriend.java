/*
 * Loads membership offers from a web service, shows them in a grid, and starts an in-app purchase
 * for the plan the user taps; once the purchase finishes, it reports the upgrade to a second web
 * service. onCreate reads saved member details from the "membership" preferences and starts
 * GetPlans. GetPlans fills arrPlan and arrYear, then attaches the CustomPlans adapter. A tap sets
 * year and calls purchaseItem, and the purchase result in onIabPurchaseFinished starts
 * SendPurchesesRecords. That task builds its query from the preference fields and year, so year
 * must be set by a tap before the task runs.
 */
package com.it.braranix;

import android.app.ActionBar;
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
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.util.IabHelper;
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

public class BuyMembershipForFriend extends PurchaseActivity implements View.OnClickListener, IabHelper.OnConsumeFinishedListener{

	
	
	GridView gridPlans;
	CustomPlans adapterGrid;
	private String requestResponseDelete;
	private String requestResponseDelete12;
	JSONArray mainArray;
	LayoutInflater inflator;
	String userID;
	
	/**
	 * These are parallel lists: index i in each comes from the same entry of the "Head" array, and
	 * grid position i reads both.
	 */
	private  ArrayList<String> arrPlan;
	private  ArrayList<String> arrYear;
	/**
	 * All fields except year are loaded from preferences in onCreate and default to an empty
	 * string; year is set only by a grid tap and read when the upgrade URL is built.
	 */
	String userEmail,mamberID,code,fname,lname,email,year;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photos);
		// The value is read once here, so later changes to the global are not seen by this screen.
		userID=Global.globalUserID;
		
		ActionBar bar=getActionBar();
		bar.setTitle("Buy membership for a Friend");
		bar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));
		SharedPreferences preferences=getSharedPreferences("membership", MODE_PRIVATE);
		userEmail=preferences.getString("emailuser", "");
		mamberID=preferences.getString("memberid","");
		code=preferences.getString("code", "");
		fname=preferences.getString("fname","");
		lname=preferences.getString("lname","");
		email=preferences.getString("email","");
		
		
		arrPlan= new ArrayList<String>();
		arrYear= new ArrayList<String>();
		gridPlans=(GridView)findViewById(R.id.gridViewPhotos);
		// The adapter is created now but attached only after GetPlans has filled the lists.
		adapterGrid= new CustomPlans(BuyMembershipForFriend.this);
		
		
		// The fetch runs off the main thread, and the grid stays empty until onPostExecute
		// attaches the adapter.
		new GetPlans().execute();
		gridPlans.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				
				// The product and year are chosen by position only, not from the server's
				// Plan_Duration. For example, tapping the third cell (pos 2) sets year "5" and
				// requests "mem.fiveyears". Positions above 5 start no purchase but still reach
				// the toast below.
				if(pos==0)
				{
					year="1";
					purchaseItem("mem.oneyear");
					
				}
				else if(pos==1)
				{
					year="3";
					purchaseItem("mem.three_year");
				}
				else if(pos==2)
				{
					year="5";
					purchaseItem("mem.fiveyears");
				}
				else if(pos==3)
				{
					year="10";
					purchaseItem("mem.tenyears");
					
				}
				else if(pos==4)
				{
					year="33";
					purchaseItem("mem.thirthtreeyears");
					
				}
				else if(pos==5)
				{
					year="120";
					purchaseItem("mem.onetwentyyears");
					
				}
				
				
				// The toast shows the price string that arrPlan holds for the tapped position.
				Toast.makeText(getApplicationContext(), ""+arrPlan.get(pos), 1000).show();
			}
		});
		
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		
	
		default:
			break;
		}
	}
	
	@Override
	public void onQueryInventoryFinished(IabResult arg0, Inventory arg1) {
		
	}
	@Override
	protected void dealWithIabSetupSuccess() {
	}
	@Override
	protected void dealWithIabSetupFailure() {
		
	}
	@Override
	protected void dealWithPurchaseFailed(IabResult result) {
		Toast.makeText(getApplicationContext(), "dealWithPurchaseFailed purchased", 1000).show();
	}
	@Override
	protected void dealWithPurchaseSuccess(IabResult result, Purchase info) {
		System.out.print("testing");
		Toast.makeText(getApplicationContext(), "Successfully purchased", 1000).show();
	}
	@Override
	public void onConsumeFinished(Purchase purchase, IabResult result) {
		Toast.makeText(getApplicationContext(), "Successfully Consumed", 1000).show();
	}
	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase info) {
		
		// A failure with response 7 is handled the same way as success, so the record is still
		// sent. Any other failure sends nothing from here.
		if (result.isFailure()) {
			if (result.getResponse() == 7) { /* item already owned */

				new SendPurchesesRecords().execute();

			}
		} else {
			new SendPurchesesRecords().execute();
		}
		
	}
	/**
	 * The adapter reads the activity's parallel lists directly, with a count equal to the size of
	 * arrPlan. Its constructor sets the activity's inflator field, which getView needs.
	 */
	public class CustomPlans extends BaseAdapter
	{
		 
		 
		 
		public CustomPlans(Context context) {
			
			
			 inflator = LayoutInflater.from(context);

		}


		

		@Override
		public int getCount() {
			return arrPlan.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position itself, not the plan data.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int pos, View convert, ViewGroup arg2) {
			
			// A recycled row view is reused; a new one is inflated only when none is passed in.
			if(convert==null)
			{
				convert=inflator.inflate(R.layout.inviteand_upgrademembership, null);
			}
			
			TextView textPlan=(TextView)convert.findViewById(R.id.textDollarsPay);
			TextView textYear=(TextView)convert.findViewById(R.id.textYearsPay);
			
			// For example, price "9.99" and duration "1" render as "$9.99" and "For 1 Year".
			textPlan.setText("$"+arrPlan.get(pos));
			textYear.setText("For "+arrYear.get(pos)+" Year");
			
			return convert;
		}
		
	}
private class GetPlans extends AsyncTask<String, Void, Void> {
		
	 /**
	  * The dialog is built with the activity as its context when the task object is created,
	  * before execute is called.
	  */
	 private final ProgressDialog dialog = new ProgressDialog(BuyMembershipForFriend.this);

	    
	            @Override
	         protected void onPreExecute() {
	            this.dialog.setMessage("Wait...");
	            dialog.setCanceledOnTouchOutside(false);
	            this.dialog.show();
	         }

	            @Override
		 protected Void doInBackground(String... urls ) {
			
			
			
			 // get the json string from the server
		        StringBuilder builder = new StringBuilder();
		        HttpClient client = new DefaultHttpClient();
		        String url ="http://services.example/membership.asmx/NewLife_MemberShipsOffers_GetAll";
		        
		        HttpGet httpGet = new HttpGet(url);
		        try {
		           HttpResponse response = client.execute(httpGet);
		           StatusLine statusLine = response.getStatusLine();
		           int statusCode = statusLine.getStatusCode();
		           // A non-200 status leaves builder empty, and a caught exception leaves whatever
		           // was read so far; onPostExecute then parses that text.
		           if (statusCode == 200) {
		              HttpEntity entity = response.getEntity();
		              InputStream content = entity.getContent();
		              BufferedReader reader = new BufferedReader(
		              new InputStreamReader(content));
		              String line;
		              // readLine strips line breaks, so the lines are joined with no separator,
		              // which leaves JSON text valid.
		              while ((line = reader.readLine()) != null) {
		                 builder.append(line);
		              }
		          }
		        }catch (ClientProtocolException e) {
		     e.printStackTrace();
		    } catch (IOException e) {
		     e.printStackTrace();
		    }
			 
		    requestResponseDelete=builder.toString();
	
		         return null;
		     }
	        
		        
	
		@Override
		     protected void onPostExecute(Void result) {
			// Parsing happens only while the dialog is still showing; if it was dismissed earlier,
			// the response is ignored.
			if (dialog.isShowing()) {
			        dialog.dismiss();
			    
				try {
					// The expected shape is an object whose "Head" array holds objects with
					// Plan_Price and Plan_Duration. Empty or malformed text throws here and ends
					// in the "No Data Found!" toast.
					JSONObject json=new JSONObject(requestResponseDelete);
					mainArray=json.getJSONArray("Head");
					// getJSONArray throws instead of returning null when "Head" is missing, so
					// that case also reaches the catch.
					if(mainArray!=null)
					
					{
				    	for(int i=0;i<mainArray.length();i++)
				    	{
				    		JSONObject object= new JSONObject();
				    		object=(JSONObject) mainArray.get(i);
					    	String plan=object.getString("Plan_Price");
					    	String year=object.getString("Plan_Duration");
					    	
					    	// Entries are appended, not replaced, so each run of GetPlans adds to
					    	// what the lists already hold.
					    	arrPlan.add(plan);
					    	arrYear.add(year);
					    	
				    	}
				    	
				    	// The adapter is attached only after both lists are filled, so the first
				    	// layout sees every plan.
				    	gridPlans.setAdapter(adapterGrid);
						Log.i("===json", requestResponseDelete);
				    	dialog.dismiss();
				        
					}
					
					}catch(Exception ex)
					{
						dialog.dismiss();
				    	Toast.makeText(getApplicationContext(),"No Data Found!", Toast.LENGTH_SHORT).show();
					}
				
			  }
			 
		     }
	  
	  }    


/**
 * Sends the purchase record for the friend's membership and reports the server's answer in toasts.
 */
public class SendPurchesesRecords extends AsyncTask<String, Void, Void> {
	
	 private final ProgressDialog dialog = new ProgressDialog(BuyMembershipForFriend.this);

    
            @Override
         protected void onPreExecute() {
            this.dialog.setMessage("Wait...");
            dialog.setCanceledOnTouchOutside(false);
            this.dialog.show();
         }

            @Override
	 protected Void doInBackground(String... urls ) {
		
		
		
		 // get the json string from the server
	        StringBuilder builder = new StringBuilder();
	        HttpClient client = new DefaultHttpClient();
	        String url =null;
	        
			try {
				// Each parameter is URL-encoded as UTF-8; for example, "a b@x" becomes "a+b%40x".
				// The year sent is the one set by the most recent grid tap.
				url = "http://services.example/upgrade.asmx/upgrade_MembershipInvite?"
						+ "userID="+URLEncoder.encode(userID,"UTF-8")+"&newMemberID="+URLEncoder.encode(mamberID,"UTF-8")
						+"&userEmailID="+URLEncoder.encode(userEmail,"UTF-8")+"&inviteEmailID="+URLEncoder.encode(email,"UTF-8")
						+"&year="+URLEncoder.encode(year,"UTF-8")+"&confirmCode="+URLEncoder.encode(code,"UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
	        HttpGet httpGet = new HttpGet(url);
	        try {
	           HttpResponse response = client.execute(httpGet);
	           StatusLine statusLine = response.getStatusLine();
	           int statusCode = statusLine.getStatusCode();
	           if (statusCode == 200) {
	              HttpEntity entity = response.getEntity();
	              InputStream content = entity.getContent();
	              BufferedReader reader = new BufferedReader(
	              new InputStreamReader(content));
	              String line;
	              while ((line = reader.readLine()) != null) {
	                 builder.append(line);
	              }
	          }
	        }catch (ClientProtocolException e) {
	     e.printStackTrace();
	    } catch (IOException e) {
	     e.printStackTrace();
	    }
		 
	    // The raw reply is stored in a separate field, so it does not overwrite the plans
	    // response.
	    requestResponseDelete12=builder.toString();

         return null;
     }
        
	

	@Override
     protected void onPostExecute(Void result) {
		if (dialog.isShowing()) {
		        dialog.dismiss();
		      try {
					JSONObject json=new JSONObject(requestResponseDelete12);
					// This reuses the mainArray field that GetPlans also assigns, replacing the
					// plans array with the upgrade reply.
					mainArray=json.getJSONArray("Head");
					if(mainArray!=null)
					
					{
				    	for(int i=0;i<mainArray.length();i++)
				    	{
				    		JSONObject object= new JSONObject();
				    		object=(JSONObject) mainArray.get(i);
				    		// Each entry in "Head" produces its own toast, and success is judged
				    		// only by whether its Message contains "Successfully".
				    		String message=object.getString("Message");
				    		if(message.contains("Successfully"))
				    	    	Toast.makeText(getApplicationContext(),"Upgrade Membership Successfull", 1000).show();
				    	    else
				    	    	Toast.makeText(getApplicationContext(),"Not Upgraded", 1000).show();
				    	}
					Log.i("===json", requestResponseDelete12);
			    	dialog.dismiss();
			    	
		       
			}
			
		}catch(Exception ex)
		{
			// Any parse failure, including an empty reply, ends here with the same "No Data
			// Found!" toast that GetPlans uses.
			dialog.dismiss();
	    	Toast.makeText(getApplicationContext(),"No Data Found!", Toast.LENGTH_SHORT).show();
		}

		  }
		 
	     }
 
  }    
}
