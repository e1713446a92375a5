/*
 * Activity that shows the sharpner_connect layout beneath an action bar titled "Sharpner" with the
 * header_list background.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;

public class SharpnerConnect extends Activity
{

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharpner_connect);
		ActionBar action = getActionBar();
		action.setTitle("Sharpner");
		action.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.header_list));

	}
}
