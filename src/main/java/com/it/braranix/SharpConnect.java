/*
 * Shows the sharp_connect layout under an action bar titled "Sharp" with the header_list
 * background, and does nothing else.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;

public class SharpConnect extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharp_connect);
		
		ActionBar actionbar = getActionBar(); 
		actionbar.setTitle("Sharp");
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));

	}
  
}
