/*
 * Shows a list of users fetched from a web service, above a looping flame animation whose width
 * depends on a level read from Global.sharper_flame. onCreate turns that level into a size, builds
 * the animation, creates the twelve parallel lists and the adapter, then starts GetSharpner.
 * GetSharpner downloads JSON on a background thread into requestResponse, and onPostExecute parses
 * its "Head" array into the lists and attaches the adapter. Tapping a row copies that row's fields
 * into shared preferences and opens ProfileDetail.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Sharpner extends Activity
{

	/**
	 * Parallel lists: index i in each one belongs to the same user, in the order of the JSON
	 * array, and the click handler reads all twelve at one position.
	 */
	private ArrayList<String> arrId;
	private ArrayList<String> arrImages;
	private ArrayList<String> arrNames;
	private ArrayList<String> arrCountry;
	private ArrayList<String> arrDescription;
	private ArrayList<String> arrSeconbirth;
	private ArrayList<String> arrEmailId;
	private ArrayList<String> arrGender;
	private ArrayList<String> arrFaith;
	private ArrayList<String> arrSkype;
	private ArrayList<String> arrFacebook;
	private ArrayList<String> arrCity;
	private ListView listSharpner;
	/**
	 * Raw response body, written on the background thread and read in onPostExecute; it is an
	 * empty string when the status is not 200 or reading fails before any line arrives.
	 */
	private String requestResponse;
	/**
	 * Copied from Global in onCreate and appended to the request URL as the userid query value.
	 */
	private String userID;
	private String restdata;
	LayoutInflater inflator;
	ImageView imageFlame;
	ImageLoader imageLoader;
	private Customadapter adapter;
	ImageView imageView;
	AnimationDrawable animation;
	private JSONArray mainArray;
	String flame_sharper;
	/**
	 * Level from 1 to 5, parsed from the Global string before it picks the flame size.
	 */
	private int flame;
	/**
	 * Width and height in pixels for the flame image; flamework reads them, so they must be set
	 * first.
	 */
	private int x, y;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharpner);
		ActionBar action = getActionBar();
		action.setTitle("Sharpener");
		action.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.header_list));
		userID = Global.globalUserID;
		listSharpner = (ListView) findViewById(R.id.listSharpner);
		imageView = (ImageView) findViewById(R.id.imageSharpner);

		flame_sharper = Global.sharper_flame;

		// The level arrives as a string, so it is matched by equals; flame_sharper must be
		// non-null here.
		if (flame_sharper.equals("5"))
		{
			flame = 5;

		} else if (flame_sharper.equals("4"))
		{
			flame = 4;
		} else if (flame_sharper.equals("3"))
		{
			flame = 3;
		} else if (flame_sharper.equals("2"))
		{
			flame = 2;
		} else if (flame_sharper.equals("1"))
		{
			flame = 1;
		}
		// Flame width grows with the sharpener level
		if (flame == 5)
		{
			// Width follows 40 + 10 × level, so level 3 gives 70 and level 5 gives 90; the height
			// stays 400 at every level.
			x = 90;
			y = 400;

		} else if (flame == 4)
		{
			x = 80;
			y = 400;
		} else if (flame == 3)
		{
			x = 70;
			y = 400;
		} else if (flame == 2)
		{
			x = 60;
			y = 400;
		} else if (flame == 1)
		{
			x = 50;
			y = 400;
		}

		// Must come after imageView is looked up and x, y are set, because flamework sizes and
		// fills that view.
		flamework();
		// The lists exist before the adapter and the task, since getCount reads arrNames and
		// onPostExecute clears and fills them.
		arrId = new ArrayList<String>();
		arrImages = new ArrayList<String>();
		arrNames = new ArrayList<String>();
		arrCountry = new ArrayList<String>();
		arrDescription = new ArrayList<String>();
		arrSeconbirth = new ArrayList<String>();
		arrEmailId = new ArrayList<String>();
		arrGender = new ArrayList<String>();
		arrFaith = new ArrayList<String>();
		arrSkype = new ArrayList<String>();
		arrFacebook = new ArrayList<String>();
		arrCity = new ArrayList<String>();
		adapter = new Customadapter(this);
		// Runs asynchronously; the list has no adapter and shows nothing until the response is
		// parsed.
		new GetSharpner().execute();

		listSharpner.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Saves the tapped row's twelve fields under keys posi0 to posi11, in the same
				// order as the list fields are declared.
				SharedPreferences preference = getSharedPreferences("profile",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = preference.edit();
				editor.putString("posi0", arrId.get(position).toString());
				editor.putString("posi1", arrImages.get(position).toString());
				editor.putString("posi2", arrNames.get(position).toString());
				editor.putString("posi3", arrCountry.get(position).toString());
				editor.putString("posi4", arrDescription.get(position)
						.toString());
				editor.putString("posi5", arrSeconbirth.get(position)
						.toString());
				editor.putString("posi6", arrEmailId.get(position).toString());
				editor.putString("posi7", arrGender.get(position).toString());
				editor.putString("posi8", arrFaith.get(position).toString());
				editor.putString("posi9", arrSkype.get(position).toString());
				editor.putString("posi10", arrFacebook.get(position).toString());
				editor.putString("posi11", arrCity.get(position).toString());
				editor.commit();
				// The same user id is also written to three more preference files, each under its
				// own key.
				SharedPreferences preferences = getSharedPreferences("friends",
						MODE_PRIVATE);
				preferences.edit().putString("friendid", arrId.get(position))
						.commit();
				SharedPreferences pf = getSharedPreferences("photos",
						MODE_PRIVATE);
				SharedPreferences.Editor edp = pf.edit();
				edp.putString("photoid", arrId.get(position));
				edp.commit();

				SharedPreferences prf = getSharedPreferences("recent",
						MODE_PRIVATE);
				prf.edit().putString("recent", arrId.get(position)).commit();
				// Started after every commit, and commit writes synchronously, so the stored
				// values are on disk before the next screen opens.
				Intent i = new Intent(Sharpner.this, ProfileDetail.class);
				startActivity(i);
			}
		});

	}

	/**
	 * Builds the frame animation in code, with each frame shown for 50 ms, then centres the image
	 * view at x by y pixels and starts playback.
	 */
	private void flamework()
	{

		animation = new AnimationDrawable();

		animation.addFrame(getResources().getDrawable(R.drawable.image1), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image2), 50);

		animation.addFrame(getResources().getDrawable(R.drawable.image3), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image4), 50);

		animation.addFrame(getResources().getDrawable(R.drawable.image5), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image6), 50);

		animation.addFrame(getResources().getDrawable(R.drawable.image7), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image8), 50);

		animation.addFrame(getResources().getDrawable(R.drawable.image9), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image10), 50);

		animation.addFrame(getResources().getDrawable(R.drawable.image11), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image12), 50);

		animation.addFrame(getResources().getDrawable(R.drawable.image13), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image14), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image15), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image16), 50);

		animation.addFrame(getResources().getDrawable(R.drawable.image17), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image18), 50);

		animation.addFrame(getResources().getDrawable(R.drawable.image19), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image20), 50);

		animation.addFrame(getResources().getDrawable(R.drawable.image21), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image22), 50);

		animation.addFrame(getResources().getDrawable(R.drawable.image23), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image24), 50);

		animation.addFrame(getResources().getDrawable(R.drawable.image20), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image26), 50);

		animation.addFrame(getResources().getDrawable(R.drawable.image27), 50);

		animation.addFrame(getResources().getDrawable(R.drawable.image28), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image29), 50);

		animation.addFrame(getResources().getDrawable(R.drawable.image30), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image31), 50);

		animation.addFrame(getResources().getDrawable(R.drawable.image32), 50);
		
		animation.addFrame(getResources().getDrawable(R.drawable.image33), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image34), 50);
		
		animation.addFrame(getResources().getDrawable(R.drawable.image35), 50);
		
		
		animation.addFrame(getResources().getDrawable(R.drawable.image36), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image37), 50);

		animation.addFrame(getResources().getDrawable(R.drawable.image38), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image39), 50);

		animation.addFrame(getResources().getDrawable(R.drawable.image40), 50);

		animation.addFrame(getResources().getDrawable(R.drawable.image41), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image42), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image43), 50);
		
		
		animation.addFrame(getResources().getDrawable(R.drawable.image44), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image45), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image46), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image47), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image48), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image49), 50);
	
		animation.addFrame(getResources().getDrawable(R.drawable.image50), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image51), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image52), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image53), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image54), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image55), 50);
		
		animation.addFrame(getResources().getDrawable(R.drawable.image56), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image57), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image58), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image59), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image60), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image61), 50);
		
		animation.addFrame(getResources().getDrawable(R.drawable.image62), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image63), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image64), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image65), 50);
		animation.addFrame(getResources().getDrawable(R.drawable.image66), 50);
		
		// false makes the sequence repeat from the first frame instead of stopping on the last.
		animation.setOneShot(false);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				x, y);
		// Together with CENTER_IN_PARENT this centres the flame in its RelativeLayout parent.
		layoutParams.alignWithParent = true;
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageView.setLayoutParams(layoutParams);
		imageView.setImageDrawable(animation);
		animation.start();

	}

	/**
	 * Row adapter over the parallel lists; its constructor also sets the outer fields inflator and
	 * imageLoader, which getView depends on.
	 */
	class Customadapter extends BaseAdapter
	{

		public Customadapter(Context context)
		{
			inflator = LayoutInflater.from(context);
			imageLoader = new ImageLoader(context);
		}

		@Override
		public int getCount()
		{
			// Row count follows arrNames alone, so the other lists must hold at least as many
			// entries.
			return arrNames.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position itself, not the user's data; callers needing fields read the
			// lists by index.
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
			// Inflates a row only when no recycled view is offered, and otherwise rebinds the
			// reused one.
			if (convertView == null)
			{
				convertView = inflator.inflate(R.layout.text_sharpner, null);
			}
			TextView textName = (TextView) convertView
					.findViewById(R.id.textSharpner);
			// Stored in the outer field, which ends up holding the image view of whichever row was
			// bound last.
			imageFlame = (ImageView) convertView
					.findViewById(R.id.imageSharpner);
			textName.setText(arrNames.get(position));
			// The image is requested by appending the user's image file name to a fixed base path.
			imageLoader.DisplayImage(
					"http://social.example/user_images/"
							+ arrImages.get(position), imageFlame);
			return convertView;
		}
	}

	/**
	 * Shows a blocking dialog, fetches the list over HTTP off the UI thread, then parses and binds
	 * it on the UI thread.
	 */
	private class GetSharpner extends AsyncTask<String, Void, Void>
	{
		/**
		 * Tied to the activity, so it is created along with the task and dismissed in
		 * onPostExecute.
		 */
		private final ProgressDialog dialog = new ProgressDialog(Sharpner.this);

		@Override
		protected void onPreExecute()
		{
			this.dialog.setMessage("Please wait...");
			// Touches outside the dialog do not close it while the request runs.
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}

		@Override
		protected Void doInBackground(String... params)
		{
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			String url = "http://webservices.social.example/sharper.asmx/Bindsharper?userid="
					+ userID;
			HttpGet get = new HttpGet(url);
			try
			{
				HttpResponse response = client.execute(get);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				// Only status 200 reads the body; any other status leaves the builder empty, which
				// later fails to parse and shows the toast.
				if (statusCode == 200)
				{
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					String line;
					// Lines are joined without separators, which still parses for JSON because
					// line breaks are only whitespace there.
					while ((line = reader.readLine()) != null)
					{
						builder.append(line);
					}
				}

			} catch (ClientProtocolException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			requestResponse = builder.toString();
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			this.dialog.dismiss();
			try
			{
				// Clearing before parsing keeps a second run from appending to the rows of an
				// earlier one.
				arrId.clear();
				arrImages.clear();
				arrNames.clear();
				arrCountry.clear();
				arrDescription.clear();
				arrSeconbirth.clear();
				arrEmailId.clear();
				arrGender.clear();
				arrFaith.clear();
				arrSkype.clear();
				arrFacebook.clear();
				// An empty or non-JSON response throws here, and so does a missing "Head" key,
				// jumping to the toast below.
				JSONObject jsonResult = new JSONObject(requestResponse);
				mainArray = jsonResult.getJSONArray("Head");
				if (mainArray != null)
				{
					// getString throws on any missing key, ending the loop early; rows added
					// before that stay in the lists, but the adapter is never attached.
					for (int i = 0; i < mainArray.length(); i++)
					{
						JSONObject innerObject = new JSONObject();
						innerObject = (JSONObject) mainArray.get(i);
						String jsonID = innerObject.getString("User_Id");
						String jsonImages = innerObject
								.getString("User_Img");
						String jsonNames = innerObject
								.getString("User_Fname");
						String jsonCountry = innerObject
								.getString("User_Country");
						 String jsonCity = innerObject.getString("User_City");
						String jsonDescription = innerObject
								.getString("User_Desc");
						 String jsonSeconBirth;
						 jsonSeconBirth=innerObject.getString("secondbirth");
						
						 String jsonEmailID = innerObject
						 .getString("User_Email");
						 String jsonGender = innerObject
						 .getString("User_Gender");
						 String jsonFaith = innerObject
						 .getString("User_Faith");
						 String jsonSkype = innerObject
						 .getString("User_Skype");
						 String jsonFacebook = innerObject
						 .getString("User_Facebook");

						// Appended in the same step for every list so that indexes stay aligned
						// across all of them.
						arrId.add(jsonID);
						arrImages.add(jsonImages);
						arrNames.add(jsonNames);
						arrCountry.add(jsonCountry);
						arrDescription.add(jsonDescription);
						arrSeconbirth.add(jsonSeconBirth);
						arrEmailId.add(jsonEmailID);
						arrGender.add(jsonGender);
						arrFaith.add(jsonFaith);
						arrSkype.add(jsonSkype);
						arrFacebook.add(jsonFacebook);
						arrCity.add(jsonCity);

					}
					Log.i("===json", requestResponse);
					// Attached only after parsing, so the first getCount already sees the filled
					// lists.
					listSharpner.setAdapter(adapter);
					this.dialog.dismiss();
				}
			} catch (Exception e)
			{
				this.dialog.dismiss();
				Toast.makeText(Sharpner.this, "No Data Found!",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Runnable that restarts the flame animation when run.
	 */
	class Starter implements Runnable
	{

		@Override
		public void run()
		{

			animation.start();

		}

	}
}
