/*
 * A screen shows the user's list of spiritual gifts from a web service and lets the user add or
 * delete a gift, or attach a "faith" text to one, beside a looping flame animation. Four AsyncTask
 * classes each send one HTTP GET built from instance fields, read the body into a String field,
 * and parse it on the UI thread as a JSON object whose "Head" array holds the result entries. The
 * two parallel lists arrGiftId and arrGiftName back the CustomSpiritualGift adapter.
 * GetSpiritualGift appends to them, so every caller clears both lists before a reload. Each field
 * a task reads in doInBackground must be set before execute() is called.
 */
package com.it.braranix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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

/**
 * Fragment for the seed screen that also handles clicks for its navigation buttons through the
 * switch in onClick.
 */
public class Seed extends Fragment implements View.OnClickListener {
	/**
	 * The context argument is not used; every call returns a fresh fragment whose int fields start
	 * at 0.
	 */
	public static Fragment newInstance(Context context) {
		return new Seed();
	}ListView listGift ;
	/**
	 * Raw response bodies: requestResponse for insert, listResponse for the list load, and
	 * requestResponseDelete for both delete and add-faith. storeGiftId is the id of the row last
	 * tapped.
	 */
	private String requestResponse,listResponse,requestResponseDelete,storeGiftId;
	private String storeId;
	/**
	 * Text from the gift input box, read by InsertSpiritualGift on its background thread; flame is
	 * the 1–5 level parsed from Global.seed_flame.
	 */
	private String storeEditSpiritualGift; private int flame; 
	/**
	 * x and y are the pixel width and height given to the flame ImageView, and they must be set
	 * before flamework() runs.
	 */
	ImageView imageView; private int x,y;AnimationDrawable animation;private String userID;String flame_seed;
	/**
	 * Parallel lists: the id at index i belongs to the name at index i, and the adapter relies on
	 * both having the same length.
	 */
	private ArrayList<String> arrGiftName,arrGiftId;
	private Button btnGuideSeed,btnHomeSeed;
	private CustomSpiritualGift adapterGift;
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	// Inflated with a null parent, so the layout's root layout parameters are not applied here.
	ViewGroup root = (ViewGroup) inflater.inflate(R.layout.seed,null);
	// Each Global flag that is false makes its matching timer alert show on this activity when the
	// view is built.
	if(Global.buttonFlagRest==false){
		new AlertDialogTimerRest().alertTimer(getActivity());
	   }if(Global.buttonFlag==false){
	   	new AlertDialogTimerConnect().alertTimerConnect(getActivity());
	   }if(Global.buttonFlagFuel==false){
		   	new AlertDialogTimerFuel().alertTimerFuel(getActivity());
		   }
	imageView=(ImageView)root.findViewById(R.id.imageSeed);
    
    // The flame level comes in as a string; only "1" to "5" change flame, and any other value
    // leaves it at its current value.
    userID=Global.globalUserID;flame_seed=Global.seed_flame;
    if(flame_seed.equals("5"))
   {
   	flame=5;
   }else if(flame_seed.equals("4"))
   {
   	flame=4;
   }else if(flame_seed.equals("3"))
   {
   	flame=3;
   }else if(flame_seed.equals("2"))
   {
   	flame=2;
   }else if(flame_seed.equals("1"))
   {
   	flame=1;
   }
    // Width grows by 10 px per level while height stays at 400. For example, flame 3 gives a
    // 70×400 image. If no branch matches, x and y stay 0.
    if(flame==5)
    {
    	x=90;
    	y=400;} 
    else if(flame==4)
    {
    	x=80;
    	y=400;} 
    else if(flame==3)
    {
    	x=70;
    	y=400;} 
    else if(flame==2)
    {
    	x=60;
    	y=400;} 
    else if(flame==1){
    x=50;y=400;} 
	// Must come after imageView and x, y are set, because flamework() applies them to the view.
	flamework();
	// Both lists are created before the adapter and the first load, because the adapter's getCount
	// and the load's onPostExecute read them.
	arrGiftId=new ArrayList<String>();
	arrGiftName=new ArrayList<String>();
	final EditText editInsertSpiritualGift=(EditText)root.findViewById(R.id.editGiftSubmit);
	listGift=(ListView)root.findViewById(R.id.listGift);
	 // keep the parent from stealing touch events so the list can scroll inside it
	 listGift.setOnTouchListener(new ListView.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		       v.getParent().requestDisallowInterceptTouchEvent(true);
		       // Returning false still lets the ListView handle the event and scroll as usual.
		       return false;
		    }
		 });
    adapterGift=new CustomSpiritualGift();
    // The first load runs when the view is created; its result is applied only if its progress
    // dialog is still showing.
    new GetSpiritualGift().execute();
	btnGuideSeed=(Button)root.findViewById(R.id.btnGuidSeed);
	btnHomeSeed=(Button)root.findViewById(R.id.btnHomeSeed);
	// A stored "OFF" hides the guide button; "ON", a missing key (default "") or any other value
	// shows it.
	SharedPreferences sp=getActivity().getSharedPreferences("toggle", Context.MODE_PRIVATE);
	String value = sp.getString("togglevalue","");
	if(value.equals("ON")){btnGuideSeed.setVisibility(View.VISIBLE);}
	else if(value.equals("OFF")){btnGuideSeed.setVisibility(View.GONE);}
	else{btnGuideSeed.setVisibility(View.VISIBLE);} 
	final Button btnSubmitSpiritualGift=(Button)root.findViewById(R.id.btnSubmitGift);
	Button btnShowSeed=(Button)root.findViewById(R.id.btnShowSeed);
	Button btnTillinfGround=(Button)root.findViewById(R.id.btnTillinfGround);
	Button btnGiftDoing=(Button)root.findViewById(R.id.btnGiftDoing);
	Button btnNewLife=(Button)root.findViewById(R.id.btnNewLife);
	Button btnYourSpiritualGift=(Button)root.findViewById(R.id.btnYourSpiritualGift);
	
	
	
	btnShowSeed.setOnClickListener(this);
	btnTillinfGround.setOnClickListener(this);
	btnGiftDoing.setOnClickListener(this);
	btnNewLife.setOnClickListener(this);
	btnYourSpiritualGift.setOnClickListener(this);
	btnGuideSeed.setOnClickListener(this);
	btnHomeSeed.setOnClickListener(this);

	
	btnSubmitSpiritualGift.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
            // Both lists are cleared first because the insert task finishes by starting
            // GetSpiritualGift, which appends to them; without this, every item would appear
            // twice.
            arrGiftName.clear();arrGiftId.clear();adapterGift.notifyDataSetChanged();
			// The text is copied into a field so that doInBackground can read it off the UI
			// thread.
			storeEditSpiritualGift=editInsertSpiritualGift.getText().toString();
			new InsertSpiritualGift().execute();
		} }); return root;
}
@Override
public void onClick(View v) {
	switch (v.getId()) {
	// Resets the header text, sets Global.title, and swaps this fragment for Home in the R.id.main
	// container.
	case R.id.btnHomeSeed:
		  				MainActivity.textHeader.setText("Life A Flame"); Global.title=true;
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
					    fragmentManager.beginTransaction().replace(R.id.main, new Home()).commit();
					    break;
	case R.id.btnGuidSeed:
		// Global.guide is set before the activity starts, so GuideData can tell which screen
		// opened it.
		Global.guide="Seed";
		 Intent guide = new Intent(getActivity(), GuideData.class);
		 startActivity(guide);	
		 break;
	case R.id.btnShowSeed:
		 Intent showSeedIntent = new Intent(getActivity(),ShowingSeedList.class);
		 startActivity(showSeedIntent);
		break;
	case R.id.btnTillinfGround:
		    Intent tillingIntent = new Intent(getActivity(),TillingGroundList.class);
		    startActivity(tillingIntent);	
		break;
	case R.id.btnGiftDoing:
		Intent giftDoingIntent = new Intent(getActivity(),GiftDoing.class);
	    startActivity(giftDoingIntent);
		break;
	case R.id.btnNewLife:
		Intent newLifeIntent = new Intent(getActivity(),NewLife.class);
	    startActivity(newLifeIntent);
		break;
	case R.id.btnYourSpiritualGift:
		Intent yourGiftIntent = new Intent(getActivity(),GetYourSpiritualGift.class);
	    startActivity(yourGiftIntent);
		break;

	default:
		break;
	}
}class CustomSpiritualGift extends BaseAdapter{

	@Override
	public int getCount() {
		return arrGiftId.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call instead of reusing convertView, so each row gets fresh
		// listeners bound to its own position.
		View v=LayoutInflater.from(getActivity()).inflate(R.layout.custom_seed, null);
		TextView textGiftName=(TextView)v.findViewById(R.id.textSeedName);
		TextView textDelete=(TextView)v.findViewById(R.id.textSeedDelete);
		TextView textAddFaith=(TextView)v.findViewById(R.id.textSeedAddFaith);
		textGiftName.setText(arrGiftName.get(position));
		textDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The tapped row's id goes into the shared field that DeleteGift reads on its
				// background thread.
				storeGiftId=arrGiftId.get(position);
				new DeleteGift().execute();
			} });
		textAddFaith.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// storeGiftId is only copied into storeId when the user confirms the Add Faith
				// dialog, so a later tap on another row before confirming changes which id is
				// sent.
				storeGiftId=arrGiftId.get(position);Toast.makeText(getActivity(), "before id"+storeGiftId, 1000).show();
				alertAddFaith();
			} });return v;
	}
	
}
/**
 * Deletes the gift whose id is in storeGiftId for userID, then reloads the list. The dialog is
 * created with the fragment's activity when the task object is built.
 */
private class DeleteGift extends AsyncTask<String, Void, Void> { private final ProgressDialog dialog = new ProgressDialog(getActivity());
	@Override
	protected void onPreExecute() {dialog.setMessage("Wait...");	dialog.setCanceledOnTouchOutside(false);dialog.show();	}
	@Override
	protected Void doInBackground(String... params){StringBuilder str= new StringBuilder();	HttpClient client=new DefaultHttpClient();
	// The id and user id are added to the query string as they are, without URL encoding.
	String url="http://webservices.sampleministry.example/seed.asmx/Del_Gift?id="+storeGiftId+"&user_id="+userID;
	HttpGet httpGet=new HttpGet(url);
	try{ HttpResponse response=client.execute(httpGet);
	StatusLine statusLine=response.getStatusLine();
	int statusCode=statusLine.getStatusCode();
	// Any status other than 200 leaves str empty, so the stored body is "" and the JSON parse in
	// onPostExecute throws.
	if(statusCode==200){
		HttpEntity entity=response.getEntity();
		InputStream content=entity.getContent();
		BufferedReader reader=new BufferedReader(new InputStreamReader(content));
		String line;
		while((line=reader.readLine())!=null){
			str.append(line);}}} 
		catch (ClientProtocolException e) { e.printStackTrace(); } 
		catch (IOException e) { e.printStackTrace(); }
	// The body is passed through a field rather than the task result. onPostExecute reads it back
	// on the UI thread.
	requestResponseDelete=str.toString();return null;}
	@Override
	protected void onPostExecute(Void result) { if (dialog.isShowing()) { 
	String restdata2;dialog.dismiss();
	JSONArray mainArray;
	// Expected shape: {"Head":[{"text":"..."}, ...]}. A missing "Head" or an unparsable body goes
	// to the catch.
	try{JSONObject jobj= new JSONObject(requestResponseDelete);mainArray= jobj.getJSONArray("Head");
	if(mainArray != null )
	{	for(int i=0;i<mainArray.length();i++){
    	JSONObject object=mainArray.getJSONObject(i);
        restdata2=object.getString("text");
    	// Success is judged by the substring "Successfully" in each entry's text, so each entry
    	// shows its own toast.
    	if(restdata2.contains("Successfully")){Toast.makeText(getActivity(),"Successfully", Toast.LENGTH_SHORT).show();
		}else{ Toast.makeText(getActivity(),"Wrong param", Toast.LENGTH_SHORT).show();}}
		// After the delete, both lists are cleared and the adapter is told, so the list is empty
		// until the new load finishes.
		Log.i("===json", requestResponseDelete); dialog.dismiss();arrGiftName.clear();arrGiftId.clear();adapterGift.notifyDataSetChanged();
		new GetSpiritualGift().execute();
	}}catch (Exception e) {dialog.dismiss(); Toast.makeText(getActivity(), "No Data Found!", Toast.LENGTH_SHORT).show();}}}}
/**
 * Loads the user's gifts and appends each id and gift name to the parallel lists.
 */
private class GetSpiritualGift extends AsyncTask<String, Void, Void> { 
	private final ProgressDialog dialog = new ProgressDialog(getActivity());
	@Override
	protected void onPreExecute() {dialog.setMessage("Wait...");	dialog.setCanceledOnTouchOutside(false);dialog.show();	}
	@Override
	protected Void doInBackground(String... params){StringBuilder str= new StringBuilder();	HttpClient client=new DefaultHttpClient();
	// The only parameter is userID, sent as it is without encoding.
	String url="http://webservices.sampleministry.example/seed.asmx/Get_spiritualgift?user_id="+userID;
	HttpGet httpGet=new HttpGet(url);
	try{ HttpResponse response=client.execute(httpGet);
	StatusLine statusLine=response.getStatusLine();
	int statusCode=statusLine.getStatusCode();
	if(statusCode==200){
		HttpEntity entity=response.getEntity();
		InputStream content=entity.getContent();
		BufferedReader reader=new BufferedReader(new InputStreamReader(content));
		String line;
		while((line=reader.readLine())!=null){
			str.append(line);}}} 
		catch (ClientProtocolException e) { e.printStackTrace(); } 
		catch (IOException e) { e.printStackTrace(); }
	listResponse=str.toString();return null;}
	@Override
	protected void onPostExecute(Void result) { if (dialog.isShowing()) { dialog.dismiss();
	JSONArray mainArray;
	try{
	// Expected shape: {"Head":[{"id":"...","gift":"..."}, ...]}. An entry missing either key
	// throws and stops the loop partway.
	JSONObject jobj= new JSONObject(listResponse);mainArray= jobj.getJSONArray("Head");
	if(mainArray != null )
	{
		for(int i=0;i<mainArray.length();i++){
    	JSONObject object=mainArray.getJSONObject(i);
        String id=object.getString("id"); String gift=object.getString("gift");
		// Entries are appended, not replaced, which is why every caller clears the lists first.
		arrGiftId.add(id); arrGiftName.add(gift);
	    }	Log.i("===json", listResponse);listGift.setAdapter(adapterGift);dialog.dismiss();
		}
				}catch (Exception e) {dialog.dismiss(); 
				Toast.makeText(getActivity(), "No Data Found!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
/**
 * Sends the typed gift text for userID. Whether it succeeds or not, a list reload follows.
 */
private class InsertSpiritualGift extends AsyncTask<String, Void, Void> { private final ProgressDialog dialog = new ProgressDialog(getActivity());
@Override
protected void onPreExecute() {dialog.setMessage("Wait...");	dialog.setCanceledOnTouchOutside(false);dialog.show();	}
@Override
protected Void doInBackground(String... params){StringBuilder str= new StringBuilder();	HttpClient client=new DefaultHttpClient();

String url = null;
// The text is form-encoded, so "a b&c" is sent as "a+b%26c"; if encoding throws, url stays null.
try {url = "http://webservices.sampleministry.example/seed.asmx/Ins_spiritualgift?user_id="+userID+"&text="+URLEncoder.encode(storeEditSpiritualGift,"UTF-8");} 
catch (UnsupportedEncodingException e1) {e1.printStackTrace();}
HttpGet httpGet=new HttpGet(url);
try{ HttpResponse response=client.execute(httpGet);
StatusLine statusLine=response.getStatusLine();
int statusCode=statusLine.getStatusCode();
if(statusCode==200){
	HttpEntity entity=response.getEntity();
	InputStream content=entity.getContent();
	BufferedReader reader=new BufferedReader(new InputStreamReader(content));
	String line;
	while((line=reader.readLine())!=null){
		str.append(line);}}} 
	catch (ClientProtocolException e) { e.printStackTrace(); } 
	catch (IOException e) { e.printStackTrace(); }
requestResponse=str.toString();return null;}
@Override
protected void onPostExecute(Void result) { if (dialog.isShowing()) { String restdata1;dialog.dismiss();
JSONArray mainArray;
try{
JSONObject jobj= new JSONObject(requestResponse);mainArray= jobj.getJSONArray("Head");
if(mainArray != null )
{
	for(int i=0;i<mainArray.length();i++){
	JSONObject object=mainArray.getJSONObject(i);
	    restdata1=object.getString("text");
	    // Any entry whose text lacks "Successfully" shows a message that the user already has four
	    // gifts.
	    if(restdata1.contains("Successfully")){Toast.makeText(getActivity(),"Successfully", Toast.LENGTH_SHORT).show();
		}else{ Toast.makeText(getActivity(),"Already have 4 spiritual gifts.Delete some to add new ones.", Toast.LENGTH_SHORT).show(); }
    }Log.i("===json", requestResponse);new GetSpiritualGift().execute();dialog.dismiss();
	}
		}catch (Exception e) {dialog.dismiss(); 
		Toast.makeText(getActivity(), "No Data Found!", Toast.LENGTH_SHORT).show();
	
	}
}
}
}
/**
 * Sends the faith text in addFaith for the gift id in storeId. The body goes into
 * requestResponseDelete, the field the delete task also uses.
 */
private class PostAddFaith extends AsyncTask<String, Void, Void> { private final ProgressDialog dialog = new ProgressDialog(getActivity());
@Override
protected void onPreExecute() {dialog.setMessage("Wait...");	dialog.setCanceledOnTouchOutside(false);dialog.show();	}
@Override
protected Void doInBackground(String... params){StringBuilder str= new StringBuilder();	HttpClient client=new DefaultHttpClient();

String url = null;
// storeId and userID are added without encoding, and only the faith text is encoded. All three
// fields must be set before execute().
try {url = "http://webservices.sampleministry.example/seed.asmx/Ins_Faith?id="+storeId+"&user_id="+userID+"&text="+URLEncoder.encode(addFaith,"UTF-8");} 
catch (UnsupportedEncodingException e1) {e1.printStackTrace();}
HttpGet httpGet=new HttpGet(url);
try{ HttpResponse response=client.execute(httpGet);
StatusLine statusLine=response.getStatusLine();
int statusCode=statusLine.getStatusCode();
if(statusCode==200){
	HttpEntity entity=response.getEntity();
	InputStream content=entity.getContent();
	BufferedReader reader=new BufferedReader(new InputStreamReader(content));
	String line;
	while((line=reader.readLine())!=null){
		str.append(line);}}} 
	catch (ClientProtocolException e) { e.printStackTrace(); } 
	catch (IOException e) { e.printStackTrace(); }
requestResponseDelete=str.toString();return null;}
@Override
protected void onPostExecute(Void result) { if (dialog.isShowing()) {dialog.dismiss(); String restdata2;
JSONArray mainArray;
try{JSONObject jobj= new JSONObject(requestResponseDelete);mainArray= jobj.getJSONArray("Head");
if(mainArray != null )
{	for(int i=0;i<mainArray.length();i++){
	JSONObject object=mainArray.getJSONObject(i);
	    restdata2=object.getString("text");
	    // Unlike delete and insert, a success here does not reload the list, because the gift list
	    // itself does not change.
	    if(restdata2.contains("Successfully")){Toast.makeText(getActivity(),"Successfully", Toast.LENGTH_SHORT).show();
		}else{ Toast.makeText(getActivity(),"Wrong param", Toast.LENGTH_SHORT).show();}}
		Log.i("===json", requestResponseDelete);dialog.dismiss();
	}}catch (Exception e) {dialog.dismiss(); Toast.makeText(getActivity(), "No Data Found!", Toast.LENGTH_SHORT).show();}}}}
/**
 * Builds a looping frame animation and sizes the flame view from x and y. It has to run after
 * those fields are set in onCreateView.
 */
private void flamework(){
	animation = new AnimationDrawable();
	// Every frame lasts 50 ms, so the 66 frames make one loop of about 3.3 seconds.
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
	// With one-shot off, the animation restarts from the first frame when it reaches the last.
	animation.setOneShot(false);
	// Width x and height y are in pixels, and the view is centred in its RelativeLayout parent.
	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(x, y);
	params.alignWithParent = true;
	params.addRule(RelativeLayout.CENTER_IN_PARENT);
	imageView.setLayoutParams(params);
	imageView.setImageDrawable(animation);
	// Starting is posted to the view's message queue so that it runs after the view is attached.
	// Starting an AnimationDrawable inside onCreateView can leave it stuck on the first frame.
	imageView.post(new Starter());
}	
/**
 * Runnable posted by flamework() that only starts the shared animation field.
 */
class Starter implements Runnable {

    @Override
    public void run() {
            animation.start();

    }
}
/**
 * Shows a simple dialog with the guide text that GuideData.text returns for "Seed".
 */
void dialogHome(){
    final Dialog dialog=new Dialog(getActivity());
	dialog.setContentView(R.layout.dialog_guide);
	dialog.setTitle("Guide");
	TextView textGuide= (TextView) dialog.findViewById(R.id.textGuide);
	textGuide.setText(GuideData.text("Seed"));
	dialog.show();
	}
/**
 * Asks for the faith text for the row chosen in the adapter, then starts PostAddFaith with it.
 */
void alertAddFaith(){
	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
			getActivity());
	// set title
	alertDialogBuilder.setTitle("Add Faith");

	// The input box is built in code and set as the dialog's only content view.
	final EditText input = new EditText(getActivity());
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.MATCH_PARENT);
	input.setLayoutParams(lp);input.setHint("Enter faith");
	alertDialogBuilder.setView(input);
	alertDialogBuilder
			.setCancelable(false)
			.setPositiveButton("Add",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							// Both fields are set before execute(), because PostAddFaith reads
							// addFaith and storeId on its background thread.
							addFaith = input.getText().toString();
							storeId=storeGiftId;
							new PostAddFaith().execute();
							dialog.dismiss();Toast.makeText(getActivity(), "add faith"+storeId, 1000).show();
						}
					})
			.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
							// Cancel just closes the dialog, so no request is sent and the stored
							// ids stay as they were.
							dialog.cancel();
						}
					});

	AlertDialog alertDialog = alertDialogBuilder.create();

	alertDialog.show();
}String addFaith;

}
