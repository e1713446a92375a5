/*
 * Builds the Soma page: it hands its image view and Global.soma_flame to Home.flamework, then
 * makes the fragment the click listener of four buttons. onClick maps each button id to an
 * activity (PraiseSoma, RequestSoma, Listevents, OutdatedEvents) and starts it from the hosting
 * activity.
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

/** The Soma page: its flame (Global.soma_flame) and the way to your church's praises, requests and events. */
public class Soma extends Fragment implements View.OnClickListener
{
	Button btnPraiseSoma,btnRequestSoma,btnListEvents,btnPastEvents;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// With no parent given, the fragment manager attaches the returned root.
		ViewGroup root = (ViewGroup)inflater.inflate(R.layout.soma, null);
		Home.flamework(this, (ImageView)root.findViewById(R.id.imageSoma), Global.soma_flame);

		btnPraiseSoma = (Button)root.findViewById(R.id.btnPraiseSoma);
		btnRequestSoma = (Button)root.findViewById(R.id.btnRequestSoma);
		btnListEvents = (Button)root.findViewById(R.id.btnListEvents);
		btnPastEvents = (Button)root.findViewById(R.id.btnPastEvents);
		btnPraiseSoma.setOnClickListener(this);
		btnRequestSoma.setOnClickListener(this);
		btnListEvents.setOnClickListener(this);
		btnPastEvents.setOnClickListener(this);
		return root;
	}

	@Override
	public void onClick(View v)
	{
		// Only the four buttons registered in onCreateView reach here, so there is no default
		// branch; any other id would start nothing.
		switch (v.getId())
		{
		case R.id.btnPraiseSoma:
			startActivity(new Intent(getActivity(), PraiseSoma.class));
			break;
		case R.id.btnRequestSoma:
			startActivity(new Intent(getActivity(), RequestSoma.class));
			break;
		case R.id.btnListEvents:
			startActivity(new Intent(getActivity(), Listevents.class));
			break;
		case R.id.btnPastEvents:
			startActivity(new Intent(getActivity(), OutdatedEvents.class));
			break;
		}
	}
}
