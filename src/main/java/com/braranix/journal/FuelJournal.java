/*
 * Shows one section's journal entries for the user in Global.globalUserID and lets the user edit
 * each entry's note. section() supplies the name used in the title and in every service URL, so
 * changing it changes all of them together. onCreate starts UpdateFuel, which picks a by-date or
 * yearly query from GlobalClass and reads the body. On the UI thread it copies the "Head" array
 * into four parallel lists before attaching SharperJournalAdapter. A row's note text stores that
 * row's id in noteId and opens alertAddNote. Pressing Add builds an update URL for UpdateNote and
 * then relaunches this activity class so the list is fetched again.
 */
package com.braranix.journal;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.it.braranix.Global;
import com.it.braranix.R;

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

public class FuelJournal extends Activity{

	private ListView journalListView;
	/**
	 * Raw body of the last fetch; it stays empty after a failed or non-200 request.
	 */
	private String journalResponse ="";
	/**
	 * Parallel lists with one index per "Head" element; getCount takes the row count from
	 * noteIdAr's size.
	 */
	ArrayList<String> noteIdAr=new ArrayList<>();
	ArrayList<String> notesAr=new ArrayList<>();
	ArrayList<String> journalAr=new ArrayList<>();	
	ArrayList<String> textAr=new ArrayList<>();
	private String currentDate;

	JSONArray mainArray;
	private String notesInput;
	/**
	 * Id of the row whose note link was last tapped. It is set in the click listener before the
	 * dialog opens and read when Add is pressed.
	 */
	private String noteId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.journal_listview);
		ActionBar actionbar= getActionBar();
		// title() yields "Fuel Journal" from section().
		actionbar.setTitle(title());
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));
		initUI();
		new UpdateFuel().execute();

	}

	// the X of journal.asmx View_X_GetByDate; the journals on this template name their own section
	String section() {
		// This value also fills the Yearly and Note_Update_ paths, so all three service calls move
		// together when it changes.
		return "Fuel";
	}

	String title() {
		return section() + " Journal";
	}

	private void initUI() {
		journalListView=(ListView)findViewById(R.id.journalListView);		
	}

	class SharperJournalAdapter extends BaseAdapter{
		LayoutInflater inflator=LayoutInflater.from(FuelJournal.this);
		public SharperJournalAdapter() {
		}
		@Override
		public int getCount() {
			// All four lists grow together in onPostExecute's loop, and the adapter is set only
			// after that loop finishes, so they match this count.
			return noteIdAr.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view=inflator.inflate(R.layout.custom_row_journal, null);
			TextView sharperJournal=(TextView)view.findViewById(R.id.sharperJournal);
			TextView journalSharperText=(TextView)view.findViewById(R.id.journalSharperText);	
			TextView journalSecond=(TextView)view.findViewById(R.id.journalSecond);
			TextView journalSecondText=(TextView)view.findViewById(R.id.journalSecondText);
			TextView flareText=(TextView)view.findViewById(R.id.flareText);
			TextView notesText=(TextView)view.findViewById(R.id.notesText);
			notesText.setPaintFlags(notesText.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
			notesText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Stored before the dialog opens; the Add handler reads noteId, not the
					// position.
					noteId=noteIdAr.get(position);
					alertAddNote(position);
				}
			});
			// Only two views carry data: the Journal_Is value sits in the label slot and the text
			// value in flareText. The rest are hidden and the date slot is blanked.
			sharperJournal.setText(journalAr.get(position));
			journalSharperText.setVisibility(View.GONE);
			journalSecond.setVisibility(View.GONE);
			journalSecondText.setText("");
			journalSecondText.setVisibility(View.GONE);
			flareText.setVisibility(View.VISIBLE);
			flareText.setText(textAr.get(position));
			return view;
		}

	}
	void alertAddNote(int position){
		AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(FuelJournal.this);
		alertDialogBuilder.setTitle("Add Note");
		final EditText input = new EditText(FuelJournal.this);

		// Prefills the editor with the current note, so pressing Add replaces the whole note.
		input.setText(notesAr.get(position));

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		input.setLayoutParams(lp);
		input.setHint("Enter Note");
		alertDialogBuilder.setView(input);
		alertDialogBuilder
		.setCancelable(false)
		.setPositiveButton("Add",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {

				notesInput=input.getText().toString();				
				try {
					// With section() returning "Fuel" the path ends in Note_Update_Fuel. The note
					// is UTF-8 URL-encoded, so "a b&c" becomes "a+b%26c", while noteId is appended
					// as received.
					new UpdateNote(FuelJournal.this,"http://webservices.journalhost.example/journal.asmx/Note_Update_"+section()+"?id="+noteId+"&noteText="+URLEncoder.encode(notesInput,"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// getClass() targets the runtime class, so the relaunch reopens this same screen
				// and its onCreate fetches the list again. finish() then closes the current
				// instance.
				Intent i=new Intent(FuelJournal.this,FuelJournal.this.getClass());
				startActivity(i);
				finish();
				dialog.dismiss();
			}
		})
		.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.cancel();
			}
		});		
		AlertDialog alertDialog=alertDialogBuilder.create();
		alertDialog.show();
	}

	private class UpdateFuel extends AsyncTask<String, Void, Void>
	{
		/**
		 * onPostExecute parses the response only if this dialog is still showing.
		 */
		private final ProgressDialog dialog=new ProgressDialog(FuelJournal.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Please wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		@Override
		protected Void doInBackground(String... params) {
			String url="";
			StringBuilder builder=new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			// A value of 0 selects the by-date query and 1 the yearly one; both send the user id
			// and GlobalClass.selectedDate.
			switch(GlobalClass.whichType){
			case 0:
				url="http://webservices.journalhost.example/journal.asmx/View_"+section()+"_GetByDate?userID="+Global.globalUserID+"&selectDateTime="+GlobalClass.selectedDate;
				break;
			case 1:
				url="http://webservices.journalhost.example/journal.asmx/View_"+section()+"_Yearly?userID="+Global.globalUserID+"&CurrentDate="+GlobalClass.selectedDate;
				break;
			case 2:
				break;
			}				
			HttpGet get = new HttpGet(url);
			try 
			{
				HttpResponse response = client.execute(get);				
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				
				// Any other status leaves builder empty, and parsing "" later ends in the No Data
				// Found toast.
				if (statusCode == 200) 
				{
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(content));
					String line;
					while ((line = reader.readLine()) != null) 
					{
						builder.append(line);
					}
				} 
			}
			catch (ClientProtocolException e) 
			{
				e.printStackTrace();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			// Read by onPostExecute, which AsyncTask runs after this method returns.
			journalResponse = builder.toString();
			return null;
		}
		@Override
		protected void onPostExecute(Void result) 
		{	
			// If the dialog was already dismissed, nothing is parsed and the list stays empty.
			if (dialog.isShowing()) 
			{
				dialog.dismiss();
				try 
				{
					JSONObject jsonObject = new JSONObject(journalResponse);
					// getJSONArray throws when "Head" is missing or is not an array, which reaches
					// the catch below.
					mainArray=jsonObject.getJSONArray("Head");	
					if (mainArray != null) 
					{
						for(int i=0;i<mainArray.length();i++)
						{   
							JSONObject main=new JSONObject();
							main=(JSONObject) mainArray.get(i);
							// Every element needs the keys Id, notes, Journal_Is and text. A
							// missing one throws, and the adapter is then never attached.
							noteIdAr.add(main.getString("Id"));
							notesAr.add(main.getString("notes"));
							journalAr.add(main.getString("Journal_Is"));
							textAr.add(main.getString("text"));							
						}
						// The adapter is attached only after every element is copied, so getView
						// never indexes past any list's end.
						journalListView.setAdapter(new SharperJournalAdapter());
					}
				} 
				catch (Exception e) 
				{
					// Catches every parse failure, including the empty body left by a failed
					// request, and shows it as no data.
					dialog.dismiss();
					Toast.makeText(FuelJournal.this, "No Data Found!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
