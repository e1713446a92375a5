/*
 * Opens the Requests screen by loading the request_connect layout and setting the action bar's
 * title and header background, and it loads no data.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;

public class RequestConnect extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.request_connect);
		
		ActionBar actionbar=getActionBar();
		actionbar.setTitle("Requests");
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));
	}
}
