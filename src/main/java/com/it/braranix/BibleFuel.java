/*
 * Activity that shows the bible_fuel layout under an action bar titled "Bible", with the
 * header_list background as on the Bible screen.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;

public class BibleFuel extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bible_fuel);
		
		ActionBar actionBar = getActionBar();
		actionBar.setTitle("Bible");
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));
	}
}
