package com.braranix.journal;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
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
		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(new HttpGet(args[0]));
			if (response.getStatusLine().getStatusCode() == 200) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return builder.toString();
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
