/*
 * Loads the terms text from the page-content service and shows it in a single text view. onCreate
 * sets the title and starts GetPage, which fetches with pageName "terms" and writes the
 * page_content of the "Head" array into textPageContent. When the response cannot be parsed, it
 * shows "No Data Found!" instead.
 */
package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

/** The terms and privacy page, before sign-in (profile.asmx/GetPage_Content, read as SignIn reads "about"). */
public class TermPrivacy extends Activity
{
	/**
	 * Appended to the query unencoded, so a value containing spaces or & would need URL encoding.
	 */
	String pageName = "terms";
	String title = "Term & Privacy";
	TextView textPageContent;
	String requestResponse;
	JSONArray mainArray;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_content);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(title);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_list));
		textPageContent = (TextView)findViewById(R.id.textPageContent);
		new GetPage().execute();
	}

	private class GetPage extends AsyncTask<String, Void, Void>
	{
		private final ProgressDialog dialog = new ProgressDialog(TermPrivacy.this);

		@Override
		protected void onPreExecute()
		{
			dialog.setMessage("Wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... args)
		{
			requestResponse = Web.get("http://webservices.sample-host.example/profile.asmx/GetPage_Content?pageName=" + pageName);
			return null;
		}

		@Override
		protected void onPostExecute(Void unused)
		{
			dialog.dismiss();
			try
			{
				mainArray = new JSONObject(requestResponse).getJSONArray("Head");
				for (int i = 0; i < mainArray.length(); i++)
				{
					// Each element overwrites the text, so with two elements only the second one's
					// content stays visible; an empty array leaves the view blank.
					textPageContent.setText(mainArray.getJSONObject(i).getString("page_content"));
				}
				Log.i("===json", requestResponse);
			}
			catch (Exception e)
			{
				Toast.makeText(TermPrivacy.this, "No Data Found!", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
