/*
 * Builds the Wildfire page: it passes its image view and Global.wildfire_flame to Home.flamework
 * and makes the fragment the listener of its single button, which opens Smoke.
 */
package com.it.braranix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

/** The Wildfire page: its flame (Global.wildfire_flame) and the way to the Smoke Screen. */
public class Wildfire extends Fragment implements View.OnClickListener
{
	Button btnSmokeWildfire;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// With no parent given, the fragment manager attaches the returned root.
		ViewGroup root = (ViewGroup)inflater.inflate(R.layout.wildfire, null);
		Home.flamework(this, (ImageView)root.findViewById(R.id.imageWildfire), Global.wildfire_flame);
		btnSmokeWildfire = (Button)root.findViewById(R.id.btnSmokeWildfire);
		btnSmokeWildfire.setOnClickListener(this);
		return root;
	}

	@Override
	public void onClick(View v)
	{
		// Only btnSmokeWildfire has this listener, so the view id is not checked.
		startActivity(new Intent(getActivity(), Smoke.class));
	}
}
