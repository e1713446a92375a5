/*
 * Performs a blocking HTTP GET and returns the response body, read line by line. Callers run it in
 * doInBackground because Android forbids network calls on the main thread.
 */
package com.it.braranix;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/** The GET the new screens share: the body of the answer as text, "" when it fails. */
public class Web {

	public static String get(String url) {
		StringBuilder builder = new StringBuilder();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse response = new DefaultHttpClient().execute(httpGet);
			// A non-200 status skips reading and returns "", the same as an IOException.
			if (response.getStatusLine().getStatusCode() == 200) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String line;
				while ((line = reader.readLine()) != null) {
					// readLine drops line breaks, so a multi-line body comes back joined into one
					// line.
					builder.append(line);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return builder.toString();
	}
}
