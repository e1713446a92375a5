/*
 * Searches members by the name saved under "searchname" in the "search" preferences and lists the
 * matches. GetSearch sends the URL-encoded name, fills four index-aligned lists (id, image, name,
 * country) from the "Head" array, and only then attaches a CustomSearch adapter. A row tap stores
 * that row's id as "friendid" in the "friends" preferences and opens Friendsprofile.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** The members whose name matches the search MainActivity saved in "search"/"searchname"; a tap opens one. */
public class SearchFriend extends Activity
{
	ListView listSearchFriend;
	String storeSearchName, requestResponse;
	/**
	 * arrId, arrImage, arrName and arrCountry are parallel: index i of each comes from the same
	 * "Head" element.
	 */
	ArrayList<String> arrId = new ArrayList<String>();
	ArrayList<String> arrImage = new ArrayList<String>();
	ArrayList<String> arrName = new ArrayList<String>();
	ArrayList<String> arrCountry = new ArrayList<String>();
	LayoutInflater inflator;
	ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_friend);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle("Search Friends");
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));

		SharedPreferences shp = getSharedPreferences("search", MODE_PRIVATE);
		// Defaults to the empty string when nothing was saved, so the request then sends an empty
		// prefix.
		storeSearchName = shp.getString("searchname", "");
		listSearchFriend = (ListView)findViewById(R.id.listSearchFriend);
		listSearchFriend.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
			{
				SharedPreferences sh = getSharedPreferences("friends", MODE_PRIVATE);
				// commit() writes synchronously, so the id is stored before the next activity
				// starts.
				sh.edit().putString("friendid", arrId.get(pos)).commit();
				startActivity(new Intent(SearchFriend.this, Friendsprofile.class));
			}
		});
		new GetSearch().execute();
	}

	class CustomSearch extends BaseAdapter
	{
		/**
		 * Also sets the activity's inflator and imageLoader fields that getView uses, so getView
		 * cannot run before an adapter has been constructed.
		 */
		public CustomSearch(Context context)
		{
			inflator = LayoutInflater.from(context);
			imageLoader = new ImageLoader(context);
		}

		@Override
		public int getCount()
		{
			return arrName.size();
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
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = inflator.inflate(R.layout.text_encouragewall, null);
			}
			((TextView)convertView.findViewById(R.id.textEncourage)).setText(arrName.get(position));
			((TextView)convertView.findViewById(R.id.textCountry)).setText(arrCountry.get(position));
			// The shared row layout carries a view button that this list hides; tapping the row
			// itself opens the profile.
			convertView.findViewById(R.id.btnView).setVisibility(View.GONE);
			// The image list holds only a file name, which is appended to the user image base
			// path.
			imageLoader.DisplayImage("http://www.appsite.example/user_images/" + arrImage.get(position),
					(ImageView)convertView.findViewById(R.id.imageListContent));
			return convertView;
		}
	}

	private class GetSearch extends AsyncTask<String, Void, Void>
	{
		private final ProgressDialog dialog = new ProgressDialog(SearchFriend.this);

		@Override
		protected void onPreExecute()
		{
			dialog.setMessage("Please wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... args)
		{
			try
			{
				// URLEncoder turns spaces into + and escapes &, so a name like "Ann Lee" is sent
				// as Ann+Lee.
				requestResponse = Web.get("http://webservices.appsite.example/sharper.asmx/getusername?prefixText="
						+ URLEncoder.encode(storeSearchName, "UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused)
		{
			dialog.dismiss();
			try
			{
				// A failed request leaves "" and new JSONObject throws, so the catch shows "No
				// Data Found!"; a missing field in any element also aborts the whole list.
				JSONArray mainArray = new JSONObject(requestResponse).getJSONArray("Head");
				for (int i = 0; i < mainArray.length(); i++)
				{
					JSONObject newObj = mainArray.getJSONObject(i);
					arrId.add(newObj.getString("User_Id"));
					arrImage.add(newObj.getString("User_Img"));
					arrName.add(newObj.getString("User_Fname"));
					arrCountry.add(newObj.getString("User_Country"));
				}
				listSearchFriend.setAdapter(new CustomSearch(SearchFriend.this));
				Log.i("===json", requestResponse);
			}
			catch (Exception e)
			{
				Toast.makeText(SearchFriend.this, "No Data Found!", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
