/*
 * Lists the current user's minus journal entries and lets each entry's note be edited. onCreate
 * binds the list view and starts UpdateMinus. That task shows a progress dialog and fetches JSON
 * on a background thread, choosing the endpoint from GlobalClass.whichType. On the UI thread it
 * then splits each element of the "Head" array into four parallel lists. SharperJournalAdapter
 * reads those lists by row position, and tapping a row's note text opens alertAddNote, which
 * passes the edited note and that row's id to UpdateNote.
 */
package com.braranix.journal;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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

public class MinusJournal extends Activity {

	private ListView journalListView;
	/**
	 * Written on the background thread and read in onPostExecute; it stays empty when the request
	 * fails or the status is not 200, which makes the later JSON parse throw.
	 */
	String journalResponse = "";
	JSONArray mainArray;
	/**
	 * The four lists are parallel: index i in each holds a field of "Head" element i, and
	 * noteIdAr's size is the adapter's row count.
	 */
	ArrayList<String> noteIdAr = new ArrayList<String>();
	ArrayList<String> notesAr = new ArrayList<String>();
	ArrayList<String> journalAr = new ArrayList<String>();
	ArrayList<String> thingAr = new ArrayList<String>();
	String notesInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.journal_listview);

		ActionBar action = getActionBar();
		action.setTitle("Minus Journal");
		action.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.header_list));
		// Must run before the task starts so journalListView is bound by the time onPostExecute
		// calls setAdapter.
		initUI();
		new UpdateMinus().execute();
	}

	private void initUI() {
		journalListView = (ListView) findViewById(R.id.journalListView);
	}

	/**
	 * position indexes the parallel lists, so it must be a row the adapter has shown.
	 */
	void alertAddNote(final int position) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Add Note");
		final EditText input = new EditText(this);
		// Prefills the editor with the row's current note so the user edits rather than retypes
		// it.
		input.setText(notesAr.get(position));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		input.setLayoutParams(lp);
		input.setHint("Enter Note");
		alertDialogBuilder.setView(input);
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("Add", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						notesInput = input.getText().toString();
						try {
							// The note is URL-encoded so spaces and ampersands cannot split the
							// query, e.g. "a b&c" becomes "a+b%26c"; the id is appended as
							// received.
							new UpdateNote(
									MinusJournal.this,
									"http://services.journal-host.example/journal.asmx/Note_Update_Minus"
											+ "?id="
											+ noteIdAr.get(position)
											+ "&noteText="
											+ URLEncoder.encode(notesInput,
													"UTF-8"));
						} catch (UnsupportedEncodingException e) {

							e.printStackTrace();
						}

						dialog.dismiss();

					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}

	/**
	 * Serves rows straight from the parallel lists; getItem returns null and getItemId returns 0,
	 * so nothing may rely on those for row identity.
	 */
	class SharperJournalAdapter extends BaseAdapter {
		LayoutInflater inflator = LayoutInflater.from(MinusJournal.this);

		public SharperJournalAdapter() {
			super();
		}

		public int getCount() {
			return noteIdAr.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			// A fresh row is inflated on every call; the recycled view argument is not used.
			View row = inflator.inflate(R.layout.custom_row_journal, null);
			TextView sharperJournal = (TextView) row
					.findViewById(R.id.sharperJournal);
			TextView journalSharperText = (TextView) row
					.findViewById(R.id.journalSharperText);
			TextView journalSecond = (TextView) row
					.findViewById(R.id.journalSecond);
			TextView journalSecondText = (TextView) row
					.findViewById(R.id.journalSecondText);
			TextView flareText = (TextView) row.findViewById(R.id.flareText);
			TextView notesText = (TextView) row.findViewById(R.id.notesText);

			// OR-ing keeps the existing paint flags while adding the underline that marks the note
			// text as tappable.
			notesText.setPaintFlags(notesText.getPaintFlags()
					| Paint.UNDERLINE_TEXT_FLAG);

			// position is final so each row's listener opens the dialog for its own entry.
			notesText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertAddNote(position);
				}
			});
			sharperJournal.setText(journalAr.get(position));
			// Only sharperJournal and flareText are shown in this screen; the other fields of the
			// shared row layout are hidden.
			journalSharperText.setVisibility(View.GONE);
			journalSecond.setVisibility(View.GONE);
			journalSecondText.setText("");
			journalSecondText.setVisibility(View.GONE);
			flareText.setVisibility(View.VISIBLE);
			flareText.setText(thingAr.get(position));
			return row;

		}

	}

	private class UpdateMinus extends AsyncTask<String, Void, Void> {
		private final ProgressDialog dialog = new ProgressDialog(
				MinusJournal.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Please wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... args) {
			HttpResponse response;
			String url = "";
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			// whichType 0 queries by the selected date, 1 queries the yearly view; any other value
			// leaves url empty. Query values are appended without encoding.
			switch (GlobalClass.whichType) {
			case 0:
				url = "http://services.journal-host.example/journal.asmx/View_Minus_GetByDate"
						+ "?userID=" + Global.globalUserID + "&selectDateTime="
						+ GlobalClass.selectedDate;
				break;
			case 1:
				url = "http://services.journal-host.example/journal.asmx/View_Minus_Yearly"
						+ "?userID=" + Global.globalUserID + "&CurrentDate="
						+ GlobalClass.selectedDate;
				break;
			}
			HttpGet httpGet = new HttpGet(url);
			try {
				response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				// Only a 200 response body is read; otherwise builder stays empty.
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					String line;
					// readLine drops line breaks, so the body is joined into one line, which JSON
					// parsing tolerates.
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Stored even after an exception, holding whatever was read before the failure.
			journalResponse = builder.toString();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// If the progress dialog was already dismissed, e.g. cancelled by the user, the
			// response is ignored and no list is shown.
			if (dialog.isShowing()) {
				dialog.dismiss();
				JSONObject jObject;
				try {
					jObject = new JSONObject(journalResponse);
					mainArray = jObject.getJSONArray("Head");
					if (mainArray != null) {
						for (int i = 0; i < mainArray.length(); i++) {
							JSONObject obj2 = new JSONObject();
							obj2 = (JSONObject) mainArray.get(i);
							// This screen reads the id under the lowercase key "id".
							noteIdAr.add(obj2.getString("id"));
							notesAr.add(obj2.getString("notes"));
							journalAr.add(obj2.getString("Journal_Is"));
							thingAr.add(obj2.getString("thing"));

						}
						// The adapter is set only after every element parses; a missing key throws
						// mid-loop, leaving the lists partly filled and no adapter set.
						journalListView
								.setAdapter(new SharperJournalAdapter());
					}
				} catch (Exception e) {
					// Any parse, key or cast failure, including an empty response, ends here with
					// the "No Data Found!" toast.
					dialog.dismiss();
					Toast.makeText(MinusJournal.this, "No Data Found!",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
