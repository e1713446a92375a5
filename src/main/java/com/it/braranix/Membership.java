/*
 * Shows the membership plans on offer in a grid before sign-in. onCreate hands its own grid and
 * two lists to GetPlans, which fetches every offer and appends each price and duration to the
 * lists at the same index. It then sets an adapter that draws one cell per plan. GetPlans is a
 * static nested class taking the activity and views as arguments, so another screen can run it
 * with its own grid.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** The membership offers, before sign-in. */
public class Membership extends Activity
{
	GridView gridPlans;
	/**
	 * Parallel lists owned by the activity and filled by GetPlans; entry i of both describes one
	 * plan.
	 */
	ArrayList<String> arrPlan = new ArrayList<String>();
	ArrayList<String> arrYear = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Reuses the photos layout for its grid view.
		setContentView(R.layout.photos);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle("Membership");
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));
		gridPlans = (GridView)findViewById(R.id.gridViewPhotos);
		// The lists are never cleared, so they stay right only because this task runs once per
		// onCreate.
		new GetPlans(this, gridPlans, arrPlan, arrYear).execute();
	}

	/** Lists the plans on offer (price, years) in the grid, as New Life lists them. */
	static class GetPlans extends AsyncTask<String, Void, Void>
	{
		private final Activity activity;
		private final GridView grid;
		private final ArrayList<String> arrPlan, arrYear;
		private final ProgressDialog dialog;
		private String requestResponse;

		GetPlans(Activity activity, GridView grid, ArrayList<String> arrPlan, ArrayList<String> arrYear)
		{
			this.activity = activity;
			this.grid = grid;
			this.arrPlan = arrPlan;
			this.arrYear = arrYear;
			// Built here, not as a field initializer, because it needs the activity passed in.
			dialog = new ProgressDialog(activity);
		}

		@Override
		protected void onPreExecute()
		{
			dialog.setMessage("Wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... args)
		{
			requestResponse = Web.get("http://webservices.backend.example/membership.asmx/NewLife_MemberShipsOffers_GetAll");
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// Dismissed unconditionally, so the reply is parsed even if the dialog was cancelled
			// first.
			dialog.dismiss();
			try
			{
				JSONArray mainArray = new JSONObject(requestResponse).getJSONArray("Head");
				for (int k = 0; k < mainArray.length(); k++)
				{
					JSONObject plan = mainArray.getJSONObject(k);
					// A plan with price "20" and duration "1" shows as "$20" and "For 1 Year".
					arrPlan.add(plan.getString("Plan_Price"));
					arrYear.add(plan.getString("Plan_Duration"));
				}
				// The adapter is created only after the loop, so a parse failure part way leaves
				// the grid without one.
				grid.setAdapter(new CustomPlans());
				Log.i("===json", requestResponse);
			}
			catch (Exception e)
			{
				Toast.makeText(activity, "No Data Found!", Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * An inner class of the task, so it reads the task's activity and lists directly.
		 */
		class CustomPlans extends BaseAdapter
		{
			@Override
			public int getCount()
			{
				return arrPlan.size();
			}

			@Override
			public Object getItem(int position)
			{
				return position;
			}

			@Override
			public long getItemId(int position)
			{
				return position;
			}

			@Override
			public View getView(int pos, View convertView, ViewGroup parent)
			{
				// A recycled cell is reused here and only its two texts are reset.
				if (convertView == null)
				{
					convertView = LayoutInflater.from(activity).inflate(R.layout.inviteand_upgrademembership, null);
				}
				TextView textPrice = (TextView)convertView.findViewById(R.id.textDollarsPay);
				TextView textYears = (TextView)convertView.findViewById(R.id.textYearsPay);
				textPrice.setText("$" + arrPlan.get(pos));
				textYears.setText("For " + arrYear.get(pos) + " Year");
				return convertView;
			}
		}
	}
}
