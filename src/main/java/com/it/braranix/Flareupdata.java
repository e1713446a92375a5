/*
 * Lets the user write a request or a praise and share it as private, Soma, Sharps or Friends. Both
 * buttons use one click handler: the button pressed picks the kind, and the text and spinner
 * choice are captured before a Submit task sends them to the Insert_Flareup service. On success
 * the text box is cleared so the next entry starts empty.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/** Enter a request or a praise, kept private or shared with your Soma, Sharps or Friends. */
public class Flareupdata extends Activity implements OnClickListener {

	private EditText editFlareupData;
	private Spinner spinnerShareFlareup;
	private String userID, storeText, storeKind, storeShare, requestResponse;
	JSONArray mainArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flareupdata);

		ActionBar actionbar = getActionBar();
		actionbar.setTitle("Flare Up");
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));

		userID = Global.globalUserID;

		editFlareupData = (EditText) findViewById(R.id.editFlareupData);
		spinnerShareFlareup = (Spinner) findViewById(R.id.spinnerShareFlareup);
		// The chosen spinner text itself is sent as the share value, so these four strings are
		// exactly what the service receives.
		spinnerShareFlareup.setAdapter(new ArrayAdapter<String>(this, R.layout.text_freshwind,
				new String[] { "private", "Soma", "Sharps", "Friends" }));
		((Button) findViewById(R.id.btnRequestFlareup)).setOnClickListener(this);
		((Button) findViewById(R.id.btnPraiseFlareup)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click not from the request button counts as praise; only the two buttons have this
		// listener.
		storeKind = v.getId() == R.id.btnRequestFlareup ? "request" : "praise";
		storeText = editFlareupData.getText().toString();
		storeShare = spinnerShareFlareup.getSelectedItem().toString();
		// Only empty text is refused before a request; text of spaces alone still passes.
		if (!storeText.equals("")) {
			new Submit().execute();
		} else {
			Toast.makeText(getApplicationContext(), "First Fill Your Field", Toast.LENGTH_SHORT).show();
		}
	}

	private class Submit extends AsyncTask<String, Void, Void> {
		private final ProgressDialog dialog = new ProgressDialog(Flareupdata.this);

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("Please wait...");
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}

		@Override
		protected Void doInBackground(final String... args) {
			try {
				// Text and share are URL-encoded as UTF-8; userID and kind are appended as they
				// are, kind being only "request" or "praise".
				requestResponse = Web.get("http://webservices.praiseboard.example/flareupp.asmx/Insert_Flareup?userid=" + userID + "&kind="
						+ storeKind + "&text=" + URLEncoder.encode(storeText, "UTF-8") + "&share="
						+ URLEncoder.encode(storeShare, "UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void c) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
				try {
					mainArray = new JSONObject(requestResponse).getJSONArray("Head");
					// One toast per Head entry; an msg containing "Sucessfully", exactly as
					// written here, counts as success and clears the text box.
					for (int a = 0; a < mainArray.length(); a++) {
						if (mainArray.getJSONObject(a).getString("msg").contains("Sucessfully")) {
							Toast.makeText(Flareupdata.this, " Successfully", Toast.LENGTH_SHORT).show();
							editFlareupData.setText("");
						} else {
							Toast.makeText(Flareupdata.this, "Wrong param", Toast.LENGTH_SHORT).show();
						}
					}
					Log.i("===json", requestResponse);
				} catch (Exception e) {
					Toast.makeText(Flareupdata.this, "No Data Found!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
