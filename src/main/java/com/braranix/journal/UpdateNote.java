/*
 * Sends a note update request in the background as soon as it is constructed, then shows a short
 * toast: "Note saved" only when the reply's first Head entry has a Message containing
 * "Successfully", and "Note not saved" otherwise.
 */
package com.braranix.journal;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.it.braranix.Web;

import org.json.JSONObject;

/** Sends a journal note update at once in the background and tells whether it worked. */
public class UpdateNote extends AsyncTask<String, Void, String> {

	private final Context context;

	public UpdateNote(Context context, String url) {
		this.context = context.getApplicationContext();
		execute(url);
	}

	@Override
	protected String doInBackground(String... args) {
		try {
			return Web.get(args[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed request leaves an empty reply, which fails to parse in onPostExecute and so
		// reports "Note not saved".
		return "";
	}

	@Override
	protected void onPostExecute(String response) {
		String message = "Note not saved";
		try {
			if (new JSONObject(response).getJSONArray("Head").getJSONObject(0).getString("Message").contains("Successfully")) {
				message = "Note saved";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
