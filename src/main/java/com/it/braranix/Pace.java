/*
 * Builds the Pace page from R.layout.pace and hands its image view, Global.pace_flame and the
 * fragment itself to Home.flamework.
 */
package com.it.braranix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** The Pace page: its flame (Global.pace_flame). */
public class Pace extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// With no parent given, the bare inflated tree is returned and the fragment manager
		// attaches it to the container.
		ViewGroup root = (ViewGroup)inflater.inflate(R.layout.pace, null);
		Home.flamework(this, (ImageView)root.findViewById(R.id.imagePace), Global.pace_flame);
		return root;
	}
}
