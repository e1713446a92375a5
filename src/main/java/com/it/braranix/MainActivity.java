/*
 * Runs the app's main screen: a navigation drawer whose rows each show a section label and an
 * animated flame sized by that section's stored level, a fragment area swapped by row taps, an
 * action-bar search box, and the logout flow. onCreate reads the level strings from the "flame"
 * preferences, builds CustomAdapter and wires the ActionBarDrawerToggle. It then either fetches
 * levels with GetFlameHeight1 or calls displayView(0) directly. Drawer rows, the action-bar menu
 * and the Back key all lead to alertDialog or logout, which clear the session and toggle
 * preferences, stop three timer services, reset Global timer flags and return to SignIn.
 * CustomAdapter and flamework share the fields flame, x, y, imageFlame and animation, so a row's
 * size must be set just before flamework runs.
 */
package com.it.braranix;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.braranix.journal.Journal;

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

@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity
{
	/**
	 * Most recently built flame animation; flamework replaces it on every call, and Starter starts
	 * whatever it holds at the moment it runs.
	 */
	AnimationDrawable animation;
	/**
	 * Static so other classes can reach the drawer, the current title, the toggle and the header;
	 * all four are reassigned each time onCreate runs.
	 */
	public static DrawerLayout drawer;
	/**
	 * Title last passed to setTitle; the drawer callbacks copy it into textHeader whenever
	 * Global.title is false.
	 */
	public static CharSequence mTitle;
	private CharSequence mDrawerTitle;
	ListView navList;
	public static ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Text view inside the custom action-bar layout; only the drawer open and close callbacks
	 * write to it.
	 */
	public static TextView textHeader;
	/**
	 * Progress dialog shown by logout() during its one-second pause on the worker thread.
	 */
	ProgressDialog dialog;
	
	/**
	 * Per-section level strings read once in onCreate from the "flame" preferences; getView
	 * compares each against "1" to "5" to size that row's flame.
	 */
	String flame_connect,flame_journal,flame_wildfire,flame_pace,flame_plus,flame_sharper,flame_fuel,flame_seed,flame_rest,flame_minus,flame_soma,flame_flareup,storeEditSearch;
	SearchView search;
	ImageView imageFlame;
	/**
	 * x and y are the flame image's width and height in pixels for the row being drawn. flame
	 * holds the parsed level for every row except 1 and 2, which use flameSharper and flameFuel. A
	 * level string matching none of "1" to "5" leaves these fields, and so x and y, as they were,
	 * and all start at zero.
	 */
	int x,y,flame,flameFuel , flameSharper;
	/**
	 * userID is copied from Global.globalUserID in onCreate and appended to both web-service
	 * requests.
	 */
	String userID,flame_profile;
	
	ImageView imageSearch;
	EditText editSearch;
	/**
	 * Value of "checkstay" in the "stay" preferences; onBackPressed uses it to choose between
	 * asking first and logging out at once.
	 */
	String storeCheckStayIn;
	
	
	/**
	 * Raw reply bodies of the two network tasks, plus the "text" field of the last element in the
	 * logout reply.
	 */
	private String requestResponseLogout,result,requestResponseFlame;
	/**
	 * Last "Head" array parsed by either network task.
	 */
	JSONArray mainArray;
	
	PowerManager pm;
	
	PowerManager.WakeLock mWakeLock;
	
	/**
	 * Titles passed to setTitle, indexed by drawer position; entry 0 is used for Home, and entry
	 * 13 lines up with the Logout row.
	 */
	final String data[]={"Life A Flame","Sharper","Fuel","Seed","Rest","Minus","Connect","Soma","Pace","Flare-Up","Wildfire","Journal","Plus","Logout"};
	/**
	 * Fully qualified class names in drawer order for positions 0 to 12.
	 */
	final String fragments[]={"com.it.braranix.Home","com.it.braranix.Sharper","com.it.braranix.Fuel","com.it.braranix.Seed","com.it.braranix.Rest","com.it.braranix.Minus","com.it.braranix.Connect","com.it.braranix.Soma","com.it.braranix.Pace","com.it.braranix.Flareup","com.it.braranix.Wildfire","com.it.braranix.Journal","com.it.braranix.Plus"};
	ArrayList<String> arrData;//Initialize a list for custom adapter
	
	
	
	/**
	 * Built in onCreate only after the level strings are loaded, because getView reads them.
	 */
	CustomAdapter adapter;
	/**
	 * Order matters here: the level strings are read before the adapter is attached, and the
	 * drawer toggle is built before onPostCreate calls syncState on it.
	 */
	@SuppressLint("Wakelock")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		
		
		// The custom action-bar layout supplies both the header text and the search box;
		// DISPLAY_HOME_AS_UP makes room for the drawer indicator beside the home icon.
		ActionBar actionBar=getActionBar();
		actionBar.setCustomView(R.layout.customroot_actionbar);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
		
		
		textHeader=(TextView)actionBar.getCustomView().findViewById(R.id.textTopText);
		search=(SearchView)actionBar.getCustomView().findViewById(R.id.search);
		
		search.setOnQueryTextListener(searchListener);
		search.setQueryHint("Search Friends");
		
		
	
		SharedPreferences shhstayin=getSharedPreferences("stay", MODE_PRIVATE);
		// An absent key yields "", which onBackPressed treats as the immediate-logout case.
		storeCheckStayIn=shhstayin.getString("checkstay", "");
		
		
		
		// Both titles start as the activity title until displayView calls setTitle.
		mTitle=mDrawerTitle=getTitle();
		
		
		userID=Global.globalUserID;
		
		//flame levels of each section
		SharedPreferences shpre=getSharedPreferences("flame", MODE_PRIVATE);
		// Each key defaults to "", which matches no level, so that row is drawn with whatever size
		// the previous matching row left in x and y.
		flame_profile=shpre.getString("profile","");
		flame_sharper=shpre.getString("sharper","");
		flame_fuel=shpre.getString("fuel","");
		flame_seed=shpre.getString("seed","");
		flame_rest=shpre.getString("rest","");
		flame_minus=shpre.getString("minus","");
		flame_connect=shpre.getString("connect","");
		flame_soma=shpre.getString("soma","");
		flame_pace=shpre.getString("pace","");
		flame_flareup=shpre.getString("flareup","");
		flame_wildfire=shpre.getString("wildfire","");
		flame_journal=shpre.getString("journal","");
		flame_plus=shpre.getString("plus","");
		
		// Row labels in the same order as data and as displayView's cases, except that row 0 reads
		// Home; 14 entries make positions 0 to 13 valid.
		arrData = new ArrayList<String>();
        arrData.add("Home");
        arrData.add("Sharper");
        arrData.add("Fuel");
        arrData.add("Seed");
        arrData.add("Rest");
        arrData.add("Minus");
        arrData.add("Connect");
        arrData.add("Soma");
        arrData.add("Pace");
        arrData.add("Flare-Up");
        arrData.add("Wildfire");
        arrData.add("Journal");
        arrData.add("Plus");
        arrData.add("Logout");
        
        adapter=new CustomAdapter();//Custom adapter draws the drawer rows from arrData
		

		
		
		drawer=(DrawerLayout) findViewById(R.id.drawer_layout);
		navList=(ListView)findViewById(R.id.drawer);
		// Shadow drawn over the content at the start edge while the drawer is open.
		drawer.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		navList.setAdapter(adapter); //Attach our custom adapter to our listview to draw the views
		
		// Together these route home-icon taps to onOptionsItemSelected, where the drawer toggle
		// consumes them.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		
		// Both callbacks set the same header: the fixed app name while Global.title is true,
		// otherwise the last title given to setTitle. invalidateOptionsMenu then has the menu
		// rebuilt.
		mDrawerToggle=new ActionBarDrawerToggle(this, drawer, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close)
		{
			public void onDrawerClosed(View view)
			{
				if(Global.title == true)
				{
					textHeader.setText("Life A Flame");
				}
				else if(Global.title == false)
				{
					textHeader.setText(mTitle);
				}
				
				invalidateOptionsMenu();
			}
			public void onDrawerOpened(View drawerView)
			{
				if(Global.title == true)
				{
					textHeader.setText("Life A Flame");
					
				}
				else if(Global.title == false)
				{
					
					textHeader.setText(mTitle);
					
				}
				
				invalidateOptionsMenu();
			}
		};	
		// Registering the toggle as listener keeps its indicator in step with the drawer and makes
		// the callbacks above run.
		drawer.setDrawerListener(mDrawerToggle);	
		// On recreation the fragment manager restores the previous fragment, so a section is only
		// chosen here on a fresh start.
		if(savedInstanceState==null)
		{
			if(Global.profile_flame.equals(""))
				new GetFlameHeight1().execute();//a start with a saved session: fetch the levels, then show Home
			else
				displayView(0);
		}
		
		// The tapped position goes straight into displayView, so arrData's order must match its
		// switch.
		navList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				displayView(pos);	
			}
		});
	}

	
	 /**
	  * Handles the action-bar search box; typing does nothing, and only a submitted query opens
	  * the friend search.
	  */
	 private SearchView.OnQueryTextListener  searchListener = new SearchView.OnQueryTextListener()
	
	 {
		@Override
		public boolean onQueryTextChange(String newText)
		{
			// Returning false leaves each keystroke to SearchView's default handling.
			return false;
		}

		@Override
		public boolean onQueryTextSubmit(String query)
		{
		
			//search for the friends
			SharedPreferences shhPreferences=getSharedPreferences("search", MODE_PRIVATE);
			SharedPreferences.Editor edi=shhPreferences.edit();
			edi.putString("searchname", query);
			edi.commit();
			Intent i = new Intent(MainActivity.this,SearchFriend.class);
			startActivity(i);

			// Returning true tells SearchView the submit was handled.
			return true;
		}
	};



	
	/**
	 * Positions 1 to 12 clear Global.title so the header follows the section title; position 0
	 * leaves the flag as it was. Position 13 opens the logout dialog and creates no fragment, so
	 * like any out-of-range position it reaches the else branch: nothing is replaced and the
	 * drawer stays open. Example: position 4 builds a Rest fragment, checks row 4 and sets the
	 * title to data[4], "Rest".
	 */
	private void displayView(int position)
	{
		Fragment fragment=null;
		switch (position) {
		case 0:
			fragment=new Home();
			break;

		case 1:
			Global.title =false;
			fragment=new Sharper();
			break;
			
		case 2:
			Global.title =false;
			fragment=new Fuel();
			break;
			
		case 3:
			Global.title =false;
			fragment=new Seed();
			break;
			
		case 4:
			Global.title =false;
			fragment=new Rest();
			break;
			
		case 5:
			Global.title =false;
			fragment=new Minus();
			break;
			
		case 6:
			Global.title =false;
			fragment=new Connect();
			break;
		case 7:
			Global.title =false;
			fragment=new Soma();
			break;
			
		case 8:
			Global.title =false;
			fragment=new Pace();
			break;
			
		case 9:
			Global.title =false;
			fragment=new Flareup();
			break;
			
		case 10:
			Global.title =false;
			fragment=new Wildfire();
			break;
			
		case 11:
			Global.title =false;
			fragment=new Journal();
			break;
			
		case 12:
			Global.title =false;
			fragment=new Plus();
			break;		
			
		case 13:
			Global.title =false;
			alertDialog();
			break;

		default:
			break;
		}
		
		if(fragment!=null)
		{
			FragmentManager fragmentManager=getSupportFragmentManager();
			// replace swaps out whatever fragment sits in R.id.main; no back-stack entry is added.
			fragmentManager.beginTransaction().replace(R.id.main, fragment).commit();
			
			
			// Highlight and scroll to the chosen row before closing the drawer.
			navList.setItemChecked(position, true);
			navList.setSelection(position);
			setTitle(data[position]);
			drawer.closeDrawer(navList);
		}
		else
		{
			Log.e("MainActivity", "Error in creating fragment");
		}
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// The toggle gets the first chance, so a home-icon tap opens or closes the drawer and
		// returns here.
		if(mDrawerToggle.onOptionsItemSelected(item))
		{
			return true;
		}
		
		switch (item.getItemId())
		{
			case R.id.menulogout:
			alertDialog();
			break;
			
			case R.id.menuEdit:
			Intent i=new Intent(getApplicationContext(),Edit.class);
			startActivity(i);
			break;
		}
		
		// The logout and edit items still fall through to the superclass after their own action.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Records the title for the drawer callbacks and sets the platform action-bar title;
	 * textHeader itself changes only when the drawer opens or closes.
	 */
	@Override
	public void setTitle(CharSequence title)
	{
		
		mTitle=title;
		getActionBar().setTitle(mTitle);
		
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// Runs after the restored state is applied, so the indicator matches whether the drawer is
		// open.
		mDrawerToggle.syncState();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		
		super.onConfigurationChanged(newConfig);
		
		// Forwarded so the toggle can reload its indicator for the new configuration.
		mDrawerToggle.onConfigurationChanged(newConfig);
		
	}

	/**
	 * Each getView inflates a fresh text_list row without reusing convertView and sets its label.
	 * It then sizes and starts a flame animation from that section's level, or, for the Logout
	 * row, shows the logout icon instead.
	 */
	class CustomAdapter extends BaseAdapter
	 {
		  @Override
		  public int getCount()
		  {  
		   return arrData.size();//Size of ArrayList
		  }

		  @Override
		  public Object getItem(int position) {
		   return position;//Index number
		  }

		  @Override
		  public long getItemId(int position) {
		   return position;//Id number
		  }
		  
		  @Override
		  public View getView(int position, View convertView, ViewGroup parent)
		  {
		   LayoutInflater lin = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);// Inflate our custom layout.
		   convertView = lin.inflate(R.layout.text_list, null, false);
		   
		   TextView textData = (TextView)convertView.findViewById(R.id.textData1);//Get the text view
		   
		   // Kept in a field because flamework reads imageFlame rather than taking it as an
		   // argument; it must be set before flamework is called.
		   imageFlame=(ImageView)convertView.findViewById(R.id.imageListContent);
		  
		   textData.setText(arrData.get(position));//Set the text to list item from the array
		   
		   
		   // Same mapping for every section row: level "5" gives 90 by 90, "4" gives 70 by 70, "3"
		   // gives 60 by 60, "2" gives 50 by 50 and "1" gives 40 by 40.
		   if(position==0) 
		   {
			   
			   if(flame_profile.equals("5"))
			   {
				   flame=5;
			   }
			   else if(flame_profile.equals("4"))
			   {
				   flame=4;
			   }
			   else if(flame_profile.equals("3"))
			   {
				   flame=3;
			   }
			   else if(flame_profile.equals("2"))
			   {
				   flame=2;
			   }
			   else if(flame_profile.equals("1"))
			   {
				   flame=1;
			   }
			   
			   if(flame ==5)
				 {
					 x=90;
					 y=90;
				 }
				 else if(flame==4)
				 {
					 x=70;
					 y=70;
				 }
				 else if(flame==3)
				 {
					 x=60;
					 y=60;
				 }
				 else if(flame==2)
				 {
					 x=50;
					 y=50;
				 }
				 else if(flame==1)
				 {
					 x=40;
					 y=40;
				 }
			   
			   flamework();
			   
			}
		   else if(position==1) 
		   {
			   // Uses flameSharper rather than flame, so an unmatched level falls back to the last
			   // Sharper value and not to the previous row's.
			   if(flame_sharper.equals("5"))
			   {
				   flameSharper=5;
			   }
			   else if(flame_sharper.equals("4"))
			   {
				   flameSharper=4;
			   }
			   else if(flame_sharper.equals("3"))
			   {
				   flameSharper=3;
			   }
			   else if(flame_sharper.equals("2"))
			   {
				   flameSharper=2;
			   }
			   else if(flame_sharper.equals("1"))
			   {
				   flameSharper=1;
			   }
			   
			   if(flameSharper ==5)
				 {
					 x=90;
					 y=90;
				 }
				 else if(flameSharper==4)
				 {
					 x=70;
					 y=70;
				 }
				 else if(flameSharper==3)
				 {
					 x=60;
					 y=60;
				 }
				 else if(flameSharper==2)
				 {
					 x=50;
					 y=50;
				 }
				 else if(flameSharper==1)
				 {
					 x=40;
					 y=40;
				 }
			   
			   flamework();
			   
		   }
		   
		   else if(position==2) 
		   {
			   // Uses flameFuel, so an unmatched Fuel level keeps the last Fuel value.
			   if(flame_fuel.equals("5"))
			   {
				   flameFuel=5;
			   }
			   else if(flame_fuel.equals("4"))
			   {
				   flameFuel=4;
			   }
			   else if(flame_fuel.equals("3"))
			   {
				   flameFuel=3;
			   }
			   else if(flame_fuel.equals("2"))
			   {
				   flameFuel=2;
			   }
			   else if(flame_fuel.equals("1"))
			   {
				   flameFuel=1;
			   }
			   
			   if(flameFuel ==5)
				 {
					 x=90;
					 y=90;
				 }
				 else if(flameFuel==4)
				 {
					 x=70;
					 y=70;
				 }
				 else if(flameFuel==3)
				 {
					 x=60;
					 y=60;
				 }
				 else if(flameFuel==2)
				 {
					 x=50;
					 y=50;
				 }
				 else if(flameFuel==1)
				 {
					 x=40;
					 y=40;
				 }
			   
			   flamework();
			   
		   }
		   
		   else if(position==3) 
		   {
			   // From here on the rows share flame with row 0 again, so an unmatched level reuses
			   // the value from whichever of those rows was drawn last; example: flame_rest "3"
			   // sets flame to 3 and a 60 by 60 image.
			   if(flame_seed.equals("5"))
			   {
				   flame=5;
			   }
			   else if(flame_seed.equals("4"))
			   {
				   flame=4;
			   }
			   else if(flame_seed.equals("3"))
			   {
				   flame=3;
			   }
			   else if(flame_seed.equals("2"))
			   {
				   flame=2;
			   }
			   else if(flame_seed.equals("1"))
			   {
				   flame=1;
			   }
			   
			   if(flame ==5)
				 {
					 x=90;
					 y=90;
				 }
				 else if(flame==4)
				 {
					 x=70;
					 y=70;
				 }
				 else if(flame==3)
				 {
					 x=60;
					 y=60;
				 }
				 else if(flame==2)
				 {
					 x=50;
					 y=50;
				 }
				 else if(flame==1)
				 {
					 x=40;
					 y=40;
				 }
			   
			   flamework();
			   
		   }
		  
		   else if(position==4) 
		   {
			   if(flame_rest.equals("5"))
			   {
				   flame=5;
			   }
			   else if(flame_rest.equals("4"))
			   {
				   flame=4;
			   }
			   else if(flame_rest.equals("3"))
			   {
				   flame=3;
			   }
			   else if(flame_rest.equals("2"))
			   {
				   flame=2;
			   }
			   else if(flame_rest.equals("1"))
			   {
				   flame=1;
			   }
			   
			   if(flame ==5)
				 {
					 x=90;
					 y=90;
				 }
				 else if(flame==4)
				 {
					 x=70;
					 y=70;
				 }
				 else if(flame==3)
				 {
					 x=60;
					 y=60;
				 }
				 else if(flame==2)
				 {
					 x=50;
					 y=50;
				 }
				 else if(flame==1)
				 {
					 x=40;
					 y=40;
				 }
			   
			   flamework();
			}
		   
		   else if(position==5) 
		   {
			   if(flame_minus.equals("5"))
			   {
				   flame=5;
			   }
			   else if(flame_minus.equals("4"))
			   {
				   flame=4;
			   }
			   else if(flame_minus.equals("3"))
			   {
				   flame=3;
			   }
			   else if(flame_minus.equals("2"))
			   {
				   flame=2;
			   }
			   else if(flame_minus.equals("1"))
			   {
				   flame=1;
			   }
			   
			   if(flame ==5)
				 {
					 x=90;
					 y=90;
				 }
				 else if(flame==4)
				 {
					 x=70;
					 y=70;
				 }
				 else if(flame==3)
				 {
					 x=60;
					 y=60;
				 }
				 else if(flame==2)
				 {
					 x=50;
					 y=50;
				 }
				 else if(flame==1)
				 {
					 x=40;
					 y=40;
				 }
			   
			   flamework();
		   }

		   else if(position==6) 
		   {
			   if(flame_connect.equals("5"))
			   {
				   flame=5;
			   }
			   else if(flame_connect.equals("4"))
			   {
				   flame=4;
			   }
			   else if(flame_connect.equals("3"))
			   {
				   flame=3;
			   }
			   else if(flame_connect.equals("2"))
			   {
				   flame=2;
			   }
			   else if(flame_connect.equals("1"))
			   {
				   flame=1;
			   }
			   
			   if(flame ==5)
				 {
					 x=90;
					 y=90;
				 }
				 else if(flame==4)
				 {
					 x=70;
					 y=70;
				 }
				 else if(flame==3)
				 {
					 x=60;
					 y=60;
				 }
				 else if(flame==2)
				 {
					 x=50;
					 y=50;
				 }
				 else if(flame==1)
				 {
					 x=40;
					 y=40;
				 }
			   
			   flamework();
		   }
		  
		   else if(position==7) 
		   {
			   if(flame_soma.equals("5"))
			   {
				   flame=5;
			   }
			   else if(flame_soma.equals("4"))
			   {
				   flame=4;
			   }
			   else if(flame_soma.equals("3"))
			   {
				   flame=3;
			   }
			   else if(flame_soma.equals("2"))
			   {
				   flame=2;
			   }
			   else if(flame_soma.equals("1"))
			   {
				   flame=1;
			   }
			   
			   if(flame ==5)
				 {
					 x=90;
					 y=90;
				 }
				 else if(flame==4)
				 {
					 x=70;
					 y=70;
				 }
				 else if(flame==3)
				 {
					 x=60;
					 y=60;
				 }
				 else if(flame==2)
				 {
					 x=50;
					 y=50;
				 }
				 else if(flame==1)
				 {
					 x=40;
					 y=40;
				 }
			   
			   flamework();
		   }
		   	
		   else if(position==8) 
		   {
			   if(flame_pace.equals("5"))
			   {
				   flame=5;
			   }
			   else if(flame_pace.equals("4"))
			   {
				   flame=4;
			   }
			   else if(flame_pace.equals("3"))
			   {
				   flame=3;
			   }
			   else if(flame_pace.equals("2"))
			   {
				   flame=2;
			   }
			   else if(flame_pace.equals("1"))
			   {
				   flame=1;
			   }
			   
			   if(flame ==5)
				 {
					 x=90;
					 y=90;
				 }
				 else if(flame==4)
				 {
					 x=70;
					 y=70;
				 }
				 else if(flame==3)
				 {
					 x=60;
					 y=60;
				 }
				 else if(flame==2)
				 {
					 x=50;
					 y=50;
				 }
				 else if(flame==1)
				 {
					 x=40;
					 y=40;
				 }
			   
			   flamework();
		   }
		 
		   else if(position==9) 
		   {
			   if(flame_flareup.equals("5"))
			   {
				   flame=5;
			   }
			   else if(flame_flareup.equals("4"))
			   {
				   flame=4;
			   }
			   else if(flame_flareup.equals("3"))
			   {
				   flame=3;
			   }
			   else if(flame_flareup.equals("2"))
			   {
				   flame=2;
			   }
			   else if(flame_flareup.equals("1"))
			   {
				   flame=1;
			   }
			   
			   if(flame ==5)
				 {
					 x=90;
					 y=90;
				 }
				 else if(flame==4)
				 {
					 x=70;
					 y=70;
				 }
				 else if(flame==3)
				 {
					 x=60;
					 y=60;
				 }
				 else if(flame==2)
				 {
					 x=50;
					 y=50;
				 }
				 else if(flame==1)
				 {
					 x=40;
					 y=40;
				 }
			   
			   flamework();
		   }
		 
		   else if(position==10) 
		   {
			   if(flame_wildfire.equals("5"))
			   {
				   flame=5;
			   }
			   else if(flame_wildfire.equals("4"))
			   {
				   flame=4;
			   }
			   else if(flame_wildfire.equals("3"))
			   {
				   flame=3;
			   }
			   else if(flame_wildfire.equals("2"))
			   {
				   flame=2;
			   }
			   else if(flame_wildfire.equals("1"))
			   {
				   flame=1;
			   }
			   
			   if(flame ==5)
				 {
					 x=90;
					 y=90;
				 }
				 else if(flame==4)
				 {
					 x=70;
					 y=70;
				 }
				 else if(flame==3)
				 {
					 x=60;
					 y=60;
				 }
				 else if(flame==2)
				 {
					 x=50;
					 y=50;
				 }
				 else if(flame==1)
				 {
					 x=40;
					 y=40;
				 }
			   
			   flamework();
			}
		  
		   else if(position==11) 
		   {
			   if(flame_journal.equals("5"))
			   {
				   flame=5;
			   }
			   else if(flame_journal.equals("4"))
			   {
				   flame=4;
			   }
			   else if(flame_journal.equals("3"))
			   {
				   flame=3;
			   }
			   else if(flame_journal.equals("2"))
			   {
				   flame=2;
			   }
			   else if(flame_journal.equals("1"))
			   {
				   flame=1;
			   }
			   
			   if(flame ==5)
				 {
					 x=90;
					 y=90;
				 }
				 else if(flame==4)
				 {
					 x=70;
					 y=70;
				 }
				 else if(flame==3)
				 {
					 x=60;
					 y=60;
				 }
				 else if(flame==2)
				 {
					 x=50;
					 y=50;
				 }
				 else if(flame==1)
				 {
					 x=40;
					 y=40;
				 }
			   
			   flamework();
		   }

		   else if(position==12) 
		   {
			   if(flame_plus.equals("5"))
			   {
				   flame=5;
			   }
			   else if(flame_plus.equals("4"))
			   {
				   flame=4;
			   }
			   else if(flame_plus.equals("3"))
			   {
				   flame=3;
			   }
			   else if(flame_plus.equals("2"))
			   {
				   flame=2;
			   }
			   else if(flame_plus.equals("1"))
			   {
				   flame=1;
			   }
			   
			 if(flame ==5)
			 {
				 x=90;
				 y=90;
			 }
			 else if(flame==4)
			 {
				 x=70;
				 y=70;
			 }
			 else if(flame==3)
			 {
				 x=60;
				 y=60;
			 }
			 else if(flame==2)
			 {
				 x=50;
				 y=50;
			 }
			 else if(flame==1)
			 {
				 x=40;
				 y=40;
			 }
			   
			   flamework();
		   }
		   
		   else if(position==13) 
		   {
			   // Logout row: hide the flame container and image and show the logout icon;
			   // flamework is not called, so no animation is built for it.
			   ImageView imageLogout=(ImageView)convertView.findViewById(R.id.imageLogout);
			   RelativeLayout layoutImage=(RelativeLayout)convertView.findViewById(R.id.layoutLogoutImage);
			   
			   layoutImage.setVisibility(View.GONE);
			   imageFlame.setVisibility(View.GONE);
			   imageLogout.setVisibility(View.VISIBLE);

		   }
		   
		  // A new view is returned on every call, and each one for rows 0 to 12 carries its own
		  // running animation.
		  return convertView;//Finally return the View to be inflated from the ListView
		  
		 }
	 }
	
	/**
	 * Builds a looping animation of 66 frames at 60 ms each, about 3.96 seconds per cycle, sizes
	 * imageFlame to x by y centred in its parent, and starts it. It reads x, y and imageFlame as
	 * getView left them just before the call, and overwrites the animation field.
	 */
	private void flamework()
	{
		animation= new AnimationDrawable();
		
		animation.addFrame(getResources().getDrawable(R.drawable.image1), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image2), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image3), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image4), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image5), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image6), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image7), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image8), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image9), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image10), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image11), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image12), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image13), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image14), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image15), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image16), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image17), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image18), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image19), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image20), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image21), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image22), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image23), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image24), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image20), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image26), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image27), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image28), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image29), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image30), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image31), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image32), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image33), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image34), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image35), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image36), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image37), 60);
		
		animation.addFrame(getResources().getDrawable(R.drawable.image38), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image39), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image40), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image41), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image42), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image43), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image44), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image45), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image46), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image47), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image48), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image49), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image50), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image51), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image52), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image53), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image54), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image55), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image56), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image57), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image58), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image59), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image60), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image61), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image62), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image63), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image64), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image65), 60);
		animation.addFrame(getResources().getDrawable(R.drawable.image66), 60);
		
		// false makes the frame sequence repeat until stopped.
		animation.setOneShot(false);

		// Width x and height y are in pixels; for example level 2 gives a 50 by 50 image.
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(x,y);
		
		params.alignWithParent=true;
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		imageFlame.setLayoutParams(params);
		imageFlame.setImageDrawable(animation);
		
		animation.start();
	}
	
	  
	/**
	 * Runnable that starts whatever animation the field holds when run, not the one present when
	 * it was created.
	 */
	class Starter implements Runnable
	{
		public void run()
		{
			animation.start();
		}
	}
	
	@Override
	public void onBackPressed() {
		// With "check" stored, Back asks for confirmation; with "" it logs out at once; any other
		// value ignores Back. The superclass is never called, so Back does not simply close the
		// activity.
		if(storeCheckStayIn.equals("check"))
		{
			alertDialog();
		}
		else if(storeCheckStayIn.equals(""))
		{
			logout();
		}
	}
	
	
	/**
	 * Not cancelable, so only the two buttons close it. Confirm runs the Logout task, which clears
	 * local state only if the server reply contains "Successfully", and unregisters from GCM
	 * immediately in either case.
	 */
	void alertDialog()
	{
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
		alertDialogBuilder.setTitle("Logout");
		alertDialogBuilder.setMessage("Do you want to logout?").setCancelable(false)
		.setPositiveButton("Confirm", new DialogInterface.OnClickListener()
		   {
			@Override
			public void onClick(DialogInterface dialog,int id)
			{
				new Logout().execute();
				GCMRegistrar.unregister(MainActivity.this);
			}
		});
		alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() 
		   {
			@Override
			public void onClick(DialogInterface dialog,
					int id) {
			// if this button is clicked, just close
			dialog.cancel();
			}
		});
		  
				// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		  
				// show it
		alertDialog.show();
	}
	
	
	/**
	 * Logs out locally without contacting the server. After a one-second pause on a worker thread
	 * it posts the cleanup to the UI thread, where it starts SignIn and finishes this activity.
	 */
	public void logout()
	{
		dialog=ProgressDialog.show(MainActivity.this,"" ,"Logout...");
		dialog.setCancelable(false);
		new Thread(){
			public void run()
			{
				try
			   {
				sleep(1000);
				runOnUiThread(new Runnable(){
					public void run()
					{
							String uid = null;
							
							SharedPreferences sh=getSharedPreferences("session", MODE_PRIVATE);
							SharedPreferences.Editor edit=sh.edit();
							// Storing null under "id" removes the saved session id.
							edit.putString("id", uid);
							edit.commit();
							
							SharedPreferences shp=getSharedPreferences("toggle", MODE_PRIVATE);
							SharedPreferences.Editor editToggle=shp.edit();
							// Resets the toggle value to "" alongside the session.
							editToggle.putString("togglevalue", "");
							editToggle.commit();
							
							
							// Stops the three timer services and puts their Global flags back to
							// idle, the same flags onDestroy checks for running timers.
							stopService(new Intent(getApplicationContext(), TimerServices.class));
							stopService(new Intent(getApplicationContext(), TimerServiceRest.class));
							stopService(new Intent(getApplicationContext(), TimerServiceFuel.class));
							
							Global.timerFlagFuel = false;
							Global.timerFlagRest = false;
							Global.timerFlag=false;
							
							Global.buttonFlagRest=true;
							Global.buttonFlag=true;
							Global.buttonFlagFuel=true;
							Intent startMain=new Intent(MainActivity.this,SignIn.class);
							startActivity(startMain);
							MainActivity.this.finish();
							
					}
				});
			  }
			  catch(Exception e)
			  { 
					  
			  }
				// Runs on the worker thread right after the cleanup has been posted, also when the
				// sleep is interrupted.
				dialog.dismiss();
			}
		}.start();
		
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true shows the menu; onOptionsItemSelected handles its logout and edit items.
		return true;
	}
	
	@Override
	protected void onDestroy() {
		// Checks the timer flags in a fixed order (Rest, Connect, Fuel) and shows only the first
		// running timer's toast. If none is running and the activity is destroyed without
		// finishing, it brings up the home screen.
		super.onDestroy();
		
		if (!Global.buttonFlagRest)
		{
			Toast.makeText(getApplicationContext(), "Rest timer running",1000).show();
		}
		 else if(!Global.buttonFlag)
		{
			 Toast.makeText(getApplicationContext(), "Connect timer running",1000).show();
		}
		 else if(!Global.buttonFlagFuel)
		{
			 Toast.makeText(getApplicationContext(), "Fuel timer running",1000).show();
		}
		 else if(!isFinishing())
		 {
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startMain);
		 }
		
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
	
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	/**
	 * Fetches the user's level for every section into Global fields, then shows Home. A non-200
	 * reply or a network error leaves the body empty, so parsing throws and the catch swallows it.
	 * If "Head" holds several objects, the last one's values remain.
	 */
	private class GetFlameHeight1 extends AsyncTask<String, Void, Void> 
	{
		private final ProgressDialog dialog = new ProgressDialog(getApplicationContext());
		@Override
		protected Void doInBackground(String... args) {
			StringBuilder builder=new StringBuilder();
			HttpClient client=new DefaultHttpClient();
			String url="http://webservices.appservice.example/flame.asmx/profile_flame?userID="+userID;
			HttpGet httpget=new HttpGet(url);
			
			try
			{
				HttpResponse response=client.execute(httpget);
				StatusLine statusLine=response.getStatusLine();
				int statusCode=statusLine.getStatusCode();
				// Only a 200 reply's body is read; otherwise the builder stays empty.
				if(statusCode==200)
				{
					HttpEntity entity=response.getEntity();
					InputStream content=entity.getContent();
					BufferedReader reader=new BufferedReader(new InputStreamReader(content));
					String line;
					while((line=reader.readLine())!=null)
					{
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();	
			}catch (IOException e) {
				e.printStackTrace();
			}
			requestResponseFlame=builder.toString();
			
			try
			{
				JSONObject jsonstring=new JSONObject(requestResponseFlame);
				mainArray=jsonstring.getJSONArray("Head");
				if(mainArray!=null)
				{
					for(int i=0;i<mainArray. length();i++)
					{
						JSONObject textname=new JSONObject();
						textname=(JSONObject)mainArray.get(i);
						String profile_flame=textname.getString("Profile_Level");
						String sharper_flame=textname.getString("Sharper_Level");
						String fuel_flame=textname.getString("Fuel_Level");
						String seed_flame=textname.getString("Seed_Level");
						String rest_flame=textname.getString("Rest_Level");
						String minus_flame=textname.getString("Minus_Level");
						String connect_flame=textname.getString("Connect_Level");
						String soma_flame=textname.getString("Soma_Level");
						String pace_flame=textname.getString("Pace_Level");
						String flareup_flame=textname.getString("Flareup_Level");
						String journal_flame=textname.getString("Journal_Level");
						String plus_flame=textname.getString("Plus_Level");
						
						// Results go to Global fields, not to the "flame" preferences or the
						// flame_ fields the adapter reads.
						Global.profile_flame=profile_flame;
						Global.sharper_flame=sharper_flame;
						Global.fuel_flame=fuel_flame;
						Global.seed_flame=seed_flame;
						Global.rest_flame=rest_flame;
						Global.minus_flame=minus_flame;
						Global.connect_flame=connect_flame;
						Global.soma_flame=soma_flame;
						Global.pace_flame=pace_flame;
						Global.flareup_flame=flareup_flame;
						Global.wildfire_flame=textname.getString("wildfire_Level");
						Global.journal_flame=journal_flame;
						Global.plus_flame=plus_flame;
					}
				}
			}
			catch(Exception e)
			{
				dialog.dismiss();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void unused)
		{
			// Runs on the UI thread whatever the fetch outcome, so Home appears even when the
			// request fails.
			displayView(0);
		}
	}
	
	/**
	 * Asks the server to log the user out. If the last "Head" element's "text" contains
	 * "Successfully", it performs the same local cleanup as logout(); any other reply only
	 * dismisses the progress dialog and leaves the user signed in.
	 */
	private class Logout extends AsyncTask<String, Void, Void>
	{
		private final ProgressDialog dialog = new ProgressDialog(MainActivity.this);
		@Override
		protected void onPreExecute()
		{
			dialog.setMessage("Wait...");
			// Only outside taps are blocked; Back can still cancel the dialog, and a cancelled
			// dialog makes onPostExecute skip all handling.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		@Override
		protected Void doInBackground(String... args) {
			StringBuilder builder=new StringBuilder();
			HttpClient client=new DefaultHttpClient();
			String url="http://webservices.appservice.example/signin_user.asmx/logout?user_id="+userID;
			HttpGet httpget=new HttpGet(url);
			
			try
			{
				HttpResponse response=client.execute(httpget);
				StatusLine statusLine=response.getStatusLine();
				int statusCode=statusLine.getStatusCode();
				if(statusCode==200)
				{
					HttpEntity entity=response.getEntity();
					InputStream content=entity.getContent();
					BufferedReader reader=new BufferedReader(new InputStreamReader(content));
					String line;
					while((line=reader.readLine())!=null)
					{
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();	
			}catch (IOException e) {
				e.printStackTrace();
			}
			// Empty when the status was not 200 or the request threw, which makes the later JSON
			// parse fail into the catch.
			requestResponseLogout=builder.toString();
			return null;
		}
		@Override
	    protected void onPostExecute(Void unused)
		{
	        // The reply is handled only while the dialog is still up.
	        if(dialog.isShowing())
	        {
	        	dialog.dismiss();
	        	
	        	try
				{
					JSONObject jsonstring=new JSONObject(requestResponseLogout);
					mainArray=jsonstring.getJSONArray("Head");
					if(mainArray!=null)
					{
						// Keeps only the last element's text; an empty array leaves result
						// unchanged, and if it is still null the contains call throws into the
						// catch.
						for(int i=0;i<mainArray. length();i++)
						{
							JSONObject textname=new JSONObject();
							textname=(JSONObject)mainArray.get(i);
							result=textname.getString("text");
							
						}
						
						// Same cleanup as logout(): clear session and toggle preferences, stop the
						// timer services, reset the Global flags, then open SignIn and finish.
						if(result.contains("Successfully"))
						{
							
							
							  String uid = null;
								
								SharedPreferences sh=getSharedPreferences("session", MODE_PRIVATE);
								SharedPreferences.Editor edit=sh.edit();
								edit.putString("id", uid);
								edit.commit();
								
								SharedPreferences shp=getSharedPreferences("toggle", MODE_PRIVATE);
								SharedPreferences.Editor editToggle=shp.edit();
								editToggle.putString("togglevalue", "");
								editToggle.commit();
								
								
								stopService(new Intent(getApplicationContext(), TimerServices.class));
								stopService(new Intent(getApplicationContext(), TimerServiceRest.class));
								stopService(new Intent(getApplicationContext(), TimerServiceFuel.class));
								
								Global.timerFlagFuel = false;
								Global.timerFlagRest = false;
								Global.timerFlag=false;
								
								Global.buttonFlagRest=true;
								Global.buttonFlag=true;
								Global.buttonFlagFuel=true;
								Intent startMain=new Intent(MainActivity.this,SignIn.class);
								startActivity(startMain);
								MainActivity.this.finish();
						}
						
						// Logged for every parsed reply, successful or not.
						Log.i("===json", requestResponseLogout);
						dialog.dismiss();
					}
				}
				catch(Exception e)
				{
					dialog.dismiss();
				}
	            

	        }
	    }
		
	}
}
