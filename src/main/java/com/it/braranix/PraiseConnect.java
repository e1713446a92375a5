/*
 * Shows the praise_connect layout and sets the action bar's title to "Praise" and its background
 * to the header_list drawable.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;

public class PraiseConnect extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.praise_connect);
		
		ActionBar actionBar=getActionBar();
		actionBar.setTitle("Praise");
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));
	}

}
