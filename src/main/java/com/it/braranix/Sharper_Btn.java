/*
 * Activity that only shows the sharper_btn layout under an action bar titled "Sharper" with the
 * header_list background, and adds no behavior of its own.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;

public class Sharper_Btn extends Activity {
		/** Called when the activity is first created. */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.sharper_btn);
			ActionBar actionBar = getActionBar();
			actionBar.setTitle("Sharper");
			actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));
		}		
	}
