package com.it.braranix;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/** The terms and privacy page, before sign-in (profile.asmx/GetPage_Content, read as SignIn reads "about"). */
public class TermPrivacy extends Activity
{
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
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet("http://webservices.sample-host.example/profile.asmx/GetPage_Content?pageName=" + pageName);
			try
			{
				HttpResponse response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				if (statusLine.getStatusCode() == 200)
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
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestResponse = builder.toString();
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
