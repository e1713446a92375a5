/*
 * Menu of eight buttons that each open SmokeScreen for a different list. Every click writes two
 * static fields on GlobalClass, a service URL prefix that ends in an empty userId= parameter and
 * the clicked button's label, and then starts SmokeScreen. Because the fields are shared and
 * static, each click overwrites the values from the previous one. The listeners differ only in the
 * prefix and the label they copy; some set the label first, but both fields are always set before
 * startActivity.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Smoke extends Activity{

	/**
	 * Buttons come in request and praise pairs for flare-up/Soma, friends, neighbours and Sharper,
	 * each with its own endpoint.
	 */
	private Button btnFlareUpRequest,btnSomaPraise,btnFriendRequest,btnFriendPraise,btnNeighboursRequest,btnNeighboursPraise,btnSharperRequest,btnSharperPraise;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smoke);
		
		 ActionBar ab;
		    ab = getActionBar();
		    ab.setTitle("Smoke Screen"); 
		    ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));
		
	  btnFlareUpRequest =(Button)findViewById(R.id.btnFlareUpRequestSmoke);
	  btnSomaPraise = (Button)findViewById(R.id.btnSomaPraiseSmoke);
	  btnFriendRequest = (Button)findViewById(R.id.btnFriendRequestSmoke);
	  btnFriendPraise = (Button)findViewById(R.id.btnFriendPraiseSmoke);
	  btnNeighboursRequest = (Button)findViewById(R.id.btnNeighboursRequestSmoke);
	  btnNeighboursPraise = (Button)findViewById(R.id.btnNeighboursPraiseSmoke);
	  btnSharperRequest  = (Button)findViewById(R.id.btnSharperRequestSmoke);
	  btnSharperPraise = (Button)findViewById(R.id.btnSharperPraiseSmoke);
	  
	 
	  // The prefix and label must both be written before startActivity so that they are set when
	  // SmokeScreen starts.
	  btnFlareUpRequest.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			GlobalClass.smokeurl = "http://webservices.prayerapp.example/profile.asmx/lst_ShowRequestFlareUpp?userId=";
			// The label is read from the button at click time, so it follows whatever text the
			// layout gives it.
			GlobalClass.smokeBtnText =btnFlareUpRequest.getText().toString();
			Intent intentSmoke = new Intent(Smoke.this,SmokeScreen.class);
			startActivity(intentSmoke);
		}
	  });
	  
	  btnSomaPraise.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Same pattern, pointing at the praise endpoint named for the last 48 hours.
			GlobalClass.smokeurl = "http://webservices.prayerapp.example/profile.asmx/show_praise_last48Hours?userId=";
			GlobalClass.smokeBtnText =btnSomaPraise.getText().toString();
			Intent intentSmoke1 = new Intent(Smoke.this,SmokeScreen.class);
			startActivity(intentSmoke1);
		}
	});
	  
	  btnFriendRequest.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			GlobalClass.smokeurl = "http://webservices.prayerapp.example/profile.asmx/lstFriendsRequest?userId=";
			GlobalClass.smokeBtnText =btnFriendRequest.getText().toString();
			Intent intentSmoke2 = new Intent(Smoke.this,SmokeScreen.class);
			startActivity(intentSmoke2);
		}
	});
	  
	  btnFriendPraise.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Assignment order is swapped here compared with the first two listeners, which makes
			// no difference because both writes happen before the activity starts.
			GlobalClass.smokeBtnText =btnFriendPraise.getText().toString();
			GlobalClass.smokeurl = "http://webservices.prayerapp.example/profile.asmx/lst_FriendsPraise?userId=";
			Intent intentSmoke3 = new Intent(Smoke.this,SmokeScreen.class);
			startActivity(intentSmoke3);
		}
	});
	  
	  btnNeighboursRequest.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			GlobalClass.smokeBtnText =btnNeighboursRequest.getText().toString();
			GlobalClass.smokeurl = "http://webservices.prayerapp.example/profile.asmx/lst_NeighboursRequest?userId=";
			Intent intentSmoke4 = new Intent(Smoke.this,SmokeScreen.class);
			startActivity(intentSmoke4);
		}
	});
	  
	  btnNeighboursPraise.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			GlobalClass.smokeBtnText =btnNeighboursPraise.getText().toString();
			GlobalClass.smokeurl = "http://webservices.prayerapp.example/profile.asmx/lst_NeighboursPraise?userId=";
			Intent intentSmoke5 = new Intent(Smoke.this,SmokeScreen.class);
			startActivity(intentSmoke5);
		}
	});
	  
	  // Same pattern for Sharper requests.
	  btnSharperRequest.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			GlobalClass.smokeBtnText =btnSharperRequest.getText().toString();
			GlobalClass.smokeurl = "http://webservices.prayerapp.example/profile.asmx/lst_SharperRequests?userId=";
			Intent intentSmoke6 = new Intent(Smoke.this,SmokeScreen.class);
			startActivity(intentSmoke6);
		}
	});
	  
	  btnSharperPraise.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			GlobalClass.smokeBtnText =btnSharperPraise.getText().toString();
			// The prefix ends with "userId=" and no value, like every other prefix in this screen.
			GlobalClass.smokeurl = "http://webservices.prayerapp.example/profile.asmx/lst_SharperPraise?userId=";
			Intent intentSmoke7 = new Intent(Smoke.this,SmokeScreen.class);
			startActivity(intentSmoke7);
		}
	});
	}
	}
