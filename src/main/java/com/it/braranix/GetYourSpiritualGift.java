package com.it.braranix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/** Opens the site's spiritual-gift survey in the browser; the member then enters the gift on the Seed page. */
public class GetYourSpiritualGift extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.site.example/spiritual_gift_survey.aspx"));
		startActivity(browserIntent);
		// Finishes at once, so Back from the browser returns to the screen that opened this one.
		finish();
	}
}
