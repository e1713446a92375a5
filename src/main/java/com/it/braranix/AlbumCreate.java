/*
 * Takes an album title and sends it with the signed-in user's id to the Album_Create service on a
 * background task. On a Head message containing "Successfully" it opens AlbumList and closes this
 * screen; otherwise it shows a toast. The title is copied into storeTitle on click, before the
 * task starts, because the background step reads that field.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/** Makes an album with a title, then shows the album list again. */
public class AlbumCreate extends Activity implements View.OnClickListener {
	private String userID, storeTitle, requestResponse, restdata;
	EditText editAlbumTitle;
	Button btnAlbumCreate;
	JSONArray mainArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_create);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle("Create Album");
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));
		userID = Global.globalUserID;
		editAlbumTitle = (EditText) findViewById(R.id.editAlbumTitle);
		btnAlbumCreate = (Button) findViewById(R.id.btnAlbumCreate);
		btnAlbumCreate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAlbumCreate:
			storeTitle = editAlbumTitle.getText().toString();
			new CreateAlbum().execute();
			break;
		}
	}

	private class CreateAlbum extends AsyncTask<String, Void, Void> {
		private final ProgressDialog dialog = new ProgressDialog(AlbumCreate.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... args) {
			try {
				// Both values are URL-encoded as UTF-8, so a title "My trip" goes out as
				// "My+trip"; an encoding failure leaves requestResponse unset and the parse below
				// fails.
				requestResponse = Web.get("http://webservices.app.example/profile.asmx/Album_Create?userID=" + URLEncoder.encode(userID, "UTF-8")
						+ "&AlbumTitle=" + URLEncoder.encode(storeTitle, "UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The reply is handled only while the dialog still shows; if the dialog was cancelled,
			// for example with the back button, the reply is dropped.
			if (dialog.isShowing()) {
				dialog.dismiss();
				try {
					JSONObject jobj = new JSONObject(requestResponse);
					mainArray = jobj.getJSONArray("Head");
					// Each Head entry gets its own toast; a success entry starts AlbumList and
					// finishes this activity.
					for (int i = 0; i < mainArray.length(); i++) {
						restdata = mainArray.getJSONObject(i).getString("Message");
						if (restdata.contains("Successfully")) {
							Toast.makeText(getApplicationContext(), "Album Created", Toast.LENGTH_SHORT).show();
							startActivity(new Intent(AlbumCreate.this, AlbumList.class));
							finish();
						} else {
							Toast.makeText(getApplicationContext(), "Problem occure", Toast.LENGTH_SHORT).show();
						}
					}
					Log.i("===json", requestResponse);
				} catch (Exception e) {
					// A missing or malformed reply, or an entry without Message, ends here.
					Toast.makeText(getApplicationContext(), "No Data Found!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
